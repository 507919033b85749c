/*
 * Read-only holder. code and released are boxed and may be null, while forced is a primitive long
 * that reads 0 when unset.
 */
package com.selravo.wjz.model.api;

/**
 * The newest app version the server offers.
 */
public class AppVersion {
    private Long code;
    private String content;
    private long forced;
    private Long released;
    private String url;

    public Long getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public long getForced() {
        return forced;
    }

    public Long getReleased() {
        return released;
    }

    public String getUrl() {
        return url;
    }
}
