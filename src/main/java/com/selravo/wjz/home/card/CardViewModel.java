/*
 * Abstract base for a home-screen card's view model, typed by the card entity it shows and the
 * generated binding it fills. The host hands each card its binding, entity, selection callback and
 * action listener through the abstract setters, and reads the entity back through getEntity. The
 * lifecycle hooks are empty defaults, so subclasses override only the ones they need.
 * CardActionListener is the channel through which a card reports clicks, item check changes and
 * data changes back to its host.
 */
package com.selravo.wjz.home.card;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.selravo.wjz.home.base.IdSelectionListener;
import com.selravo.wjz.home.base.Reloadable;
import com.selravo.wjz.home.card.api.CardInfo;
import com.selravo.wjz.home.entity.BaseCardEntity;

public abstract class CardViewModel<T extends BaseCardEntity,R extends ViewDataBinding> implements Reloadable, CardInfo {

    /**
     * Defaults to true, so a card counts as enabled until setEnabled(false) is called.
     */
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    /**
     * 用于绑定界面元素的ViewDataBinding
     *
     * @param binding 元素的ViewDataBinding
     */
    public abstract void bindBinding(R binding);

    /**
     * 设置,处理卡片点击事件的回调
     */
    public abstract void setCardCallback(IdSelectionListener callback);

    public abstract void setActionListener(CardActionListener actionListener);

    /**
     * 绑定卡片数据
     */
    public abstract void bindEntity(T data);

    public abstract int getViewType();

    /**
     * The operate and product subclasses below decide this. Operate cards return a fixed true, and
     * product cards return a field they can change.
     */
    public abstract boolean isDismissible();


    /**
     * Empty default. Override it to react when the card is shown to or hidden from the user.
     */
    public void onVisibilityChanged(boolean isVisibleToUser){

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    public void onStop() {

    }

    public void onRefresh(){

    }
    /**
     * 获得卡片的数据实体,用于对卡片数据进行相关操作
     */
    public abstract T getEntity();


    /**
     * 用于卡片相关操作的回调
     */
    public interface CardActionListener {

        /**
         * 卡片发生点击事件
         *
         * @param view
         * @param viewModel
         */
        void onCardViewClick(View view, CardViewModel viewModel);

        /**
         * 卡片内部的Item点击回调
         *
         * @param id
         * @param typeId
         * @param dismiss
         */
        void onItemClick(long id, int typeId, boolean dismiss);

        /**
         * 卡片内部的Item切换选中状态的回调
         *
         * @param id
         * @param typeId
         * @param checked
         */
        void onItemCheckedChanged(long id, int typeId, boolean checked);

        /**
         * 卡片数据发生变化回调
         */
        void onDataChanged();

    }
}
