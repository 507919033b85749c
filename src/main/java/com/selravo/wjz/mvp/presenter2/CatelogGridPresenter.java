/*
 * Drives a five-column grid of catalog icons on the bill detail screen. The constructor reads the
 * cell size, creates a SheetCatelogPresenter as the model that holds the catalog list, and wires a
 * DelegateAdapter to the RecyclerView with this class as its item delegate. Callers append
 * catalogs with setCatelogs. The adapter then calls createItem for each cell view and onBindItem
 * to bind the item and its icon, while clicks go to the listener passed in.
 */
package com.selravo.wjz.mvp.presenter2;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.adapter.BindingViewHolder;
import com.selravo.wjz.adapter.DelegateAdapter;
import com.selravo.wjz.adapter.ItemDelegate;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.databinding.LayoutTopImageBottomTextBinding;
import com.selravo.wjz.logic.BillCatalogHelper;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.presenter.SheetCatelogPresenter;
import com.selravo.wjz.mvp.view.BillEditView;

import java.util.List;

public class CatelogGridPresenter extends BasePresenter<BillEditView, SheetCatelogPresenter> implements ItemDelegate {
    /**
     * Shares the model's catalog list, so items added to the model show up once the adapter is
     * notified.
     */
    private DelegateAdapter<VUserSheetCatelog> catelogAdapter;
    private OnItemClickListener<VUserSheetCatelog> clickListener;
    /**
     * Pixel size of the eighty_one_dp dimension; used as both width and height of each cell and
     * exposed to callers through getIconSize.
     */
    private int iconSize;

    @Override
    protected Base getBaseActivity() {
        return getBillActivity();
    }

    public CatelogGridPresenter(BillEditView view, OnItemClickListener<VUserSheetCatelog> itemClickListener) {
        super(view);
        clickListener = itemClickListener;
        iconSize = getBillActivity().getResources().getDimensionPixelSize(R.dimen.eighty_one_dp);
        // The model must be set before initRecycler, which reads its catalog list.
        setModel(new SheetCatelogPresenter());
        initRecycler();
    }

    private void initRecycler() {
        catelogAdapter = new DelegateAdapter<VUserSheetCatelog>(getModel().getCatelogs(), this);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getBillActivity(), 5);
        RecyclerView recyclerView = getView().getView(R.id.rl_catelog_list);
        recyclerView.setAdapter(catelogAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    public void setCatelogs(List<VUserSheetCatelog> catelogs) {
        // Appends rather than replaces: with 10 items present and 5 added, the adapter is told
        // that 5 items were inserted starting at position 10.
        int insertPosition = getModel().getCatelogs().size();
        getModel().addCatelogs(catelogs);
        catelogAdapter.notifyItemRangeInserted(insertPosition, Integer.valueOf(catelogs.size()));
    }

    public int getIconSize() {
        return iconSize;
    }

    @Override
    public void onBindItem(BindingViewHolder holder, int pos) {
        VUserSheetCatelog catelog = getModel().getCatelogs().get(pos);
        // Sets binding variable id 9 to the catalog and runs the bindings at once, so the recycled
        // cell shows the new item before it is drawn.
        holder.getBinding().setVariable(9, catelog);
        holder.getBinding().executePendingBindings();
        ImageView imageView = (ImageView) holder.findView(R.id.iv_top_image);
        // The icon is set by hand from the catalog's icon code, separately from the data binding.
        imageView.setImageResource(BillCatalogHelper.getCatalogIconRes(catelog.getIcon_code()));
    }

    @Override
    public BindingViewHolder createItem(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(getBillActivity());
        View view = inflater.inflate(R.layout.layout_top_image_bottom_text, parent, false);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Forcing each cell to an iconSize square overrides the layout's own dimensions.
        layoutParams.width = iconSize;
        layoutParams.height = iconSize;
        view.setLayoutParams(layoutParams);

        LayoutTopImageBottomTextBinding binding = DataBindingUtil.bind(view);
        return new BindingViewHolder<>(view, binding, getModel().getCatelogs(), clickListener);
    }

    protected BillDetailsActivity getBillActivity() {
        // Requires the view to be a BillDetailsActivity; the cast fails for any other view.
        return (BillDetailsActivity) getView();
    }
}
