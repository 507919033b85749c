/*
 * Shows an array of strings as single-choice rows, each with a text and a check box whose
 * background marks the row at selectedPosition. The selected row is fixed at construction. A
 * negative position leaves every box's background as the layout made it.
 */
package com.lanrovan.lib.imagepicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanrovan.lib.imagepicker.R;

public class SingleChoiceArrayAdapter extends ArrayAdapter<String> {
    private Context context;
    private int layoutRes;
    private int selectedPosition;
    public SingleChoiceArrayAdapter(Context context, int layoutRes, String[] data, int selectedPosition) {
        super(context, layoutRes, data);
        this.context = context;
        this.layoutRes = layoutRes;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if(null == view){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled view is reused; otherwise a row is inflated without a parent.
            view = inflater.inflate(layoutRes, null);
        }
        String data = getItem(position);
        if(null != data){
            TextView tv = (TextView) view.findViewById(R.id.tv_item_dialog);
            tv.setText(data);
        }
        CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
        if(selectedPosition >= 0){
            if(selectedPosition == position){
                // The chosen row gets the selected icon and the others a transparent background,
                // both set because rows are recycled.
                cb.setBackgroundResource(R.mipmap.p_pic_item_selected);
            } else {
                cb.setBackgroundResource(R.color.p_color_transparent);
            }
        }
        return view;
    }
}
