/*
 * Map step of the image caching pipeline that turns each incoming String path into a full URL
 * through toFullUrl; one stateless instance is shared.
 */
package com.selravo.wjz.home.card2;

import io.reactivex.functions.Function;

final class UrlTransformFunction implements Function {
        private static final UrlTransformFunction INSTANCE = new UrlTransformFunction();

        private UrlTransformFunction() {
        }

        public static Function getInstance() {
            return INSTANCE;
        }

        @Override
        public Object apply(final Object o) throws Exception {
            return CardImageHelper.toFullUrl((String) o);
        }
    }
