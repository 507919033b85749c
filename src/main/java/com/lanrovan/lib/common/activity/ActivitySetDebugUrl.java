/*
 * Debug screen for editing the module's common parameters. onCreate inflates the layout and adds
 * one row per entry of ModuleManager's common params. Each row is a centered key label above an
 * EditText holding the value. Cancel closes the screen without changes. Enter copies every edited
 * value back into the common params map, saves that map with UrlPrefs, and closes.
 */
package com.lanrovan.lib.common.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovan.lib.common.R;
import com.lanrovan.lib.common.init.ModuleManager;
import com.lanrovan.lib.common.util.UrlPrefs;

import java.util.HashMap;
import java.util.Map;

public class ActivitySetDebugUrl extends Activity implements View.OnClickListener {
    /**
     * Maps each parameter key to the EditText showing its value; saveUrl reads it back. It is
     * filled only in initView.
     */
    private Map<String, EditText> viewMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_set_debug_url);
        viewMap = new HashMap<>();
        initView();
    }

    private void initView() {
        // Full display width, applied to every label and edit field so each takes a whole row.
        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.enter).setOnClickListener(this);
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.content);
        for(Map.Entry<String, String> entry :ModuleManager.getInstance().getCommonParams().entrySet()){
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            TextView textView = new TextView(this);
            textView.setText(entry.getKey() + ": ");
            textView.setSingleLine();
            EditText editText = new EditText(this);
            editText.setText(entry.getValue());
            editText.setSingleLine();
            layout.addView(textView);
            layout.addView(editText);
            // The row, label and field are added to their parents before their layout params are
            // touched. Until a view is added, getLayoutParams can be null, and the width and
            // margin lines would fail.
            contentLayout.addView(layout);
            editText.getLayoutParams().width = width;
            textView.getLayoutParams().width = width;
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(20);
            ((LinearLayout.LayoutParams)layout.getLayoutParams()).setMargins(0, 0, 0, 50);
            viewMap.put(entry.getKey(), editText);
        }

    }

    /**
     * Writes each edited text into the map returned by getCommonParams, then passes that same map
     * to UrlPrefs.save. Entries without a row keep their values.
     */
    private void saveUrl() {
        Map<String, String> commonParams = ModuleManager.getInstance().getCommonParams();
        for(Map.Entry<String, EditText> entry : viewMap.entrySet()){
            commonParams.put(entry.getKey(), entry.getValue().getText().toString());
        }

        UrlPrefs.save(this, commonParams);
    }

    @Override
    public void onClick(View view) {
        // Clicks on any other view are ignored.
        switch (view.getId()){
            case R.id.cancel:
                finish();
                break;
            case R.id.enter:
                saveUrl();
                finish();
                break;
        }
    }
}
