/*
 * Base for product cards. It reloads by restarting the held presenter, if any, and reports order 0
 * and the Product category. It turns the card's own events into calls on the host's action
 * listener, tagged with the entity's id and type id. Each notify helper does nothing while no
 * listener is set.
 */
package com.selravo.wjz.home.card;

import android.databinding.ViewDataBinding;

import com.selravo.wjz.home.base.PresenterHolder;
import com.selravo.wjz.home.card.category.CardCategory;
import com.selravo.wjz.home.entity.BaseProductEntity;

public abstract class ProductCardViewModel<T extends BaseProductEntity, R extends ViewDataBinding> extends
		CardViewModel<T, R> implements PresenterHolder {

	/**
	 * Starts true. Subclasses may set it to false to keep the card from being dismissed, and
	 * isDismissible returns it as is.
	 */
	protected boolean dismissible = true;

	@Override
	public void reloadData() {
		if(getPresenter()!=null){
			getPresenter().start();
		}
	}

	@Override
	public int getOrder() {
		return 0;
	}

	@Override
	public CardCategory getCardStyle() {
		return CardCategory.Product;
	}

	@Override
	public boolean isDismissible() {
		return dismissible;
	}

	@Override
	public void setActionListener(CardActionListener actionListener) {
		this.actionListener = actionListener;
	}

	protected CardActionListener actionListener;

	protected void notifyItemClick() {
		if (this.actionListener != null) {
			// The dismiss flag passed is always false for a plain item click.
			actionListener.onItemClick(getEntity().getId(), getEntity().getTypeId(), false);
		}
	}

	public void setChecked(boolean isChecked){
		if(this.actionListener!=null){
			actionListener.onItemCheckedChanged(getEntity().getId(),getEntity().getTypeId(),isChecked);
		}
	}
	/**
	 * Synchronized on this view model, so concurrent callers deliver onDataChanged one at a time.
	 */
	protected synchronized void notifyDataChanged() {
		if (this.actionListener != null) {
			actionListener.onDataChanged();
		}
	}
}
