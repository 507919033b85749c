package com.selravo.wjz.home.entity;

import android.support.annotation.NonNull;

import com.selravo.wjz.home.base.ContentComparable;
import com.selravo.wjz.home.entity.data.CardDATA;
import com.selravo.wjz.home.entity.data.CardJsonObj;

/**
 * 卡片实体基类
 *
 * @param <D> 卡片业务内容
 */
public abstract class BaseCardEntity<D extends CardDATA> implements ContentComparable<BaseCardEntity>, Comparable<BaseCardEntity> {

    /*卡片ID*/
    public abstract long getId();

    /*类别ID*/
    public abstract int getTypeId();

    /*分组*/
    public abstract int getGroupTypeId();

    /*类别名字*/
    public abstract String getTypeName();

    /*卡片子标题*/
    public abstract String getSubTitle();

    /*卡片链接*/
    public abstract String getCardLinkUrl();

    /*卡片类型*/
    public abstract int getTemplateId();

    /*是否支持删除*/
    public abstract boolean supportDelete();

    /*卡片业务内容*/
    public abstract D getCardData();

    /*卡片业务内容*/
    public abstract void setCardData(D dataEntity);

    /**
     * Copies card content from another entity with the same data type D.
     */
    public abstract void copyFrom(BaseCardEntity<D> data);

    /**
     * Fills the card from its entry in the card list.
     */
    public abstract BaseCardEntity<D> applyFrom(CardJsonObj cardJsonObj);

    @Override
    public int compareTo(@NonNull BaseCardEntity baseCardEntity) {
        // Orders cards by template id, ascending. Returns -1 when the other id is larger, 0 when
        // the ids are equal and 1 otherwise.
        return baseCardEntity.getTemplateId() > getTemplateId() ? -1 : (baseCardEntity.getTemplateId() == getTemplateId() ? 0 : 1);
    }
}
