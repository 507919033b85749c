/*
 * Status part of the upload reply, read by MessagePack in index order: a required numeric code,
 * and optional text. UserActionUploader deletes rows only on code 200 and otherwise logs the text.
 */
package com.jalvotra.point.model.entity;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.NotNullable;
import org.msgpack.annotation.Optional;

/**
 * 结果信息
 */
@Message
public class ResponseStatus {

    @Index(0)
    @NotNullable
    public int responseCode;

    @Index(1)
    @Optional
    public String responseInfo;

    @Override
    public String toString() {
        return "ResponseStatus{" +
                "responseCode=" + responseCode +
                ", responseInfo='" + responseInfo + '\'' +
                '}';
    }
}
