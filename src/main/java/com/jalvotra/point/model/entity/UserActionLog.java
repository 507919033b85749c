/*
 * One uploaded action, serialized by MessagePack in field index order. UserActionUploader fills
 * type from the stored key, info from the stored parameter, and time and uid as stored; uid and
 * info may be null.
 */
package com.jalvotra.point.model.entity;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.NotNullable;
import org.msgpack.annotation.Optional;

/**
 * 网络请求体
 */
@Message
public class UserActionLog {

    @Index(0)
    @NotNullable
    public int type;

    @Index(1)
    @NotNullable
    public long time;

    @Index(2)
    @Optional
    public Long uid;

    @Index(3)
    @Optional
    public String info;

    @Override
    public String toString() {
        return "UserActionLog{" +
                "type=" + type +
                ", time=" + time +
                ", uid=" + uid +
                ", info='" + info + '\'' +
                '}';
    }
}
