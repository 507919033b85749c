/*
 * A console node that holds named child nodes and serves as an inner step when ConsoleRegistry
 * resolves a path.
 */
package com.lanrovan.android.console.node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsoleGroup extends ConsoleNode {
    /**
     * Keyed by child name; adding a child under an existing name replaces it, and getChildNames
     * returns names in HashMap order.
     */
    Map<String, ConsoleNode> children = new HashMap<>();

    public ConsoleGroup(String name) {
        super(name);
    }

    public List<String> getChildNames() {
        List<String> list = new ArrayList<>();
        for (ConsoleNode node : children.values()) {
            list.add(node.name);
        }

        return list;
    }

    public void addChild(ConsoleNode node) {
        children.put(node.name, node);
    }

    public ConsoleNode getChild(String name) {
        return children.get(name);
    }
}
