/*
 * Shows one group of the console registry as a list of child names and opens the child that is
 * tapped. The "index" extra is a registry key; a child's key is the parent key plus "_" plus the
 * child name, so tapping "net" inside group "root" opens key "root_net". Groups open another
 * instance of this activity, and text nodes open ConsoleTextActivity. The adapter holds the names
 * read once in onCreate.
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

public class ConsoleListActivity extends ListActivity {

    /**
     * Registry key of the group shown; child keys are built from it.
     */
    String index;
    ConsoleGroup listInfo;

    ConsoleListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_console_list);

        // Expects the extras with "index" that MainActivity or this activity put on the intent.
        Bundle argument = getIntent().getExtras();
        index = argument.getString("index");

        listInfo = (ConsoleGroup) ConsoleRegistry.getInstance().getInfo(index);

        // An unknown key closes the screen instead of showing an empty list.
        if (listInfo == null) {
            Log.e("ConsoleListActivity", "ListInfo is null");
            finish();
        } else {
            TextView title = (TextView) findViewById(R.id.title);
            title.setText(listInfo.name);

            adapter = new ConsoleListAdapter(this);
            adapter.setItems(listInfo.getChildNames());
            setListAdapter(adapter);
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // The row text is the child name, and the group resolves the child by that name.
        String name = adapter.getItemText(position);

        ConsoleNode node = listInfo.getChild(name);

        Log.d("TAG", "onListItemClick: " + name);

        if (node instanceof ConsoleGroup) {
            Intent intent = new Intent(this, ConsoleListActivity.class);
            intent.putExtra("index", index + "_" + name);
            startActivity(intent);
        } else if (node instanceof ConsoleTextNode) {
            Intent intent = new Intent(this, ConsoleTextActivity.class);
            intent.putExtra("index", index + "_" + name);
            startActivity(intent);
        } else {
            Log.e("TAG", "未知数据类型: " + node.getClass().getName());
        }
    }

    /**
     * Minimal adapter: observer registration does nothing, so the list does not refresh if
     * setItems is called after setListAdapter. Here items are set once before attaching.
     */
    private class ConsoleListAdapter implements ListAdapter {

        final LayoutInflater inflater;
        final List<String> items = new ArrayList<>();

        ConsoleListAdapter(Context context) {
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

        /**
         * The position serves as the id, and hasStableIds reports false to match.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses a recycled row when one is given; a single view type means any recycled row
            // fits.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.console_list_item_2, parent, false);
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
