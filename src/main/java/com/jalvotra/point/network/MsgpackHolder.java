/*
 * Shares one MessagePack instance for writing upload bodies and reading upload replies.
 */
package com.jalvotra.point.network;

import org.msgpack.MessagePack;

public class MsgpackHolder {

    private static final MessagePack msgPack = new MessagePack();

    public static MessagePack getMsgPack() {
        return msgPack;
    }
}
