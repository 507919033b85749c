/*
 * Entry screen of the console. It lists the top-level registry names and opens ConsoleListActivity
 * for a group or ConsoleTextActivity for a text node. Top-level names go out unchanged as the
 * "index" key, and nested keys are built by ConsoleListActivity.
 */
package com.lanrovan.android.console;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrovan.android.console.node.ConsoleGroup;
import com.lanrovan.android.console.node.ConsoleNode;
import com.lanrovan.android.console.node.ConsoleTextNode;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ListActivity {

    MainListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_console_main);

        adapter = new MainListAdapter(this);
        // The names are read once, so nodes registered later, such as "Params" after SdkInfoClient
        // loads, appear only when this screen is created again.
        adapter.setItems(ConsoleRegistry.getInstance().getNames());
        setListAdapter(adapter);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        String name = adapter.getItemText(position);

        // At top level, a name is itself the registry key.
        ConsoleNode node = ConsoleRegistry.getInstance().getInfo(name);

        Log.d("TAG", "onListItemClick: " + name);

        if (node instanceof ConsoleGroup) {
            Intent intent = new Intent(this, ConsoleListActivity.class);
            intent.putExtra("index", adapter.getItemText(position));
            startActivity(intent);
        } else if (node instanceof ConsoleTextNode) {
            Intent intent = new Intent(this, ConsoleTextActivity.class);
            intent.putExtra("index", adapter.getItemText(position));
            startActivity(intent);
        } else {
            Log.e("TAG", "未知数据类型: " + node.getClass().getName());
        }
    }

    /**
     * Same adapter shape as the one in ConsoleListActivity, but uses the console_list_item_1 row
     * layout.
     */
    private class MainListAdapter implements ListAdapter {

        final LayoutInflater inflater;
        final List<String> items = new ArrayList<>();

        MainListAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setItems(List<String> array) {
            items.clear();
            items.addAll(array);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        /**
         * Does nothing; the list is filled once before the adapter is attached.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemText(position);
        }

        public String getItemText(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Reuses a recycled row when given one and only resets its text.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.console_list_item_1, parent, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tv_name);
            textView.setText(getItemText(position));

            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return items.isEmpty();
        }
    }
}
