/*
 * Turns one bill entry into observable display fields for data binding and, when the entry has
 * pictures, fills a photo grid inside the bound layout. bind copies the entity into the fields and
 * formats amounts in the current currency. It adds a second converted line when the bill's
 * currency code is not blank or default, and styles the cash text red for expenses and green
 * otherwise. Photos can arrive before or after the binding: bind and setBinding both call
 * loadPhotos, which acts only once a non-empty pic string and a binding both exist. Tapping a
 * photo opens a non-editing preview that starts at that photo.
 */
package com.selravo.wjz.budget.viewmodel;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.budget.entity.UserBillEntity;
import com.selravo.wjz.logic.BillCatalogHelper;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.picker.GridSpacingItemDecoration;
import com.selravo.wjz.picker.PhotoItemType;
import com.selravo.wjz.picker.PhotoPreviewActivity;
import com.selravo.wjz.picker.adapter.PhotoGridAdapter;
import com.selravo.wjz.picker.bean.IViewItem;
import com.selravo.wjz.picker.bean.PhotoEntity;
import com.selravo.wjz.picker.bean.PhotoMedia;
import com.selravo.wjz.ui.view.SpanBuilder;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.MoneyUtils;
import com.selravo.wjz.utils.UserSession;
import com.lanrovan.wjz.databinding.ObservableString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 流水详情展示的Model
 */
public class BillItemViewModel extends BaseBindViewModel<UserBillEntity> implements PhotoGridAdapter.LayoutProvider, PhotoGridAdapter.OnItemClickListener<IViewItem> {

    // 通知接口
    private BillItemCallback callback;

    /**
     * Set later through setBinding; until then loadPhotos returns early and no photos are shown.
     */
    private ViewDataBinding binding;

    // 流水原始数据
    private UserBillEntity entity;

    public ObservableInt catelogIcon = new ObservableInt();
    public ObservableString pic = new ObservableString();
    public ObservableString catelogName = new ObservableString();
    public ObservableString amountText = new ObservableString();
    public ObservableString cashText = new ObservableString();
    public ObservableString content = new ObservableString();
    public ObservableString remark = new ObservableString();
    public ObservableBoolean baoxiaoAllow = new ObservableBoolean();
    public ObservableInt baoxiaoHad = new ObservableInt();
    public ObservableString userName = new ObservableString();
    public ObservableBoolean photoPickerVisible = new ObservableBoolean(true);
    public ObservableField<SpannableStringBuilder> cashSpannable = new ObservableField<>();

    private Context context;

    /**
     * Without a callback the application context is used, and bind never fills userName.
     */
    public BillItemViewModel() {
        context = MyApplication.getAppContext().getApplicationContext();
    }

    public BillItemViewModel(BillItemCallback callback) {
        this.callback = callback;
        context = callback.getContext();
    }

    public void setBinding(ViewDataBinding binding) {
        this.binding = binding;
        // Covers the case where bind ran before a binding existed: the pic value stored then is
        // loaded now.
        loadPhotos(pic.getValue());
    }

    /**
     * Returns quietly when there is no picture string, no binding yet, or no rv_photo_select view
     * in the layout.
     */
    private void loadPhotos(String pic) {
        if (TextUtils.isEmpty(pic) || binding == null) {
            return;
        }
        RecyclerView photoSelectList = (RecyclerView) binding.getRoot()
                .findViewById(R.id.rv_photo_select);
        if (photoSelectList == null) {
            return;
        }
        bindPhotos(photoSelectList, pic);
    }

    private void bindPhotos(RecyclerView photoSelectList, String pic) {
        // The grid is set up once per RecyclerView; later calls reuse the adapter and only replace
        // its items.
        if (photoSelectList.getAdapter() == null) {
            setupPhotoGrid(photoSelectList);
        }
        PhotoGridAdapter adapter = (PhotoGridAdapter) photoSelectList.getAdapter();
        List<IViewItem> items = splitPhotos(pic);
        GridLayoutManager layoutManager = (GridLayoutManager) photoSelectList.getLayoutManager();
        // The span count follows the photo count, so two photos fill a row of two columns.
        layoutManager.setSpanCount(items.size());
        adapter.setItems(items);
    }

    private void setupPhotoGrid(RecyclerView photoSelectList) {
        // 初始化gridview
        photoSelectList.setLayoutManager(new GridLayoutManager(context, 3, LinearLayout.VERTICAL, false));
        PhotoGridAdapter adapter = new PhotoGridAdapter(context, null, this, this);
        adapter.setLimit(3);
        photoSelectList.addItemDecoration(new GridSpacingItemDecoration(3, context.getResources().getDimensionPixelSize(R.dimen.dp_8), false));
        photoSelectList.setAdapter(adapter);

    }

    private List<IViewItem> splitPhotos(String pic) {
        List<IViewItem> items = new ArrayList<>();
        if (pic != null && !TextUtils.isEmpty(pic)) {
            // pic holds comma-separated URLs, so "a.jpg,b.jpg" becomes two PhotoEntity items in
            // that order.
            String[] urls = pic.split(",");
            for (String path : urls) {
                items.add(new PhotoEntity(path));
            }
        }
        return items;
    }

