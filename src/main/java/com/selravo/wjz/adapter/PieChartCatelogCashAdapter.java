/*
 * Binds one pie-chart category row: tints the row image with the category colour, shows the
 * category name and its amount prefixed by the current currency symbol, and greys out both texts
 * unless the item is chosen.
 */
package com.selravo.wjz.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.selravo.wjz.R;
import com.selravo.wjz.adapter.base.BaseRecyclerAdapter;
import com.selravo.wjz.adapter.base.ItemViewHolder;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.utils.MoneyUtils;
import com.selravo.wjz.utils.ViewUtils;

import java.util.List;

public class PieChartCatelogCashAdapter extends BaseRecyclerAdapter<UserCatelogNameIconCount> {

	/**
	 * @param context
	 *            上下文环境
	 *
	 * @param itemLayoutId
	 *            adapter item 的layout
	 */
	public PieChartCatelogCashAdapter(Context context, int itemLayoutId, List<UserCatelogNameIconCount> data) {
		super(context, itemLayoutId, data);
	}

	@Override
	public void convert(ItemViewHolder holder, UserCatelogNameIconCount item, int pos) {
		// The same colour is passed for both selector states, so the tint does not change with the
		// view's state.
		ViewUtils.applyTint(holder.getView(R.id.item_pie_chart_catelogcash_img), TintHelper.createStateSelector(item.getColor(), item.getColor()));
		holder.setText(R.id.item_pie_chart_catelogcash_catelogname, item.getCatelogName());
		String c = PresenterController.getInstance().getCurrency();
		// The cash value goes through MoneyUtils.toDecimal before formatting, and the symbol is
		// looked up from the currency code on every bind.
		holder.setText(R.id.item_pie_chart_catelogcash_cash, PresenterController.getInstance().getCurrencySymbol(c) + MoneyUtils.formatMoney(MoneyUtils.toDecimal(item.getCash())));

		// Both branches set both texts, so a recycled holder never keeps the previous row's
		// colours.
		if (item.isChoose()) {
			holder.setTextColor(R.id.item_pie_chart_catelogcash_catelogname, ContextCompat.getColor(context, R.color.color_333333));
			holder.setTextColor(R.id.item_pie_chart_catelogcash_cash, ContextCompat.getColor(context, R.color.color_333333));
		} else {
			holder.setTextColor(R.id.item_pie_chart_catelogcash_catelogname, ContextCompat.getColor(context, R.color.color_999999));
			holder.setTextColor(R.id.item_pie_chart_catelogcash_cash, ContextCompat.getColor(context, R.color.color_999999));
		}
	}

}
