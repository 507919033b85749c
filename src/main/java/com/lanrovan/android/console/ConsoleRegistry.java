/*
 * Keeps one process-wide table of root console nodes keyed by name, and resolves underscore-joined
 * paths through nested groups to reach a node.
 */
package com.lanrovan.android.console;

import android.util.Log;

import com.lanrovan.android.console.node.ConsoleGroup;
import com.lanrovan.android.console.node.ConsoleNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsoleRegistry {
    public static boolean enabled = false;
    private final static ConsoleRegistry INSTANCE = new ConsoleRegistry();
    /**
     * Registering a second node with the same name replaces the first; getNames returns names in
     * HashMap order.
     */
    Map<String, ConsoleNode> infos = new HashMap<>();

    public static ConsoleRegistry getInstance() {
        return INSTANCE;
    }

    public void register(ConsoleNode node) {
        infos.put(node.name, node);
    }

    // Resolves a path of node names joined by "_", starting from the registered root nodes
    public ConsoleNode getInfo(String group) {
        // For "a_b_c", a is looked up among the roots and b and c through getChild, so every
        // segment but the last must name a ConsoleGroup or the cast throws.
        String[] split = group.split("_");
        ConsoleNode node = null;
        for (String path : split) {
            if (node == null) {
                node = infos.get(path);
            } else {
                node = ((ConsoleGroup) node).getChild(path);
            }
        }

        Log.d("ConsoleSDK", "getInfo: " + group);

        return node;
    }

    public List<String> getNames() {
        List<String> list = new ArrayList<>();
        for (ConsoleNode node : infos.values()) {
            list.add(node.name);
        }

        return list;
    }
}
