package com.lanrovan.wjz.common.logging;

import com.d.a.f;
import com.d.a.h;

/**
 * 日志器
 */
public class DefaultLogger implements Logger {

    private boolean debugEnabled;

    public DefaultLogger() {
        // Output is on from construction until setDebug(false) turns it off.
        debugEnabled = true;
        h formatStrategy = h.a()
                .a(true)
                .a(3)
                .b(1)
                .a("wjz")
                .a();
        f.a(new com.d.a.a_2(formatStrategy));
    }

    /**
     * Returns this same instance, so the tag is shared by every caller rather than held per
     * returned Logger.
     */
    @Override
    public Logger tag(String tag) {
        f.a(tag);
        return this;
    }

    /**
     * Errors are also dropped when debug output is off.
     */
    @Override
    public void error(Throwable throwable, String format, Object... args) {
        if (debugEnabled) {
            f.a(throwable, format, args);
        }
    }

    @Override
    public void debug(String format, Object... args) {
        if (debugEnabled) {
            f.a(format, args);
        }
    }

    @Override
    public void info(String format, Object... args) {
        if (debugEnabled) {
            f.b(format, args);
        }
    }

    @Override
    public void info(String message) {
        if (debugEnabled) {
            f.b(message);
        }
    }

    @Override
    public void setDebug(boolean debug) {
        this.debugEnabled = debug;
    }
}
