/*
 * A console node with a text value handled by setText and getText, and an independent list of
 * lines built by addLine and joined by getContent.
 */
package com.lanrovan.android.console.node;

import java.util.ArrayList;
import java.util.List;

public class ConsoleTextNode extends ConsoleNode {
    private String text;
    private List<String> lines = new ArrayList<>();

    public ConsoleTextNode(String name) {
        super(name);
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public String getContent() {
        // Every line gets a trailing newline: ["a","b"] gives "a\nb\n", and no lines give "".
        StringBuilder builder = new StringBuilder();
        for (String line : lines) {
            builder.append(line);
            builder.append("\n");
        }

        return builder.toString();
    }

    public void addLine(String line) {
        lines.add(line);
    }
}
