/*
 * Shows the console text node named by the "index" extra. JSON objects and arrays are
 * pretty-printed, while primitives and unparsable text are shown as they are. The optional
 * extended text fills its own view, which is hidden when empty.
 */
package com.lanrovan.android.console;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lanrovan.android.console.node.ConsoleTextNode;

public class ConsoleTextActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_console_text);

        Bundle argument = getIntent().getExtras();
        String index = argument.getString("index");

        ConsoleTextNode info = (ConsoleTextNode) ConsoleRegistry.getInstance().getInfo(index);

        // A missing node or empty text closes the screen.
        if (info == null || TextUtils.isEmpty(info.getText())) {
            finish();
            return;
        }

        ((TextView) findViewById(R.id.title)).setText(info.name);

        String content;
        try {
            // A primitive, or text that throws on parsing, is shown raw; objects and arrays are
            // reformatted, for example {"a":1} becomes an indented multi-line block.
            JsonElement parsed = new JsonParser().parse(info.getText());
            content = parsed.isJsonPrimitive() ? info.getText() : jsonFormatter(info.getText());
        } catch (Exception e) {
            content = info.getText();
        }

        TextView tvExtend = (TextView) findViewById(R.id.tv_extend);
        String extend = info.getContent();
        if (TextUtils.isEmpty(extend)) {
            tvExtend.setVisibility(View.GONE);
        } else {
            tvExtend.setText(extend);
        }

        ((TextView) findViewById(R.id.codeView)).setText(content);
    }

    /**
     * Parses the string again and writes it back with Gson pretty printing.
     */
    public static String jsonFormatter(String uglyJSONString) throws Exception {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        JsonParser jp = new JsonParser();
        JsonElement je = jp.parse(uglyJSONString);
        return gson.toJson(je);
    }
}
