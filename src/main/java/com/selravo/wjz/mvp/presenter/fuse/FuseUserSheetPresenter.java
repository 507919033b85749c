/*
 * Lists the sheets that can be merged into one target sheet, lets the user pick one, syncs both,
 * and then opens ConfirmFuseActivity to compare them. The constructor builds a SheetFusePresenter
 * model from the VUserSheet in the intent. onStart wires this presenter as the delegate of a
 * WrapperAdapter and asks the model to load, refreshing the list when loading finishes. Rows are a
 * title, the target sheet, a second title, and then the candidate sheets or an empty view, so a
 * candidate's index is its adapter position minus 3. The chosen index lives in the model's
 * selectedIndex; row clicks set it, and submitFuse and onSyncResult read it.
 */
package com.selravo.wjz.mvp.presenter.fuse;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.internal.MDTintHelper;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.sheet.ConfirmFuseActivity;
import com.selravo.wjz.activity.sheet.FuseUserSheetActivity;
import com.selravo.wjz.adapter.SimpleViewHolder;
import com.selravo.wjz.adapter.ViewTypeDelegateAdapter;
import com.selravo.wjz.adapter.WrapperAdapter;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.database.FuseUserSheetInfo;
import com.selravo.wjz.model.view.VUserSheet;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.ViewProvider;
import com.selravo.wjz.mvp.presenter.SheetFusePresenter;
import com.selravo.wjz.other.RecyclerDividerDecoration;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.ui.tint.TintDrawableSource;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.tint.TintRelativeLayout;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.ImageUrlHelper;
import com.selravo.wjz.utils.ImageUtil;
import com.selravo.wjz.utils.NetworkUtil;
import com.selravo.wjz.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:显示一个账户下可以合并的账本
 *
 */
