/*
 * Sheet-editing screen whose content is run by EditSheetPresenter. The activity styles the name
 * field and the save button with the current theme colors, focuses the name field, and shows the
 * begin-of-month picker when the presenter asks for it. A choice in that picker is handed to the
 * presenter and then announced on the default EventBus.
 */
package com.selravo.wjz.activity.sheet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.view.BeginOfMonthView;
import com.selravo.wjz.mvp.presenter2.EditSheetPresenter;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.utils.ViewUtils;
import com.selravo.wjz.ui.tint.TintLimitEditText;

import org.greenrobot.eventbus.EventBus;

public class EditSheetActivity extends BaseSwipeBackActivity implements BeginOfMonthView {


    private EditSheetPresenter mPresenter;


    @Override
    protected int getContentView() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so it is already set if the base class calls back into the
        // activity during its own onCreate.
        mPresenter = new EditSheetPresenter(this);
        super.onCreate(savedInstanceState);
        setPresenter(mPresenter);
        TintLimitEditText materialEditText = getView(R.id.et_sheet_name);
        materialEditText.setPrimaryColor(TintHelper.getThemeColor());
        setViewBackground();
        requestFource();
    }

    private void setViewBackground() {
        View view = getView(R.id.tv_save);
        Context context = getContext();
        int radius = context.getResources().getDimensionPixelSize(R.dimen.four_dp);
        // Built from the dark and normal theme colors with 4dp corners, so the save button follows
        // the user's theme.
        Drawable drawable = TintHelper.createStateDrawable(TintHelper.getThemeDarkColor(), TintHelper.getThemeColor(), radius);
        ViewUtils.applyBackground(view, drawable);
    }

    /**
     * 获取焦点
     */
    private void requestFource() {
        EditText editText = getView(R.id.et_sheet_name);
        editText.setFocusable(true);
        editText.requestFocus();
        editText.setFocusableInTouchMode(true);
    }


    @Override
    public void showBeginOfMonthDialog(String[] items, int indexSelect) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(getString(R.string.set_begin_of_month));
        builder.items(items);
        builder.widgetColor(TintHelper.getThemeColor());
        // indexSelect is the item shown as selected when the dialog opens.
        builder.itemsCallbackSingleChoice(indexSelect, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                // The presenter receives both the item text and its index. The event is posted
                // after that call, and returning true lets the dialog accept the selection.
                mPresenter.setBeginOfMonth(text.toString(), which);
                EventBus.getDefault().post(new EventMessage(3));
                return true;
            }
        });
        builder.show();
    }

    @Override
    public <T extends View> T getView(@IdRes int resId) {
        return (T) findViewById(resId);
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController toolbarController, int themeType) {
        toolbarController.setNavigationIcon(R.drawable.ic_back_white);
        toolbarController.setTitleRes(R.string.edit_sheet);
    }
}
