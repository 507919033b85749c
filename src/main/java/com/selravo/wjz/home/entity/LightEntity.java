/*
 * Same head handling as the product cards, used by the light card. applyFrom fills the head from a
 * card list entry, apply and copyFrom take it from another entity, and compareContent checks it.
 * The content object is set and read only through setCardData and getCardData. Copying and
 * comparing never touch it, so content changes alone do not make two cards differ.
 */
package com.selravo.wjz.home.entity;

import android.text.TextUtils;

import com.selravo.wjz.home.entity.data.CardDATA;
import com.selravo.wjz.home.entity.data.CardJsonObj;

/**
 * A card the home screen adds by itself (the budget light card); its content is loaded locally.
 */
public class LightEntity<D extends CardDATA> extends BaseCardEntity<D> {
    private long id;
    private int typeId;
    private int groupTypeId;
    private String typeName;
    private String subTitle;
    private String cardLinkUrl;
    private int templateId;
    private boolean supportDelete;
    /**
     * Untouched by applyFrom, apply and copyFrom; only setCardData replaces it.
     */
    private D cardData;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getTypeId() {
        return typeId;
    }

    @Override
    public int getGroupTypeId() {
        return groupTypeId;
    }

    @Override
    public String getTypeName() {
        return typeName;
    }

    @Override
    public String getSubTitle() {
        return subTitle;
    }

    @Override
    public String getCardLinkUrl() {
        return cardLinkUrl;
    }

    @Override
    public int getTemplateId() {
        return templateId;
    }

    @Override
    public boolean supportDelete() {
        return supportDelete;
    }

    @Override
    public D getCardData() {
        return cardData;
    }

    @Override
    public void setCardData(D cardData) {
        this.cardData = cardData;
    }

    /** Takes the card's head (id, type, names, link, template, deletable) from the card list. */
    @Override
    public LightEntity<D> applyFrom(CardJsonObj cardJsonObj) {
        this.id = cardJsonObj.card_id;
        this.typeId = cardJsonObj.card_type_id;
        this.groupTypeId = cardJsonObj.card_group_type_id;
        this.typeName = cardJsonObj.card_type_name;
        this.subTitle = cardJsonObj.card_sub_title;
        this.cardLinkUrl = cardJsonObj.card_link;
        this.templateId = cardJsonObj.card_template_id;
        this.supportDelete = cardJsonObj.card_support_delete;
        // Returns this, so creating and filling a card can be chained.
        return this;
    }

    /** Takes the head of another card; the content stays. */
    public void apply(BaseCardEntity entity) {
        this.id = entity.getId();
        this.typeId = entity.getTypeId();
        this.groupTypeId = entity.getGroupTypeId();
        this.typeName = entity.getTypeName();
        this.subTitle = entity.getSubTitle();
        this.cardLinkUrl = entity.getCardLinkUrl();
        this.templateId = entity.getTemplateId();
        this.supportDelete = entity.supportDelete();
    }

    @Override
    public void copyFrom(BaseCardEntity<D> data) {
        // Copies only the head, so the light card keeps the advice list it already holds.
        apply(data);
    }

    @Override
    public boolean compareContent(BaseCardEntity other) {
        // False for null. Numbers are compared with ==, and strings with TextUtils.equals, where
        // null equals null. Any differing field, such as templateId 3 against 4, gives false.
        return other != null && id == other.getId() && typeId == other.getTypeId()
                && groupTypeId == other.getGroupTypeId() && templateId == other.getTemplateId()
                && supportDelete == other.supportDelete()
                && TextUtils.equals(typeName, other.getTypeName())
                && TextUtils.equals(subTitle, other.getSubTitle())
                && TextUtils.equals(cardLinkUrl, other.getCardLinkUrl());
    }
}
