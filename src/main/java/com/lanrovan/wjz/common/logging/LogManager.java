/*
 * Lazily creates one DefaultLogger, held in a public static field, and hands it out already
 * tagged. All callers share that instance, so setDebug turns output on or off for every caller at
 * once.
 */
package com.lanrovan.wjz.common.logging;

/**
 * 日志接口
 */
public class LogManager {

    public static Logger logger;

    private static void ensureInstance() {
        if (logger == null) {
            logger = new DefaultLogger();
        }
    }

    public static Logger getLogger(String tag) {
        ensureInstance();
        return logger.tag(tag);
    }

    public static void setDebug(boolean debug) {
        ensureInstance();
        logger.setDebug(debug);
    }

}
