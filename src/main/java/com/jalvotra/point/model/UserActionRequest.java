/*
 * Body of the user action upload, serialized by MessagePack. The list of logs built by
 * UserActionUploader sits at index 0 and may be absent.
 */
package com.jalvotra.point.model;

import com.jalvotra.point.model.entity.UserActionLog;

import java.util.List;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.Optional;

/**
 * 用户行为日志上传请求
 */
@Message
public class UserActionRequest {

    @Index(0)
    @Optional
    public List<UserActionLog> logs;

    @Override
    public String toString() {
        return "UserActionRequest{" +
                "logs=" + logs +
                '}';
    }
}
