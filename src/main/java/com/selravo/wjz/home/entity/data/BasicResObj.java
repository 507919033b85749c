/*
 * A picture and its link. The self-typed parameter lets each subclass compare against its own
 * type. compareContent reads other through getters, so a subclass that overrides them is compared
 * through its overrides.
 */
package com.selravo.wjz.home.entity.data;

import android.text.TextUtils;
import com.selravo.wjz.home.base.ContentComparable;

/**
 * A picture resource of an operate card: the picture and where a tap leads.
 */
public class BasicResObj<T extends BasicResObj> implements ContentComparable<T> {
    protected String img_url;
    protected String link_url;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    @Override
    public boolean compareContent(T other) {
        // Subclass fields are not compared. Two FlowCardResObj with the same picture and link but
        // different positions compare as equal.
        return other != null && TextUtils.equals(img_url, other.getImg_url())
                && TextUtils.equals(link_url, other.getLink_url());
    }
}
