/*
 * Shows media folders in a RecyclerView list, each row with a cover thumbnail, name, image count
 * and a selection mark read from the folder's own checked flag. Tapping a row, when a click
 * listener is set, clears the checked flag on every folder, checks the tapped one, rebinds all
 * rows and then hands the folder's name and images to the listener. The checked flag lives on the
 * folder objects, so getCheckedIndex reads the same state that the rows display.
 */
package com.selravo.wjz.picker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selravo.wjz.R;
import com.selravo.wjz.picker.bean.LocalMediaFolder;
import com.selravo.wjz.picker.bean.PhotoMedia;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
    private Context context;

    private OnFolderClickListener listener;

    /**
     * setFolders replaces this by reference, not by copy, and getFolders hands back the same list,
     * so callers that change it must call notifyDataSetChanged themselves.
     */
    private List<LocalMediaFolder> folders = new ArrayList<>();
    private int selectedIndex;

    public FolderAdapter(Context context) {
        this.context = context;
    }

    public void setFolders(List<LocalMediaFolder> folders) {
        // Expects a non-null list, since getItemCount and onBindViewHolder read it directly.
        this.folders = folders;
        notifyDataSetChanged();
    }

    public  void setSelectedIndex(int index){
        this.selectedIndex = index;
    }

    public List<LocalMediaFolder> getFolders() {
        if (folders == null) {
            folders = new ArrayList<>();
        }
        return folders;
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_item_photo_folder, parent, false);
        return new FolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        final LocalMediaFolder folder = folders.get(position);
        String name = folder.getName();
        int size = folder.getImageNum();
        String imagePath = folder.getFirstImagePath();
        boolean isChecked = folder.isChecked();
        // Rows are recycled, so the mark is set both ways on every bind; setting it only for
        // checked folders would leave stale marks on reused rows.
        holder.selectView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        // TextUtils.isEmpty covers both null and empty paths, and either one skips the cover load.
        if(!TextUtils.isEmpty(imagePath)){
           loadCover(imagePath, holder.coverView);
        }
        holder.countView.setText(String.valueOf(size));
        holder.nameView.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing at all, and the check mark does not
                // move.
                if(listener !=null){
                    // Clearing every folder first leaves a single checked folder after each tap.
                    for (LocalMediaFolder instance : folders) {
                        instance.setChecked(false);
                    }
                    folder.setChecked(true);
                    // A full rebind is needed because the previously checked row is not tracked by
                    // position, so its mark must be cleared wherever it is.
                    notifyDataSetChanged();
                    listener.onItemClick(folder.getName(),folder.getImages());
                }
            }
        });
    }

    /**
     * Returns the index of the first checked folder, and 0 when the list is null, is empty or has
     * nothing checked, so index 0 doubles as the default. Example: flags [false, true, true] give
     * 1.
     */
    public int getCheckedIndex(){
        if(folders!=null && folders.size()> 0){
            for (int i = 0; i < folders.size(); i++) {
                if(folders.get(i).isChecked()){
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Covers are cropped to a square whose side is the dp_70 dimension in pixels. A placeholder
     * shows while the image loads, and both the source and the resized result are cached on disk.
     */
    private void loadCover(String url, ImageView imageView){
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .override(context.getResources().getDimensionPixelSize(R.dimen.dp_70),
                        context.getResources().getDimensionPixelSize(R.dimen.dp_70))
                .placeholder(R.drawable.ic_placeholder_default)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    class FolderViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverView;
        public TextView nameView;
        public TextView countView;
        public View selectView;

        public FolderViewHolder(View view) {
            super(view);
            coverView = (ImageView) view.findViewById(R.id.iv_photo_folder_cover);
            nameView = (TextView) view.findViewById(R.id.tv_folder_name);
            countView = (TextView) view.findViewById(R.id.tv_folder_count);
            selectView = (View) view.findViewById(R.id.iv_photo_folder_select);
        }
    }

    public void setOnFolderClickListener(OnFolderClickListener listener){
        this.listener = listener;
    }

    public interface OnFolderClickListener{
        void onItemClick(String name, List<PhotoMedia> medias);
    }
}