public class FuseUserSheetPresenter extends BasePresenter<ViewProvider, SheetFusePresenter> implements ViewTypeDelegateAdapter<FuseUserSheetInfo>,
        PresenterController.SyncListener {
    /**
     * Created in setupRecyclerView during onStart, so it is null before then; the load callback
     * checks for that.
     */
    private WrapperAdapter<FuseUserSheetInfo> adapter;
    /**
     * Corner radius in pixels for cover backgrounds, read from four_dp in the constructor; it
     * stays 0 when the intent has no extras.
     */
    private int cornerRadius;
    /**
     * 显示一个账户下可以合并的账本的Presenter
     *
     * @param viewProvider
     */
    public FuseUserSheetPresenter(ViewProvider viewProvider) {
        super(viewProvider);

        Bundle b = getIntentExtras();
        // Without extras the activity is finished and neither the model nor the radius is set.
        if (b == null) {
            getFuseActivity().finish();
        } else {
            VUserSheet vUserSheetOperation = (VUserSheet) b.get("user_sheet");
            // The VUserSheet stored under user_sheet is copied into a new UserSheetDb through
            // assignment and wrapped in the SheetFusePresenter model.
            setModel(new SheetFusePresenter(new UserSheetDb().assignment(vUserSheetOperation)));
            cornerRadius = getFuseActivity().getResources().getDimensionPixelSize(R.dimen.four_dp);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter is set up before loading starts, so the finish callback has something to
        // refresh.
        setupRecyclerView();
        loadInitialData();
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder<FuseUserSheetInfo> holder, int position) {
        // Only types 0 and 2 need binding, because title and empty rows get their content when
        // created. Candidate rows map back by subtracting the three header rows, so position 4
        // binds candidate 1; type 2 binds the target returned by getSheet.
        int type = getItemViewType(position);
        if (type == 0) {
            bindSheetItem(holder, getModel().getFuseSheets().get(position - 3));
        } else if (type == 2) {
            bindSheetItem(holder, getModel().getSheet());
        }
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the default branch creates a SheetViewHolder, which registers the row click; the
        // target row at type 2 is a plain SimpleViewHolder.
        switch (viewType) {
            case 1:
                return new SimpleViewHolder<>(createTitleView(getFuseActivity().getString(R.string.merge_target_sheet)), null, null);
            case 2:
                View targetView = LayoutInflater.from(getFuseActivity())
                        .inflate(R.layout.layout_fuse_user_sheet_item, parent, false);
                RadioButton radioButton = (RadioButton) targetView.findViewById(R.id.rb_sheet_select);
                // The radio is made non-clickable so it only mirrors the selection that
                // bindSheetInfo applies.
                radioButton.setClickable(false);
                MDTintHelper.setTint(radioButton, TintHelper.getThemeColor());
                return new SimpleViewHolder<>(targetView, null, null);
            case 3:
                return new SimpleViewHolder<>(createTitleView(getFuseActivity().getString(R.string.choose_be_merged_sheet)), null, null);
            case 4:
                return new SimpleViewHolder<>(createEmptyView(), null, null);
        }
        // Reached for type 0, the candidate rows.
        View v = LayoutInflater.from(getFuseActivity()).inflate(R.layout.layout_fuse_user_sheet_item, parent, false);
        RadioButton radioButton = (RadioButton) v.findViewById(R.id.rb_sheet_select);
        radioButton.setClickable(false);
        MDTintHelper.setTint(radioButton, TintHelper.getThemeColor());
        return new SheetViewHolder(v, getModel().getFuseSheets());
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 2 are fixed headers: title, target sheet, title. Any later position is a
        // candidate (type 0), or the empty view (type 4) when there are no candidates.
        switch (position) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
        }
        return getModel().getFuseSheets().size() == 0 ? 4 : 0;
    }

    @Override
    public int getItemCount() {
        // three header rows precede the sheets; an empty list shows the empty view as the fourth row
        return getModel().getFuseSheets().size() == 0 ?
                4 :
                getModel().getFuseSheets().size() + 3;
    }

    @Override
    public void onSyncResult(RespTBase<RespSyncData> data, int taskCode, int key) {
        // Only task code 4 is handled, which is the code submitFuse gives its SyncTask. Status
        // "0000" counts as success, any other status shows the server's message, and a null
        // response shows a generic sync failure.
        if (taskCode == 4) {
            if (data != null) {
                if ("0000".equals(data.getStatus())) {
                    // The intent is built from the selection before applySelectedMerge runs. Its
                    // extra keys must match what ConfirmFusePresenter reads, including the
                    // spelling traget_sheet_id.
                    FuseUserSheetInfo info = getModel().getFuseSheets().get(getModel().getSelectedIndex());
                    Intent intent = new Intent(getFuseActivity(), ConfirmFuseActivity.class);
                    intent.putExtra("be_merge_sheet_id", info.getSheetId());
                    intent.putExtra("traget_sheet_id", getModel().getSheet().getSheetId());
                    getFuseActivity().startActivity(intent);
                    getModel().applySelectedMerge();
                    // Row 1 and row selectedIndex + 3 are refreshed, using the index as it stands
                    // after applySelectedMerge; index 2, for example, refreshes row 5.
                    adapter.notifyItemChanged(1);
                    adapter.notifyItemChanged(getModel().getSelectedIndex() + 3);
                } else {
                    getFuseActivity().showToast(data.getMessage());
                }
            } else {
                getFuseActivity().showToast(getFuseActivity().getString(R.string.synchronization_fail));
            }
        }
    }

    public void submitFuse() {
        // Does nothing until a candidate is selected, because index -1 means none. A network type
        // of -1 stops the sync with a toast.
        if (getModel().getSelectedIndex() > -1) {
            if (NetworkUtil.getNetworkType(getFuseActivity()) == -1) {
                //无网络显示提示语
                getFuseActivity().showToast(getFuseActivity().getString(R.string.have_no_network));
                return;
            }

            FuseUserSheetInfo info = getModel().getFuseSheets().get(getModel().getSelectedIndex());

            // The selected sheet id goes first and the target id second; 4 is the taskCode that
            // onSyncResult checks for.
            List<Long> sheetIds = new ArrayList<>();
            sheetIds.add(info.getSheetId());
            sheetIds.add(getModel().getSheet().getSheetId());
            ActivityNavigator.startTask(getFuseActivity(), new SyncTask(2, sheetIds, 4));
            // The toast appears as soon as the task starts, not when it completes.
            getFuseActivity().showToast(getFuseActivity().getString(R.string.please_do_not_shut_application_when_getting_data));
        }
    }

    private Bundle getIntentExtras() {
        Intent intent = getFuseActivity().getIntent();
        return intent.getExtras();
    }

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getFuseActivity());
        // The adapter shares the model's list and takes this presenter as its
        // ViewTypeDelegateAdapter, so types, count and binding come from the methods above.
        adapter = new WrapperAdapter<>(getModel().getFuseSheets(), this);

        ((TextView) getView().getView(R.id.tv_error_prompt)).setText(getFuseActivity().getString(R.string.fuse_prompt));

        RecyclerView mRvDataList = (RecyclerView) getView().getView(R.id.rlv_datalist);
        mRvDataList.addItemDecoration(new RecyclerDividerDecoration(getFuseActivity(), LinearLayoutManager.VERTICAL));
        mRvDataList.setLayoutManager(linearLayoutManager);
        mRvDataList.setAdapter(adapter);
    }

    private void loadInitialData() {
        // The result object is ignored. The merge button tv_merge is made visible only when
        // candidates exist, and it is never hidden here.
        getModel().initDataFinish(new TaskCallback() {
            @Override
            public void finish(Object result) {
                if (getModel().getFuseSheets().size() > 0) {
                    getView().getView(R.id.tv_merge).setVisibility(View.VISIBLE);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }, 0);
    }

    private void bindSheetItem(SimpleViewHolder<FuseUserSheetInfo> itemView, FuseUserSheetInfo item) {
        bindCoverTint(itemView, item);
        bindCover(itemView, item);
        bindSheetInfo(itemView, item);
    }

    private void bindCover(SimpleViewHolder<FuseUserSheetInfo> itemView, FuseUserSheetInfo item) {
        ImageView cover = itemView.findImageView(R.id.iv_cover);
        // Clearing the bitmap first keeps a recycled row from showing the previous cover while the
        // new image loads.
        cover.setImageBitmap(null);

        String urlImage = ImageUrlHelper.getInstance().getUrl(1, item.getCover());
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(urlImage, cover, ImageUtil.createDefaultOptions());
    }

    private void bindSheetInfo(SimpleViewHolder<FuseUserSheetInfo> itemView, FuseUserSheetInfo item) {
        // Dates use the pattern yyyy.M.d, which leaves month and day without leading zeros.
        String createTime = String.format(getFuseActivity().getString(R.string.format_create_time),
                DateHelper.formatTime(item.getCreate(), "yyyy.M.d"));
        String billCount = String.format(getFuseActivity().getString(R.string.format_bill_count),
                item.getBillCount() + "");
        TextView timeRange = (TextView) itemView.findView(R.id.tv_time_range);
        // The time range line is shown only for sheets with bills; with zero bills it is set to
        // GONE and takes no space.
        if (item.getBillCount() != 0) {
            String startTime = DateHelper.formatTime(item.getStartTime(), "yyyy.M.d");
            String endTime = DateHelper.formatTime(item.getEndTime(), "yyyy.M.d");
            timeRange.setText(String.format(getFuseActivity().getString(R.string.format_fuse_bill_time_range),
                    startTime, endTime));
            timeRange.setVisibility(View.VISIBLE);
        } else {
            timeRange.setVisibility(View.GONE);
        }
        RadioButton radioButton = (RadioButton) itemView.findView(R.id.rb_sheet_select);
        radioButton.setChecked(item.isSelected());
        TextView mShareCount = itemView.findTextView(R.id.tv_member_count);
        // The share count shows only for more than one sharer; a count of 3 fills
        // format_some_people with "3".
        if (item.getSheetShareCount() > 1) {
            mShareCount.setText(String.format(getFuseActivity().getString(R.string.format_some_people), item.getSheetShareCount() + ""));
            mShareCount.setVisibility(View.VISIBLE);
        } else {
            mShareCount.setVisibility(View.GONE);
        }

        itemView.findTextView(R.id.tv_sheet).setText(item.getSheetName());
        itemView.findTextView(R.id.tv_bill_count).setText(billCount);
        itemView.findTextView(R.id.tv_create_time).setText(createTime);
    }

    private void bindCoverTint(SimpleViewHolder<FuseUserSheetInfo> itemView, final FuseUserSheetInfo info) {
        final TintRelativeLayout coverRl = (TintRelativeLayout) itemView.findView(R.id.rl_cover);
        coverRl.setTintBackgroundListener(new TintDrawableSource() {
            @Override
            public WeakReference<Drawable> getDrawableRef() {

                WeakReference<Drawable> drawableWeakReference;
                // A sheet with a color gets a state drawable built from a darkened and a normal
                // version of it, and Color.parseColor throws IllegalArgumentException if the
                // string is not a valid color. Without a color, a gray press selector using a
                // one_dp value is built instead. Both use cornerRadius.
                if (StringUtil.isNotEmpty(info.getColor())) {
                    drawableWeakReference = new WeakReference<Drawable>(
                            TintHelper.createStateDrawable(
                                    TintHelper.darkenColor(info
                                            .getColor()),
                                    Color.parseColor(info.getColor()),
                                    cornerRadius));
                } else {
                    int one_dp = getFuseActivity().getResources()
                            .getDimensionPixelSize(
                                    R.dimen.one_dp);
                    drawableWeakReference = new WeakReference<Drawable>(
                            TintHelper.createPressSelector(
                                    ContextCompat.getColor(getFuseActivity(), R.color.color_dddddd),
                                    0,
                                    one_dp,
                                    cornerRadius)
                    );
                }

                return drawableWeakReference;
            }
        });

        // The listener only supplies the drawable; the background is applied right away through
        // coverRl's own getDrawableRef.
        coverRl.setTintBackground(coverRl.getDrawableRef());
    }


    private TextView createTitleView(String text) {
        // Builds the header rows at positions 0 and 2: full width, a light gray background,
        // twenty_dp start padding and ten_dp vertical padding.
        int titleVerticalPadding = getFuseActivity().getResources().getDimensionPixelSize(R.dimen.ten_dp);
        int precisionPadding = getFuseActivity().getResources().getDimensionPixelSize(R.dimen.twenty_dp);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);

        TextView view = new TextView(getFuseActivity());
        view.setBackgroundColor(ContextCompat.getColor(getFuseActivity(), R.color.color_f8f8f8));
        view.setLayoutParams(params);
        view.setPadding(precisionPadding, titleVerticalPadding, 0, titleVerticalPadding);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setText(text);
        view.setTextColor(ContextCompat.getColor(getFuseActivity(), R.color.color_999999));
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        return view;
    }

    private TextView createEmptyView() {
        int iconWidth = getFuseActivity().getResources().getDimensionPixelSize(R.dimen.forty_dp);
        int iconHeight = getFuseActivity().getResources().getDimensionPixelSize(R.dimen.forty_four_dp);
        Drawable icon = ContextCompat.getDrawable(getFuseActivity(), R.drawable.ic_write_no_data);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to forty_dp
        // by forty_four_dp before the icon is attached.
        icon.setBounds(0, 0, iconWidth, iconHeight);
        int verticalPadding = getFuseActivity().getResources()
                .getDimensionPixelSize(R.dimen.sixteen_dp);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);

        TextView view = new TextView(getFuseActivity());
        view.setBackgroundColor(ContextCompat.getColor(getFuseActivity(), R.color.white));
        view.setLayoutParams(params);
        view.setGravity(Gravity.CENTER);
        view.setCompoundDrawablePadding(getFuseActivity().getResources().getDimensionPixelSize(R.dimen.seven_dp));
        view.setCompoundDrawables(null, icon, null, null);
        view.setText(R.string.have_no_be_merged_sheet);
        view.setPadding(0, verticalPadding, 0, verticalPadding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        view.setTextColor(ContextCompat.getColor(getFuseActivity(), R.color.color_aaaaaa));
        return view;
    }

    @Override
    protected Base getBaseActivity() {
        return getFuseActivity();
    }

    protected FuseUserSheetActivity getFuseActivity() {
        // Casts the view provider, so this presenter works only with a FuseUserSheetActivity view.
        return (FuseUserSheetActivity) getView();
    }

    private class SheetViewHolder extends SimpleViewHolder<FuseUserSheetInfo> {
        /**
         * Receives the model's candidate list and registers itself as the row's click listener.
         */
        public SheetViewHolder(View itemView, List<FuseUserSheetInfo> data) {
            super(itemView, data, null);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Maps the adapter position back to a candidate index, so position 5 is index 2.
            // Header positions, and RecyclerView.NO_POSITION (-1) while the row is unbound, give
            // negative values and are ignored, as is a tap on the row already selected.
            int position = getAdapterPosition() - 3;
            if (position >= 0 && position != getModel().getSelectedIndex()) {
                // The previous selection is cleared and its row rebound. The new row's radio is
                // checked directly rather than through a rebind, and then the index is stored.
                if (getModel().getSelectedIndex() > -1) {
                    FuseUserSheetInfo previous = getModel().getFuseSheets().get(getModel().getSelectedIndex());
                    if (previous != null) {
                        previous.setSelected(false);
                        adapter.notifyItemChanged(getModel().getSelectedIndex() + 3);
                    }
                }
                getModel().getFuseSheets().get(position).setSelected(true);
                ((RadioButton) view.findViewById(R.id.rb_sheet_select)).setChecked(true);
                getModel().setSelectedIndex(position);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Returns true, reporting every long press as consumed.
            return true;
        }
    }
}
