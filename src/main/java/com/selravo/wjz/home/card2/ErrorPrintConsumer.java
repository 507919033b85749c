/*
 * Error handler for the image caching pipeline: one shared instance prints the stack trace of each
 * failure it receives, which must be a Throwable.
 */
package com.selravo.wjz.home.card2;

import io.reactivex.functions.Consumer;

final class ErrorPrintConsumer implements Consumer {
        private static final ErrorPrintConsumer INSTANCE = new ErrorPrintConsumer();

        private ErrorPrintConsumer() {
        }

        public static Consumer getInstance() {
            return INSTANCE;
        }

        @Override
        public void accept(final Object o) throws Exception {
            ((Throwable) o).printStackTrace();
        }
    }
