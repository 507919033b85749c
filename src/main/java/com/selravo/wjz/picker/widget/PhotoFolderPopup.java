/*
 * Full-screen popup window that lists local media folders in a height-capped RecyclerView over a
 * translucent dark backdrop. Callers build it, supply folders through setFolders, then call
 * showAt. showAt sizes the window to the space above an anchor, plays a slide-in animation and,
 * after a delay, scrolls to the checked folder. dismiss plays the hide animation first and closes
 * the window only when it ends, with the dismissing flag blocking repeat calls meanwhile. A
 * PopupStateListener is told when the window shows, receiving the backdrop drawable, and after it
 * hides. updateCheckedState recounts selected photos per folder.
 */
package com.selravo.wjz.picker.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.widget.RecyclerDividerDecoration;
import com.selravo.wjz.picker.adapter.FolderAdapter;
import com.selravo.wjz.picker.bean.LocalMediaFolder;
import com.selravo.wjz.picker.bean.PhotoMedia;
import com.lanrovan.wjz.util.ScreenUtils;

import java.util.List;

public class PhotoFolderPopup extends PopupWindow implements View.OnClickListener {
    private View contentView;
    private Context context;
    private View backdrop;
    private int selectMode;
    /**
     * Package-visible so PopupDismissRunnable can read the checked index and scroll the list.
     */
    FolderAdapter adapter;
    CustomRecyclerView recyclerView;
    private Animation showAnimation, hideAnimation;
    /**
     * True from the start of the hide animation until it ends; showAt also resets it.
     */
    private boolean dismissing = false;
    private PopupStateListener popupListener;
    private Drawable backgroundDrawable;
    /**
     * The window fills its parent and is not focusable, but an outside touch closes it. The
     * background is black at alpha 123 of 255 and is kept so it can be handed to the listener on
     * show.
     */
    public PhotoFolderPopup(Context context, int selectMode) {
        this.context = context;
        this.selectMode = selectMode;
        contentView = LayoutInflater.from(context).inflate(R.layout.view_popup_photo_folder, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(false);
        setOutsideTouchable(true);
        backgroundDrawable = new ColorDrawable(Color.argb(123,0,0,0));
        setBackgroundDrawable(backgroundDrawable);
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_popup_from_bottom);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_popup_to_bottom);
        initViews();
        // setAttachedInDecor exists only from API 22, hence the version guard.
        if(Build.VERSION.SDK_INT >= 22)
            setAttachedInDecor(true);
    }

    public void initViews() {
        backdrop = contentView.findViewById(R.id.ly_popup_photo_folder);
        // Tapping the backdrop area dismisses the popup.
        backdrop.setOnClickListener(this);
        adapter = new FolderAdapter(context);
        // The list height is capped through CustomRecyclerView; on a 1920 px screen the cap is
        // 1152 px.
        recyclerView = (CustomRecyclerView) contentView.findViewById(R.id.rv_photo_folder);
        // 自适应屏幕高度的 60% ，避免有太多数据会充满屏幕
        recyclerView.setMaxHeight((int) (ScreenUtils.getScreenHeight(context) * 0.6f));
        RecyclerDividerDecoration decoration = new RecyclerDividerDecoration(context, 1,
                context.getResources().getDrawable(R.drawable.bg_line_rv_item_divider_foldpop));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    public void setFolders(List<LocalMediaFolder> folderList) {
        // The constructor's selectMode is passed as the adapter's selected index before the list
        // is set.
        adapter.setSelectedIndex(selectMode);
        adapter.setFolders(folderList);
    }

    /**
     * 显示在某个view之上
     */
    public void showAt(View anchor) {

        // 高度取锚点上方到状态栏之间的空间
        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        // Example: an anchor top at 1800 px and a 60 px status bar give a height of 1740.
        setHeight(rect.top - ScreenUtils.getStatusBarHeight(context));
        int yoffset;
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        // The anchor's screen y minus the height, e.g. 1800 − 1740 = 60, places the window from
        // just below the status bar down to the anchor's top.
        yoffset = loc[1] - getHeight();
        showAtLocation(anchor, Gravity.LEFT|Gravity.TOP, 0, yoffset);
        if(popupListener != null) {
            popupListener.onPopupWindowShow(backgroundDrawable);
        }
        // Cleared so that the next dismiss call is not ignored.
        dismissing = false;
        recyclerView.startAnimation(showAnimation);
        // After 500 ms, scrolls the list to the checked folder through PopupDismissRunnable.
        new Handler().postDelayed(PopupDismissRunnable.create(this), 500);
    }

    public void setFolderSelectListener(FolderAdapter.OnFolderClickListener listener) {
        adapter.setOnFolderClickListener(listener);
    }

    @Override
    public void dismiss() {
        // Repeated calls while the hide animation runs are ignored; the window stays open until
        // onAnimationEnd.
        if(!dismissing) {
            dismissing = true;
            recyclerView.startAnimation(hideAnimation);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(popupListener != null) {
                        popupListener.onPopupWindowHidden();
                    }
                    dismissing = false;
                    // On API 16 and below, the real dismiss is posted to a Handler instead of
                    // running inside the animation callback.
                    if(Build.VERSION.SDK_INT <= 16) {
                        dismissImmediately();
                    } else {
                        // Calls PopupWindow.dismiss directly, bypassing this override and its
                        // animation.
                        PhotoFolderPopup.super.dismiss();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    private void dismissImmediately() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                PhotoFolderPopup.super.dismiss();
            }
        });
    }

    /**
     * Zeroes every folder's count, then counts, for each folder, the images whose path equals any
     * selected photo's path. For example, a folder of 3 images with 2 selected ends at 2. A path
     * listed twice in photoMedias counts twice. Any exception is printed and leaves the counts as
     * far as they got.
     */
    public void updateCheckedState(List<PhotoMedia> photoMedias) {
        try {
            List<LocalMediaFolder> folders = adapter.getFolders();
            //更新文件夹显示状态
            for (LocalMediaFolder folder : folders) {
                folder.setCheckedNum(0);
            }

            // With no selection, every folder stays at 0.
            if(photoMedias.size() > 0) {
                //统计每个文件夹中已选中的照片数
                for (LocalMediaFolder folder : folders) {
                    List<PhotoMedia> imgs = folder.getImages();
                    int num = 0;
                    for (PhotoMedia p : imgs) {
                        String path = p.getPath();
                        for (PhotoMedia ll : photoMedias) {
                            if (path.equals(ll.getPath())) {
                                num++;
                                // Set on each match, so the final value is the folder's total.
                                folder.setCheckedNum(num);
                            }
                        }
                    }
                }
            }
            // Re-supplies the same list so the adapter redraws the new counts.
            adapter.setFolders(folders);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ly_popup_photo_folder) {
            dismiss();
        }
    }


    public void setPopupListener(PopupStateListener listener) {
        popupListener = listener;
    }

    public interface PopupStateListener {
        /**
         * 弹窗显示之后需要调用此方法来改变背景颜色
         */
        void onPopupWindowShow(Drawable background);

        /**
         * Called after the hide animation ends, just before the window closes.
         */
        void onPopupWindowHidden();
    }
}
