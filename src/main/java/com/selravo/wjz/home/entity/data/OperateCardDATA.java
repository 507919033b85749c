/*
 * Holds a generic card's link, logo image and logo link, plus article and basic resource lists.
 * applyFrom fills these five fields from a card list entry and copyFrom fills them from another
 * instance. Both return this for chaining, or null for null input without touching any field.
 * compareContent tells whether another instance shows the same content by comparing the strings
 * and then each list element by element.
 */
package com.selravo.wjz.home.entity.data;

import android.text.TextUtils;

import com.selravo.wjz.home.base.ContentComparable;

import java.util.ArrayList;
import java.util.List;

/*通用卡片内容数据*/
public class OperateCardDATA<R extends OperateCardDATA> implements ContentComparable<R>,CardDATA,IApplyFrom<OperateCardDATA<R>,CardJsonObj> {

    /*卡片链接*/
    protected String card_link;

    /*logo图片*/
    protected String logo_img_url;

    /*logo点击 跳转链接*/
    protected String logo_link_url;

    /*文章资源*/
    protected List<ArticalResObj> artical_resource_list = new ArrayList<>();

    /*基础资源*/
    protected List<BasicResObj> basic_resource_list = new ArrayList<>();

    public String getCard_link() {
        return card_link;
    }

    public void setCard_link(String card_link) {
        this.card_link = card_link;
    }

    public String getLogo_img_url() {
        return logo_img_url;
    }

    public void setLogo_img_url(String logo_img_url) {
        this.logo_img_url = logo_img_url;
    }

    public String getLogo_link_url() {
        return logo_link_url;
    }

    public void setLogo_link_url(String logo_link_url) {
        this.logo_link_url = logo_link_url;
    }

    public List<ArticalResObj> getArtical_resource_list() {
        return artical_resource_list;
    }

    public void setArtical_resource_list(List<ArticalResObj> artical_resource_list) {
        this.artical_resource_list = artical_resource_list;
    }

    public List<BasicResObj> getBasic_resource_list() {
        return basic_resource_list;
    }

    public void setBasic_resource_list(List<BasicResObj> basic_resource_list) {
        this.basic_resource_list = basic_resource_list;
    }

    /*构建组装*/
    @Override
    public OperateCardDATA<R> applyFrom(CardJsonObj cardJsonObj) {
        if (cardJsonObj == null) {
            return null;
        }
        this.card_link = cardJsonObj.card_link;
        this.logo_img_url = cardJsonObj.logo_img_url;
        this.logo_link_url = cardJsonObj.logo_link_url;
        // The lists are taken by reference, not copied, so this object and the CardJsonObj hold
        // the same list objects.
        this.artical_resource_list = cardJsonObj.artical_resource_list;
        this.basic_resource_list = cardJsonObj.basic_resource_list;
        return this;
    }

    public OperateCardDATA<R> copyFrom(OperateCardDATA<R> r) {
        if (r == null) {
            return null;
        }
        this.card_link = r.card_link;
        this.logo_img_url = r.logo_img_url;
        this.logo_link_url = r.logo_link_url;
        // As in applyFrom, both instances now hold the same resource lists, so a change made
        // through one is seen by the other.
        this.artical_resource_list = r.artical_resource_list;
        this.basic_resource_list = r.basic_resource_list;
        return this;
    }

    @Override
    public boolean compareContent(R oldItem) {
        if (oldItem == null) {
            return false;
        }
        // TextUtils.equals counts two nulls as equal, so two cards with no logo link still match.
        // Any differing field returns false.
        return TextUtils.equals(this.card_link, oldItem.getCard_link())
                && TextUtils.equals(this.logo_img_url, oldItem.getLogo_img_url())
                && TextUtils.equals(this.logo_link_url, oldItem.getLogo_link_url())
                && compareList(this.artical_resource_list, oldItem.getArtical_resource_list())
                && compareList(this.basic_resource_list, oldItem.getBasic_resource_list());
    }

    private boolean compareList(List<? extends ContentComparable> list, List<? extends ContentComparable> oldList) {

        if (list == null && oldList == null) {
            return true;
        }

        if (list == null || oldList == null || list.size() != oldList.size()) {
            return false;
        }

        // Elements are paired by position, so the same items in another order fail unless each
        // pair still compares as equal. For example, [a, b] against [a, b, c] fails on size before
        // any pair is compared.
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).compareContent(oldList.get(i))) {
                return false;
            }
        }

        return true;
    }
}
