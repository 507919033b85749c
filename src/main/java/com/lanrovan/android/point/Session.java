/*
 * Process-wide session. The first getInstance call creates the singleton and a 32-character id
 * made from a random UUID with its dashes removed. getSessionId returns that id; generateId
 * returns a fresh id on each call without changing it.
 */
package com.lanrovan.android.point;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 会话，持有一个随机生成的sessionId
 */
public class Session {

    private static String sessionId;

    private static Session instance;

    private static List<Listener> listeners = new ArrayList<>();

    private Session() {
        sessionId = randomId();
    }

    public static Session getInstance() {
        // Creation happens under the class lock, so concurrent first calls get one instance and
        // one id.
        synchronized (Session.class) {
            if (instance == null) {
                instance = new Session();
            }
            return instance;
        }
    }

    /**
     * 添加监听器
     *
     * @param listener 监听器
     */
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public String getSessionId() {
        return sessionId;
    }

    public String generateId() {
        return randomId();
    }

    private static String randomId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public interface Listener {

    }


}
