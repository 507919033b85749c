/*
 * Merge-confirmation screen that builds a three-column comparison table for ConfirmFusePresenter:
 * a gray label column, then one white cell for the sheet being merged and one for the target
 * sheet. The presenter drives it through the TableLayoutView callbacks, asking for rows, text
 * cells, stacked cell contents and sheet cover cells. It then calls initTitleToTop to draw a
 * header whose cells copy the measured widths of the first row. Tapping the merge button asks the
 * presenter to show its dialog, and the dialog's choice and stored position go back through
 * onDialogClick.
 */
package com.selravo.wjz.activity.sheet;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.view.TableLayoutView;
import com.selravo.wjz.mvp.presenter.fuse.ConfirmFusePresenter;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.tint.TintDrawableSource;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.tint.TintRelativeLayout;
import com.selravo.wjz.ui.view.dialog.CustomDialog;
import com.selravo.wjz.utils.ImageUrlHelper;
import com.selravo.wjz.utils.ImageUtil;
import com.selravo.wjz.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class ConfirmFuseActivity extends BaseSwipeBackActivity implements View.OnClickListener, TableLayoutView {

    /**
     * Intent extra keys for the two sheet ids. Senders and readers should use these constants
     * rather than retyping the values.
     */
    public static final String BE_MERGE_SHEET_ID = "be_merge_sheet_id";
    public static final String TARGET_SHEET_ID = "traget_sheet_id";
    private ConfirmFusePresenter mPresenter;
    private CustomDialog mDialog;

    @Override
    protected int getContentView() {
        return R.layout.activity_confirm_fuse_sheet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new ConfirmFusePresenter(this);
        setPresenter(mPresenter);
        getView(R.id.tv_merge).setOnClickListener(this);
    }

    @Override
    public TableRow getOneRow(String titleStr, String left, String right) {
        TableRow tableRow = initContextTableRow();
        TextView title = initLeftTextView(titleStr);
        TextView left1 = initRowContextTextView(left, R.drawable.ic_destroy_red);
        TextView right1 = initRowContextTextView(right, R.drawable.ic_exist_green);

        //添加至行中
        tableRow.addView(title);
        tableRow.addView(left1);
        tableRow.addView(right1);
        return tableRow;
    }

    @Override
    public void initTitleToTop() {
        final TableLayout info = getView(R.id.tl_sheet_info);
        // With no rows there are no widths to copy, so no header is built.
        if (info.getChildCount() > 0) {
            final LinearLayout titleLayout = getView(R.id.ll_title);
            // Posted so it runs after layout; before layout, getWidth on the row cells returns 0
            // and the header cells would get no width.
            titleLayout.post(new Runnable() {
                @Override
                public void run() {
                    TableRow childAt = (TableRow) info.getChildAt(0);
                    for (int i = 0; i < childAt.getChildCount(); i++) {
                        View child = childAt.getChildAt(i);
                        int width = child.getWidth();
                        TextView textView = null;
                        if (i == 0) {
                            textView = initTitleText(width, "");
                            titleLayout.addView(textView);
                        } else if (i == 1) {
                            textView = initTitleText(width, getString(R.string.be_merged_sheet));
                            // Content cells carry a 1dp left margin that getWidth does not
                            // include. Column 1 gets that 1dp added to its width, and column 2
                            // gets it as a left margin. For cells measured at 100, 200 and 200 px
                            // with 1dp = 3px, the header spans 100 + 203 + 3 + 200 = 506 px, the
                            // same as the row's 100 + 3 + 200 + 3 + 200.
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                            //宽度加1dp
                            layoutParams.width += getResources().getDimensionPixelSize(R.dimen.one_dp);
                            textView.setLayoutParams(layoutParams);
                            titleLayout.addView(textView);
                        } else if (i == 2) {
                            textView = initTitleText(width, getString(R.string.target_sheet));
                            //左边距1dp
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                            // Edits the view's own params object in place, so the margin applies
                            // when the view is added below without another setLayoutParams call.
                            layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.one_dp), 0, 0, 0);
                            titleLayout.addView(textView);
                        }
                    }
                }
            });
        }
    }

    @Override
    public TableRow initContextTableRow() {
        // Rows fill the table width and wrap their height. The 1dp top margin leaves a gap above
        // each row, the first one included.
        TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT
                , TableLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.one_dp);

        TableRow tableRow = new TableRow(this);
        tableRow.setLayoutParams(layoutParams);
        return tableRow;
    }

    /**
     * Sheet cell for plain text. It uses weight 0.36 to match the sheet columns of getOneRow, a
     * 1dp left margin as the column gap, 15dp padding on every side and a white background.
     * resourceId is passed on to initContextTextView.
     */
    public TextView initRowContextTextView(String text, int resourceId) {
        TableRow.LayoutParams textViewLp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT
                , TableRow.LayoutParams.WRAP_CONTENT);
        int left = getResources().getDimensionPixelSize(R.dimen.one_dp);
        int padding = getResources().getDimensionPixelSize(R.dimen.fifteen_dp);
        textViewLp.leftMargin = left;
        textViewLp.weight = 0.36f;

        TextView textView = initContextTextView(text,resourceId);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setPadding(padding, padding, padding, padding);
        textView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        textView.setLayoutParams(textViewLp);
        return textView;
    }

    @Override
    public TextView initContextTextView(String con, int resourceId) {
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText(con);
        textView.setTextSize(13);

        // A resourceId of 0 means no icon; 0 is never a valid resource id.
        if (resourceId != 0) {
            int padding = getResources().getDimensionPixelSize(R.dimen.ten_dp);
            Drawable drawable = ContextCompat.getDrawable(this, resourceId);
            // setCompoundDrawables uses the drawable's current bounds, which are empty for a
            // freshly loaded drawable. Without setting them to the intrinsic size, the icon would
            // not be drawn.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setCompoundDrawablePadding(padding);
        }
        return textView;
    }

    @Override
    public LinearLayout initContentLinerLayout(List<View> views, boolean bottomMargin) {
        int margin = getResources().getDimensionPixelSize(R.dimen.fifteen_dp);

        TableRow.LayoutParams linearParam = new TableRow.LayoutParams();
        linearParam.leftMargin = getResources().getDimensionPixelSize(R.dimen.one_dp);
        linearParam.weight = 0.36f;

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setLayoutParams(linearParam);
        linearLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.setMargins(margin, margin, 0, 0);
        // Every child before the last shares one params object with 15dp left and top margins.
        // When bottomMargin is true, the last child gets a fresh object that also has a 15dp
        // bottom margin, so the extra margin does not reach the shared object. For three views
        // this gives 15/15/0/0, 15/15/0/0 and 15/15/0/15 dp (left/top/right/bottom).
        for (int i = 0; i < views.size(); i++) {
            if (bottomMargin && i == views.size() - 1) {
                params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params1.setMargins(margin, margin, 0, margin);
            }
            View view = views.get(i);
            view.setLayoutParams(params1);
            linearLayout.addView(view);
        }
        return linearLayout;
    }

    @Override
    public void addViewInViewGroup(LinearLayout linearLayout, List<View> views) {
        int margin = getResources().getDimensionPixelSize(R.dimen.fifteen_dp);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.setMargins(margin, margin, 0, 0);
        for (int i = 0; i < views.size(); i++) {
            if (i == views.size() - 1) {
                params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params1.setMargins(margin, margin, 0, margin);
            }
            View view = views.get(i);
            view.setLayoutParams(params1);
            linearLayout.addView(view);
        }
    }

    @NonNull
    @Override
    public TextView initLeftTextView(String title) {
        TableRow.LayoutParams textViewLp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT
                , TableRow.LayoutParams.MATCH_PARENT);
        textViewLp.weight = 0.28f;

        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setPadding(getResources().getDimensionPixelSize(R.dimen.twenty_dp), 0, 0, 0);
        textView.setText(title);
        textView.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
        textView.setTextSize(13);
        textView.setLayoutParams(textViewLp);
        textView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f2f2f2));
        return textView;
    }

    /**
     * 初始化基本信息
     */
    @Override
    public LinearLayout initCoverView(final String sheetName, final String bgColor, final String coverUrl, int resourceId) {
        // Builds a sheet cell: a marker icon from resourceId, then the sheet name, cover image and
        // tinted cover background from layout_user_sheet_item. These sit inside a white column
        // with weight 0.36 and 10dp vertical padding.
        int margin = getResources().getDimensionPixelSize(R.dimen.fifteen_dp);

        int padding = getResources().getDimensionPixelSize(R.dimen.ten_dp);

        TableRow.LayoutParams linearParam = new TableRow.LayoutParams();
        linearParam.leftMargin = getResources().getDimensionPixelSize(R.dimen.one_dp);
        linearParam.weight = 0.36f;

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.setMargins(margin, 0, padding, 0);

        ImageView imageView = new ImageView(this);
        imageView.setImageResource(resourceId);

        imageView.setLayoutParams(params1);
        LinearLayout linearLayout = new LinearLayout(this);

        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setLayoutParams(linearParam);
        linearLayout.addView(imageView);

        linearLayout.setPadding(0, padding, 0, padding);

        LayoutInflater inflater = LayoutInflater.from(this);
        // With attachToRoot true the inflater returns the root, so inflate is linearLayout itself
        // and the lookups below find the newly added item through it. Its params are the
        // TableRow.LayoutParams set above, which extend LinearLayout.LayoutParams, so the cast
        // holds.
        View inflate = inflater.inflate(R.layout.layout_user_sheet_item, linearLayout, true);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) inflate.getLayoutParams();
        inflate.setLayoutParams(lp);

        View selectIview = inflate.findViewById(R.id.iv_select);
        selectIview.setVisibility(View.GONE);

        TextView tvSheet = (TextView) inflate.findViewById(R.id.tv_sheet);
        tvSheet.setText(sheetName);

        ImageView ivCover = (ImageView) inflate.findViewById(R.id.iv_cover);
        String iconUrl = ImageUrlHelper.getInstance().buildImageUrl(1, coverUrl);
        ImageLoader.getInstance().displayImage(iconUrl, ivCover, ImageUtil.createDefaultOptions());

        TintRelativeLayout relativeLayout = (TintRelativeLayout) inflate.findViewById(R.id.rl_cover);
        relativeLayout.setTintBackgroundListener(new TintDrawableSource() {
            @Override
            public WeakReference<Drawable> getDrawableRef() {
                int radius = ConfirmFuseActivity.this.getContext().getResources().getDimensionPixelSize(R.dimen.four_dp);
                // A non-empty bgColor must be a string Color.parseColor accepts, otherwise
                // parseColor throws IllegalArgumentException. It is paired with its darkened shade
                // in a state drawable. With no color, the background falls back to a selector
                // built from the light gray and white colors, the 1dp size and the same 4dp
                // radius.
                if (StringUtil.isNotEmpty(bgColor)) {
                    return new WeakReference<Drawable>(TintHelper.createStateDrawable(
                            TintHelper.darkenColor(bgColor), Color.parseColor(bgColor), radius));
                }
                int size = ConfirmFuseActivity.this.getContext().getResources().getDimensionPixelSize(R.dimen.one_dp);
                return new WeakReference<Drawable>(TintHelper.createPressSelector(ContextCompat.getColor(ConfirmFuseActivity.this.getContext(),
                        R.color.color_dddddd),
                        ContextCompat.getColor(ConfirmFuseActivity.this.getContext(), R.color.white),
                        size,
                        radius));
            }
        });
        relativeLayout.setTintBackground(relativeLayout.getDrawableRef());
        linearLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        return linearLayout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_merge:
                mPresenter.showFuseDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void showDialog(int type, String content, int left, int right, int position) {
        // Hides any dialog still on screen before the field is replaced, so only one is shown at a
        // time.
        if (mDialog != null){
            mDialog.hide();
        }
        mDialog = new CustomDialog(this, type, content, left, right, new CustomDialog.OnSelectListener() {
            @Override
            public void onSelect(int which) {
                // Reads back the position stored on the dialog below. The field is then cleared,
                // so the next showDialog has nothing to hide.
                mPresenter.onDialogClick(which, mDialog.getPosition());
                mDialog = null;
            }
        });
        mDialog.setPosition(position);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    @Override
    public <T extends View> T getView(@IdRes int resId) {
        return (T) findViewById(resId);
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController toolbarController, int themeType) {
        toolbarController.setNavigationIcon(R.drawable.ic_back_white);
        toolbarController.setTitleRes(R.string.merge_sheet);

    }

    /**
     * Header cell whose width is the measured pixel width of the matching table column. It fills
     * the header's height and uses the label column's gray colors.
     */
    private TextView initTitleText(int width, String string) {
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        TextView titleTv = new TextView(this);
        titleTv.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f2f2f2));
        titleTv.setText(string);
        titleTv.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setLayoutParams(titleLp);
        return titleTv;
    }
}
