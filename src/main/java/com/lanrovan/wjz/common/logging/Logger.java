/*
 * Logging contract used through LogManager. tag returns a Logger so that a tag and one output call
 * can be chained. The format methods take a format string plus arguments, which DefaultLogger
 * passes unchanged to the formatting library.
 */
package com.lanrovan.wjz.common.logging;

public interface Logger {

    Logger tag(String tag);

    void error(Throwable throwable, String format, Object... args);

    void debug(String format, Object... args);

    void info(String format, Object... args);

    void info(String message);

    void setDebug(boolean debug);

    void log(String format, Object... args);

    void log(Throwable throwable, String format, Object... args);

    void d(String format, Object... args);

    void error(String format, Object... args);

    void json(String json);

}
