/*
 * Serializable event that carries one integer code. fire posts it at once, while
 * Builder.buildEvent only returns an EventPoster that still has to be posted.
 */
package com.selravo.wjz.budget.event;

import com.lanrovan.wjz.event.EventPoster;

import java.io.Serializable;

public class BudgetDisplayCloseEvent implements Serializable {

    private int code;

    public int getCode() {
        return code;
    }

    /**
     * Wraps this instance and posts it in one step.
     */
    public void fire() {
        new EventPoster<>(this).post();
    }

    public static class Builder {

        private int code;

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public EventPoster buildEvent() {

            BudgetDisplayCloseEvent request = new BudgetDisplayCloseEvent();
            request.code = code;

            return new EventPoster<>(request);
        }
    }

}
