package com.selravo.wjz.model.api.response;

import java.io.Serializable;

/**
 * Status and message of every server answer. Status "0000" means success; ApiTask also reads
 * "0097" (logged out) and "0099", and writes "fail_network" when no answer came.
 */
public class RespBase implements Serializable {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatusMessage(String status, String message) {
        this.status = status;
        this.message = message;
    }
}
