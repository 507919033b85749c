/*
 * Write-only request to save a reminder: it has setters only and no getters.
 */
package com.selravo.wjz.model.api;

public class UserAlertClassReq {
    /**
     * id is a Long and stays null unless it is set.
     */
    private Long id;
    private String name;
    private String circle;
    /**
     * Both times are strings, unlike the long times in UserAlertClass.
     */
    private String begin_time;
    private String end_time;

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
