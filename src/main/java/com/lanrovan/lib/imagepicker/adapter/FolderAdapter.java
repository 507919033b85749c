/*
 * Feeds a list of picture folders, marking one selected row with a check icon. Row 0 is the
 * all-pictures entry, with fixed name and path texts, the count from that folder's getPicCount and
 * that folder's cover. Other rows show the folder's name, path, picture count and cover, or the
 * placeholder drawable when there is no cover. Rows are recycled through a holder kept in the view
 * tag. setFolders does not redraw, so callers must notify after it, while setSelectedIndex redraws
 * by itself.
 */
package com.lanrovan.lib.imagepicker.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrovan.lib.imagepicker.ImagePicker;
import com.lanrovan.lib.imagepicker.R;
import com.lanrovan.lib.imagepicker.model.Folder;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseAdapter {
    private List<Folder> folders = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts at 0, so the all-pictures row is checked at first.
     */
    int selectedIndex = 0;

    public FolderAdapter(Context c) {
        context = c;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getItem(int position) {
        return getFolder(position);
    }

    public void setFolders(List<Folder> folders) {
        // A non-empty list is used as the same object the caller passed; null or empty clears the
        // list currently held, which is the caller's own list if one was set before.
        if (null != folders && folders.size() > 0) {
            this.folders = folders;
        } else {
            this.folders.clear();
        }
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    public Folder getFolder(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FolderViewHolder holder = null;
        // Inflates against the parent for its layout params without attaching; the holder goes
        // into the tag so a recycled row skips the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.p_folder_selector_item, parent,
                    false);
            holder = new FolderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }
        if (null != holder) {
            // Row 0 is drawn from the first folder but labelled as all pictures, instead of with
            // that folder's own name and path.
            if(position == 0){
                holder.nameView.setText(R.string.p_all_pic);
                holder.pathView.setText(context.getString(R.string.p_path_sdcard));
                // Count then unit string: 12 pictures give "12" followed by the unit text.
                holder.countView.setText(String.format("%d%s", folders.get(position).getPicCount(), context.getResources()
                        .getString(R.string.p_sheet)));
                if (folders.size() > 0) {
                    Folder folder = folders.get(0);
                    if(null != folder){
                        holder.cover.setImageURI(Uri.parse("file://" + folder.getCover().getPath()));
                    }
                }
            } else {
                holder.bind(getFolder(position));
            }
            // Both branches set visibility, because a recycled row keeps the state of the row it
            // last showed.
            if (selectedIndex == position) {
                holder.checkView.setVisibility(View.VISIBLE);
            } else {
                holder.checkView.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    public void setSelectedIndex(int i) {
        // Redraws only when the index really changes.
        if (selectedIndex != i) {
            selectedIndex = i;
            notifyDataSetChanged();
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    class FolderViewHolder {
        private SimpleDraweeView cover;
        private TextView nameView;
        private TextView pathView;
        private TextView countView;
        private ImageView checkView;

        public FolderViewHolder(View rootView) {
            bindViews(rootView);
        }

        private void bindViews(View rootView) {
            cover = (SimpleDraweeView) rootView.findViewById(R.id.iv_folder_cover);
            nameView = (TextView) rootView.findViewById(R.id.tv_folder_name);
            pathView = (TextView) rootView.findViewById(R.id.tv_folder_path);
            countView = (TextView) rootView.findViewById(R.id.tv_folder_pic_size);
            checkView = (ImageView) rootView.findViewById(R.id.iv_folder_check);
        }

        private void bind(Folder folder) {
            if (null != folder) {
                nameView.setText(folder.getName());
                pathView.setText(folder.getPath());
                // A folder without a picture list shows "*" in place of a number.
                if (null != folder.getPictures()) {
                    countView.setText(String.format("%d%s", folder.getPictures().size(), context.getResources().getString(R
                            .string.p_sheet)));
                } else {
                    countView.setText("*" + context.getResources().getString(R.string.p_sheet));
                }
                if (null != folder.getCover()) {
                    //加载本地图片，前面需要添加"file://"
                    cover.setImageURI(Uri.parse("file://" + folder.getCover().getPath()));
                } else {
                    cover.setImageURI(Uri.parse("res://" + context.getPackageName()
                            + "/" + ImagePicker.getOptions().getPlaceholder()));
                }
            }
        }
    }
}
