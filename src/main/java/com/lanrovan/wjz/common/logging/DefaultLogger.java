/*
 * Implements Logger by passing every call to the static facade of the pretty-print logging
 * library, which the constructor sets up with an Android adapter. Each output method is gated by
 * debugEnabled, which starts true and changes only through setDebug. log and d route to debug, and
 * the throwable form of log routes to error. tag hands the tag to the library and returns this, so
 * a tag and an output call can be chained.
 */
package com.lanrovan.wjz.common.logging;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.PrettyFormatStrategy;

/**
 * 日志器
 */
public class DefaultLogger implements Logger {

    /**
     * Shared switch for every output method; true from construction.
     */
    private boolean debugEnabled;

    public DefaultLogger() {
        debugEnabled = true;
        // Shows thread info and three stack frames, skipping one extra frame, and prints under the
        // wjz tag unless tag is called.
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(true)
                .methodCount(3)
                .methodOffset(1)
                .tag("wjz")
                .build();
        // Adds to the library's global adapter list, so each extra instance would print every
        // message once more; LogManager keeps a single instance.
        com.orhanobut.logger.Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
    }

    @Override
    public Logger tag(String tag) {
        com.orhanobut.logger.Logger.t(tag);
        return this;
    }

    @Override
    public void error(Throwable throwable, String format, Object... args) {
        if (debugEnabled) {
            com.orhanobut.logger.Logger.e(throwable, format, args);
        }
    }

    @Override
    public void debug(String format, Object... args) {
        if (debugEnabled) {
            com.orhanobut.logger.Logger.d(format, args);
        }
    }

    @Override
    public void info(String format, Object... args) {
        if (debugEnabled) {
            com.orhanobut.logger.Logger.i(format, args);
        }
    }

    @Override
    public void info(String message) {
        if (debugEnabled) {
            com.orhanobut.logger.Logger.i(message);
        }
    }

    @Override
    public void setDebug(boolean debug) {
        this.debugEnabled = debug;
    }

    @Override
    public void log(String format, Object... args) {
        debug(format, args);
    }

    @Override
    public void log(Throwable throwable, String format, Object... args) {
        error(throwable, format, args);
    }

    @Override
    public void d(String format, Object... args) {
        debug(format, args);
    }

    @Override
    public void error(String format, Object... args) {
        if (debugEnabled) {
            com.orhanobut.logger.Logger.e(format, args);
        }
    }

    @Override
    public void json(String json) {
        if (debugEnabled) {
            com.orhanobut.logger.Logger.json(json);
        }
    }
}
