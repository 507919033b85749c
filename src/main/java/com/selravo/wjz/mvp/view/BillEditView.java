/*
 * Bill editing screen contract. It covers dialogs for deleting items, picking a time, viewing a
 * picture and setting an exchange rate. It has text, hint, colour and visibility setters keyed by
 * view id, loading indicators, type and category styling, and expand and slide animations. It also
 * gives access to the current photo list. initBillOperateStyle takes a BillEditPresenter, which
 * ties this view to that presenter type.
 */
package com.selravo.wjz.mvp.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.mvp.ViewProvider;
import com.selravo.wjz.mvp.presenter2.BillEditPresenter;
import com.selravo.wjz.picker.bean.PhotoEntity;

import java.util.Calendar;
import java.util.List;

public interface BillEditView extends ViewProvider {

    void showDeletePayChannelItemsDialog();

    void showDeleteMemberItemsDialog();

    void showDetailTimeDialog(Calendar calendar);

    void showSelectedPictureDialog(int position);

    /**
     * Builds and returns a view from the given strings instead of showing it; the result has the
     * View type that showCustomViewDialog accepts.
     */
    View getSetExchangeView(final String root,
                                   String amount0,
                                   String dots0,
                                   String amount_target);

    View getDialogView();

    void showToast(String s);

    void showDeleteDialog();

    void showCustomViewDialog(View view,
                                     int width);

    /**
     * This setter and the ones below address widgets by resource id, so callers need no widget
     * references.
     */
    void setViewTextColor(int viewID, int color);

    void setText(int id, CharSequence text);

    void setHint(int id, String hint);

    void hideDialog();

    void setVisible(int viewId, int visibility);

    void showLoadingDialog();

    void hideLoadingDialog();

    void changeCostLayout(boolean isIncome);

    void initBillOperateStyle(BillEditPresenter billOperateHandler);

    void setCurrentItem(int currentItem);

    void showPhotoHint();

    void notifyPhotoDelete(int position);

    void setAddBillReimbursingDrawable();

    void costInputReuqestFource();

    void setImageLongClick();

    void setCategoryStyle(int type, int color, boolean isShowCustomImageFromFileName);

    void setUniteStyle();

    void createAnimation(ImageView imageView,
                         TextView textView);

    void setTranslationX(float translationX);

    void expandAnimation(int position,
                         boolean changeType);

    void setExpandViewHeight(int defaultHeight_v);

    void setReimbursing(int billType, int travelsheetId, int reimbursing, boolean flag);

    /**
     * Returns the photos the view holds now, as PhotoEntity items.
     */
    List<PhotoEntity> getCurrentPhotoList();

    void loadImage(String url, int width);

    void loadImages(List<String> pathList, boolean notifyChange);
}
