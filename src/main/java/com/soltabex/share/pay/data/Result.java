package com.soltabex.share.pay.data;

import com.google.gson.Gson;

/**
 * Outcome of a repayment. state is 0 while the payment starts and 1 once it has finished.
 */
public class Result {
    public boolean success;
    public String message;
    public int state;

    public Result(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
