/*
 * One article line of an operate card, holding a title, a link and a tag picture. compareContent
 * returns true only for a non-null other whose three strings all match, with two nulls counting as
 * equal.
 */
package com.selravo.wjz.home.entity.data;

import android.text.TextUtils;
import com.selravo.wjz.home.base.ContentComparable;

/**
 * An article line of an operate card.
 */
public class ArticalResObj implements ContentComparable<ArticalResObj> {
    private String title;
    private String link_url;
    private String tag_img_url;

    public String getTitle() {
        return title;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getTag_img_url() {
        return tag_img_url;
    }

    public void setTag_img_url(String tag_img_url) {
        this.tag_img_url = tag_img_url;
    }

    @Override
    public boolean compareContent(ArticalResObj other) {
        // The fields of other are read directly, which Java allows between objects of the same
        // class.
        return other != null && TextUtils.equals(title, other.title)
                && TextUtils.equals(link_url, other.link_url)
                && TextUtils.equals(tag_img_url, other.tag_img_url);
    }
}
