/*
 * MessagePack reply to the user action upload. UserActionUploader checks that its status is
 * present and holds code 200 before deleting uploaded rows.
 */
package com.jalvotra.point.model;

import com.jalvotra.point.model.entity.ResponseStatus;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.NotNullable;

/**
 * 返回结果
 */
@Message
public class UserActionResponse {

    @Index(0)
    @NotNullable
    public ResponseStatus status;

    @Override
    public String toString() {
        return "UserActionResponse{" +
                "status=" + status +
                '}';
    }

}
