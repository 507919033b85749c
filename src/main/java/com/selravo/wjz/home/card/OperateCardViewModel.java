/*
 * Base for operate cards. These are always dismissible, report the Operate category, and reload by
 * handing their entity's card data to their manager. The class stores the action listener and
 * selection callback the host sets, so subclasses can use them.
 */
package com.selravo.wjz.home.card;

import android.databinding.ViewDataBinding;

import com.selravo.wjz.home.base.ActionListener;
import com.selravo.wjz.home.base.HomeBaseManager;
import com.selravo.wjz.home.base.IdSelectionListener;
import com.selravo.wjz.home.base.ManagerHolder;
import com.selravo.wjz.home.card.category.CardCategory;
import com.selravo.wjz.home.entity.OperateEntity;

public abstract class OperateCardViewModel<T extends OperateEntity, R extends ViewDataBinding, F extends HomeBaseManager> extends
		CardViewModel<T, R> implements ManagerHolder<F>, ActionListener {

    @Override
	public CardCategory getCardStyle() {
		return CardCategory.Operate;
	}

	@Override
	public void reloadData() {
		// Requires getManager() and getEntity() to return non-null values here. Unlike the product
		// and light cards, nothing checks for null before this call.
		getManager().bind(getEntity().getCardData());
	}

	@Override
	public boolean isDismissible() {
		return true;
	}

	@Override
	public void setActionListener(CardActionListener actionListener) {
		this.actionListener = actionListener;
	}

	protected CardActionListener actionListener;


	@Override
	public void setCardCallback(IdSelectionListener callback) {
		this.callback = callback;
	}

	public IdSelectionListener callback;

}
