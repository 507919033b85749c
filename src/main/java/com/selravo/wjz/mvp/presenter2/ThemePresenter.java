/*
 * Shows the theme picker as a four-column RecyclerView grid built from the model's display list.
 * The presenter itself acts as the WrapperAdapter delegate. loadThemeData measures the list width
 * to size the cells, asks the model to load its data, and sets up or refreshes the grid in the
 * callback. Span sizes, spacing and binding all depend on getItemViewType: titles span a full row,
 * image themes half a row, and color themes a quarter. Tapping a theme opens ThemePreviewActivity
 * with that item. The list must already be laid out, because cell sizes come from its measured
 * width.
 */
package com.selravo.wjz.mvp.presenter2;

import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.setting.ThemePreviewActivity;
import com.selravo.wjz.activity.sheet.ThemeActivity;
import com.selravo.wjz.adapter.SimpleViewHolder;
import com.selravo.wjz.adapter.ViewTypeDelegateAdapter;
import com.selravo.wjz.adapter.WrapperAdapter;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.binding.ThemeItemBinding;
import com.selravo.wjz.model.view.VThemeItem;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.presenter.ThemeListViewModel;
import com.selravo.wjz.mvp.view.OptionalMarkerView;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.ImageUtil;
import com.selravo.wjz.utils.ViewUtils;

import java.util.HashMap;

public class ThemePresenter extends BasePresenter<OptionalMarkerView, ThemeListViewModel> implements ViewTypeDelegateAdapter<VThemeItem> {

    /**
     * View type ids returned by getItemViewType. -1 is used for a null item or an unknown type.
     */
    private final int itemTypeImage = 0;
    private final int itemTypeColor = 1;
    private final int titleTypeColor = 2;
    private final int titleTypeSex = 3;
    /**
     * Pixel sizes computed in loadThemeData. They stay 0 until it runs.
     */
    private int imageWidth;
    private int imageWidthSmall;
    private int imageHeight;
    /**
     * Created on the first setupRecyclerView call and reused afterwards.
     */
    private WrapperAdapter<VThemeItem> adapter;

    @Override
    protected Base getBaseActivity() {
        return getThemeActivity();
    }


    public ThemePresenter(OptionalMarkerView themeView) {
        super(themeView);
        // The model is built from the activity's intent extras, so the view passed in must already
        // be a ThemeActivity.
        setModel(new ThemeListViewModel(getIntentExtras()));
    }

    public void loadThemeData() {
        View listView = getView().getView(R.id.rlv_datalist);
        float rlvWidth = listView.getWidth();
        final float spacing = getThemeActivity().getResources().getDimension(R.dimen.sixteen_dp);
        // The cast applies before the division, so both results are integer divisions. For
        // example, with a width of 1080 and spacing of 48, color cells are (1080-240)/4 = 210 and
        // image cells are (1080-144)/2 = 468.
        imageWidth = (int) (rlvWidth - 5 * spacing) / 4;
        imageWidthSmall = (int) (rlvWidth - 3 * spacing) / 2;
        imageHeight = getThemeActivity().getResources().getDimensionPixelSize(R.dimen.eighty_dp);
        // The grid is built or refreshed only after the model signals that its data is ready.
        getModel().initDataFinish(new TaskCallback() {
            @Override
            public void finish(Object o) {
                setupRecyclerView((int) spacing);
            }
        }, 0);
    }
    

