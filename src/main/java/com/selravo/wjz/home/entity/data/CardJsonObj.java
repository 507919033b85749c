package com.selravo.wjz.home.entity.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One home card as the server's card list and the cached list hold it (gson). Cards of group 1
 * show the app's own figures; cards of group 2 show served pictures and articles.
 */
public class CardJsonObj {
    public static final int GROUP_PRODUCT = 1;
    public static final int GROUP_OPERATE = 2;

    public long card_id;
    public int card_type_id;
    public int card_group_type_id;
    public String card_type_name;
    public String card_sub_title;
    public String card_link;
    public int card_template_id;
    public boolean card_support_delete;
    public String logo_img_url;
    public String logo_link_url;
    public List<ArticalResObj> artical_resource_list = new ArrayList<>();
    public List<BasicResObj> basic_resource_list = new ArrayList<>();

    public boolean isProductType() {
        return card_group_type_id == GROUP_PRODUCT;
    }

    public boolean isOperateType() {
        return card_group_type_id == GROUP_OPERATE;
    }

    public void setLogo_img_url(String logo_img_url) {
        this.logo_img_url = logo_img_url;
    }

    /** Copies every field; the resource lists are shared, not copied. */
    public void copyFrom(CardJsonObj other) {
        this.card_id = other.card_id;
        this.card_type_id = other.card_type_id;
        this.card_group_type_id = other.card_group_type_id;
        this.card_type_name = other.card_type_name;
        this.card_sub_title = other.card_sub_title;
        this.card_link = other.card_link;
        this.card_template_id = other.card_template_id;
        this.card_support_delete = other.card_support_delete;
        this.logo_img_url = other.logo_img_url;
        this.logo_link_url = other.logo_link_url;
        this.artical_resource_list = other.artical_resource_list;
        this.basic_resource_list = other.basic_resource_list;
    }
}