    @Override
    public void bind(UserBillEntity data) {
        // A null entity leaves every field at its previous value.
        if(data != null) {
            data.attachViewModel(this);
            entity = data;
            // 分类图标
            catelogIcon.set(BillCatalogHelper.getCatalogIconRes(data.getCatelog_icon()));
            // 图片
            String pic = data.getPic();
            this.pic.setValue(pic);
            // 初始化图片显示
            loadPhotos(pic);
            // 分类名
            catelogName.setValue(data.getCatelog_name());
            // 详情
            content.setValue(data.getContent());
            // 备注
            remark.setValue(data.getRemark());
            // 可报销
            baoxiaoAllow.set(data.getBaoxiao_allow() == 1);
            // 是否报销了
            baoxiaoHad.set(data.getBaoxiao_had());

            // 当前币种及其符号
            String curCurrencyCode = PresenterController.getInstance().getCurrency();
            String curCurrencySymbol = PresenterController.getInstance().getCurrencySymbol(curCurrencyCode);
            String baseCurrencyCode = data.getCurrency();
            // With a blank or default currency code, amountText shows cash with the current symbol
            // and cashText is cleared. Otherwise amountText shows the original amount with that
            // currency's symbol, and cashText shows cash with the current symbol. hasCashText is
            // therefore true only in the second case.
            if(BillCatalogHelper.isBlankOrDefaultCurrency(baseCurrencyCode)) {
                // 金额
                amountText.setValue(curCurrencySymbol
                        + MoneyUtils.format(MoneyUtils.convert(data.getCash())));
                // 无换算金额
                cashText.setValue(null);
            } else {
                // 原始币种
                String baseCurCurrencySymbol = PresenterController.getInstance().getCurrencySymbol(baseCurrencyCode);
                // 金额
                amountText.setValue(baseCurCurrencySymbol
                        + MoneyUtils.format(MoneyUtils.convert(data.getAmount())));
                cashText.setValue(curCurrencySymbol // 现金转换后额度
                        + MoneyUtils.format(MoneyUtils.convert(data.getCash())));
            }

            // 设置金额的样式
            String cash = MoneyUtils.format(MoneyUtils.convert(data.getCash()));
            // The styled text is the bare cash number with no currency symbol; expenses get the
            // red style and everything else the green one.
            if(data.isExpense()) {
                SpannableStringBuilder spannableStringBuilder = SpanBuilder.buildStyledSpan(context, cash, R.style.text_color_red_size_15);
                cashSpannable.set(spannableStringBuilder);
            } else {
                SpannableStringBuilder spannableStringBuilder = SpanBuilder.buildStyledSpan(context, cash, R.style.text_color_green_size_15);
                cashSpannable.set(spannableStringBuilder);
            }

            // 用户名
            if(callback != null) {
                // Another user's bill shows that user's name from the callback; the current user's
                // own bills clear the name, so isUserNameEmpty is true.
                if(data.getUid() != UserSession.getInstance().getUid()) {
                    // 他人流水
                    userName.setValue(callback.getUserName(data.getUid()));
                } else {
                    // 自己的流水
                    userName.setValue(null);
                }
            }

        }

    }

    public UserBillEntity getEntity() {
        return entity;
    }

    public boolean isPicEmpty() {
        return TextUtils.isEmpty(pic.getValue());
    }

    public boolean isCashTextEmpty() {
        return TextUtils.isEmpty(cashText.getValue());
    }

    public boolean isUserNameEmpty() {
        return TextUtils.isEmpty(userName.getValue());
    }

    public boolean isRemarkEmpty() {
        return TextUtils.isEmpty(remark.getValue());
    }

    public boolean isContentEmpty() {
        return TextUtils.isEmpty(content.getValue());
    }

    public void setPhotoPickerVisible(boolean visible) {
        photoPickerVisible.set(visible);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Only photo items have a layout here; any other view type maps to 0.
        return viewType == PhotoItemType.ITEM_PHOTO.getValue()?R.layout.view_item_photo_small:0;
    }

    private void openPhotoPreview(List<IViewItem> data, int position) {
        List<String> imageUrlList = new ArrayList<>();
        if(data != null && data.size() > 0) {
            for (IViewItem item : data) {
                imageUrlList.add(item.getImageUrl());
            }
        }

        if (imageUrlList == null || imageUrlList.size() <= 0)
            return;

        List<PhotoMedia> photoList = new ArrayList<>();
        for (String url : imageUrlList) {
            PhotoMedia photo = new PhotoMedia();
            photo.setImageUrl(url);
            if(url.startsWith("file://")) {
                photo.setPath(url.replace("file://", ""));
            }
            photoList.add(photo);
        }
        HashMap<String, Object> extras = new HashMap<>();
        // The preview opens with editing off, at the tapped position.
        extras.put("photo_list", photoList);
        extras.put("photo_is_edit", false);
        extras.put("photo_position", position);
        ActivityNavigator.startActivityWithExtras(context,
                PhotoPreviewActivity.class, extras);
    }

    @Override
    public void onItemClick(IViewItem data, List<IViewItem> datas, int position) {
        openPhotoPreview(datas, position);
    }

    @Override
    public void onItemLongClick(IViewItem data, List<IViewItem> datas, int position) {

    }

    public boolean hasCashText() {
        return !TextUtils.isEmpty(cashText.getValue());
    }

    public boolean hasPhotoCount(int count) {
        String pic = this.pic.getValue();
        // True when the comma-separated list has at least count entries, e.g. "a,b" gives true for
        // count 2 and false for 3.
        return !TextUtils.isEmpty(pic) && pic.split(",").length >= count;
    }

    /**
     * Supplies the context, and the display name for bills owned by other users.
     */
    public interface BillItemCallback {

        String getUserName(long uid);

        Context getContext();

    }

}