    private void setupRecyclerView(final int spacing) {
        // Only the first call attaches the decoration, layout manager and adapter; later calls
        // just refresh the data. Adding the decoration again would stack the spacing.
        if (adapter == null) {
            adapter = new WrapperAdapter<>(getModel().getDisplayList(), this);

            final GridLayoutManager glm = new GridLayoutManager(getThemeActivity(), 4);
            // Image themes take 2 of 4 spans, giving two per row. Color themes take 1, giving four
            // per row. Titles fill the row, and unknown types fall back to 2.
            glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    switch (getItemViewType(position)) {
                        case itemTypeImage:
                            return 2;
                        case itemTypeColor:
                            return 1;
                        case titleTypeColor:
                        case titleTypeSex:
                            return 4;
                    }
                    return 2;
                }
            });

            RecyclerView recyclerView = (RecyclerView) getView().getView(R.id.rlv_datalist);

            RecyclerView.ItemDecoration sisd = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                    int itemPosition = parent.getChildAdapterPosition(view);

                    switch (getItemViewType(itemPosition)) {
                        case itemTypeImage: {
                            // This gives the index within the image section. It assumes the list
                            // holds two titles and all color themes before the first image. For
                            // example, with 8 colors, position 10 becomes index 0.
                            int index = itemPosition - getModel().getColorThemes().size() - 2;
                            applySpacing(index, 2, outRect, spacing);
                        }
                        break;
                        case itemTypeColor:
                            // This assumes exactly one title comes before the color items, so the
                            // first four colors (index 0 to 3) form the top row.
                            applySpacing(itemPosition - 1, 4, outRect, spacing);
                            break;
                        case titleTypeColor:
                        case titleTypeSex:
                            outRect.set(0, 0, 0, 0);
                    }
                }
            };
            recyclerView.addItemDecoration(sisd);
            recyclerView.setLayoutManager(glm);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void applySpacing(int index, int spanSize, Rect outRect, int spacing) {
        // Uses 70% of the spacing with integer math, so 48 becomes 33.
        spacing = spacing * 7 / 10;
        // Only the first row of a section gets top spacing. Every cell gets left and bottom
        // spacing, and no cell gets right spacing.
        if (index < spanSize) {
            outRect.top = spacing;
        }
        outRect.left = spacing;
        outRect.bottom = spacing;
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder<VThemeItem> viewHolder, int position) {
        VThemeItem item;
        switch (getItemViewType(position)) {
            case itemTypeImage:
                item = getModel().getDisplayList().get(position);
                ThemeImageHolder holder = (ThemeImageHolder) viewHolder;
                holder.getBinding().setVariable(9, item);
                // Image themes use the half-width cell at the fixed 80dp height. Color themes
                // below use square quarter-width cells.
                bindThemeImage(imageWidthSmall, imageHeight, viewHolder, item);
                // This listener replaces the one ThemeImageHolder sets in its constructor, because
                // a view keeps only one click listener.
                viewHolder.itemView.setOnClickListener(new ThemeClickListener(item));
                break;
            case itemTypeColor:
                item = getModel().getDisplayList().get(position);
                ThemeImageHolder holder1 = (ThemeImageHolder) viewHolder;
                holder1.getBinding().setVariable(9, item);
                bindThemeImage(imageWidth, imageWidth, viewHolder, item);
                viewHolder.itemView.setOnClickListener(new ThemeClickListener(item));
                break;
            case titleTypeColor:
                break;
            case titleTypeSex:
                break;
        }
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup root, int viewType) {
        View view;
        ThemeItemBinding binding;
        // Image and color themes share one inflated layout, while titles are plain TextViews built
        // in code. An unrecognised type returns null.
        switch (viewType) {
            case itemTypeImage:
            case itemTypeColor: {
                view = LayoutInflater.from(getThemeActivity()).inflate(R.layout.layout_top_image_bottom_text_whit_select, root, false);
                binding = (ThemeItemBinding) android.databinding.DataBindingUtil.bind(view);
                return new ThemeImageHolder(view, binding, null);
            }
            case titleTypeColor: {
                TextView textView = createTitleView(getThemeActivity().getString(R.string.color_theme));
                return new ThemeTitleHolder(textView);
            }
            case titleTypeSex: {
                TextView titleView = createTitleView(getThemeActivity().getString(R.string.sex_theme));
                return new ThemeTitleHolder(titleView);
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order: null, individual title, color title, then type 1 for image and
        // type 0 for color. Any other type yields -1.
        VThemeItem item = getModel().getDisplayList().get(position);
        if (item == null) {
            return -1;
        } else if (item.isIndivatualThemeTitle()) {
            return titleTypeSex;
        } else if (item.isColorThemeTitle()) {
            return titleTypeColor;
        } else {
            if (item.getType() == 1) {
                return itemTypeImage;
            } else if (item.getType() == 0) {
                return itemTypeColor;
            }
        }

        return -1;
    }

    @Override
    public int getItemCount() {
        return getModel().getDisplayList().size();
    }

    private Bundle getIntentExtras() {
        return getThemeActivity().getIntent().getExtras();
    }

    protected ThemeActivity getThemeActivity() {
        return (ThemeActivity) getView();
    }

    private class ThemeTitleHolder extends SimpleViewHolder<VThemeItem> {

        ThemeTitleHolder(View itemView) {
            super(itemView, getModel().getDisplayList(), null);
        }

    }

    //theme点击事件
    private class ThemeClickListener implements android.view.View.OnClickListener {
        private VThemeItem themeItem;

        ThemeClickListener(VThemeItem item) {
            this.themeItem = item;
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored for a null item or one whose type is -1.
            if (themeItem != null && themeItem.type.get() != -1) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("theme", themeItem);
                ActivityNavigator.startActivityWithExtras(getThemeActivity(), ThemePreviewActivity.class, map);
            }
        }
    }

    private class ThemeImageHolder extends SimpleViewHolder<VThemeItem> {

        private View itemView;

        private ViewDataBinding binding;

        ThemeImageHolder(View itemView, ViewDataBinding binding, OnItemClickListener<VThemeItem> onItemClickListener) {
            super(itemView, getModel().getDisplayList(), onItemClickListener);
            this.itemView = itemView;
            this.binding = binding;
            // This listener is overridden in onBindViewHolder for every image and color item.
            this.itemView.setOnClickListener(this);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }

    private TextView createTitleView(String title) {
        // Title rows are full width, with 20dp left padding, 10dp vertical padding and 12dp grey
        // text on a light background.
        int ten = getThemeActivity().getResources().getDimensionPixelSize(R.dimen.ten_dp);
        int twenty = getThemeActivity().getResources().getDimensionPixelSize(R.dimen.twenty_dp);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(getThemeActivity());
        textView.setBackgroundColor(ContextCompat.getColor(getThemeActivity(), R.color.color_f8f8f8));
        textView.setLayoutParams(lp);
        textView.setPadding(twenty, ten, 0, ten);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(title);
        textView.setTextColor(ContextCompat.getColor(getThemeActivity(), R.color.color_999999));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        return textView;
    }

    private void bindThemeImage(int width, int height, SimpleViewHolder<VThemeItem> holder, VThemeItem item) {
        // A null item leaves the cell unchanged.
        if (item != null) {
            ImageView img = (ImageView) holder.findView(R.id.iv_image);
            ViewGroup.LayoutParams lp = img.getLayoutParams();
            lp.width = width;
            lp.height = height;
            img.setLayoutParams(lp);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            if (item.getType() == 1) {
                // The cover name is resolved to a drawable resource id, and the overlay icon gets
                // 5dp of padding on its right and bottom.
                img.setBackgroundResource(ViewUtils.getResourceIdByName(item.getTheme_img_cover()));
                ImageView imageView = (ImageView) holder.findView(R.id.imageView);
                int five = getThemeActivity().getResources().getDimensionPixelSize(R.dimen.five_dp);
                imageView.setPadding(0, 0, five, five);
            } else if (item.getType() == 0) {
                // The color string must be in a form Color.parseColor accepts, or it throws
                // IllegalArgumentException.
                img.setImageDrawable(ImageUtil.tintDrawable(ContextCompat.getDrawable(getThemeActivity(), R.drawable.ic_theme_color), Color.parseColor(item.getTheme_color())));
            }
        }
    }
}
