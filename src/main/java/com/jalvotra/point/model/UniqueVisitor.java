/*
 * Pairs an event code with an event time. UploadApi.uploadUniqueVisitors turns each pair into one
 * JSON object with eventCode and eventTime keys.
 */
package com.jalvotra.point.model;

public class UniqueVisitor {

    public String eventCode;

    public long eventTime;

    @Override
    public String toString() {
        return "UniqueVisitor{" +
                "eventCode='" + eventCode + '\'' +
                ", eventTime=" + eventTime +
                '}';
    }
}
