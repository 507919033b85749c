package com.selravo.wjz.home.operatecard2;

import android.databinding.ObservableArrayList;

import com.selravo.wjz.home.base.ActionListener;
import com.selravo.wjz.home.base.HomeBaseManager;
import com.selravo.wjz.home.entity.data.BasicResObj;
import com.selravo.wjz.home.entity.data.pagercard.PagerCardResObj;
import com.selravo.wjz.home.entity.data.pagercard.PagerOperateCardDATA;
import com.lanrovan.wjz.databinding.ObservableString;

import java.util.List;

/**
 * Holds what PagerCard shows from the server's card data: the logo and the PagerCardResObj pictures. New data
 * tells the card, which binds again.
 */
public class PagerOperateCardViewModel extends HomeBaseManager<PagerOperateCardDATA> {
    public final ObservableString logoImage = new ObservableString();
    public final ObservableArrayList<PagerCardResObj> pagerCards = new ObservableArrayList<>();

    private String logoLinkUrl;
    private ActionListener listener;

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public String getLogoLinkUrl() {
        return logoLinkUrl;
    }

    public void setCardData(PagerOperateCardDATA data) {
        bind(data);
    }

    @Override
    public void bind(PagerOperateCardDATA data) {
        if (data == null) {
            return;
        }
        logoImage.setValue(data.getLogo_img_url());
        logoLinkUrl = data.getLogo_link_url();
        pagerCards.clear();
        List<BasicResObj> resources = data.getBasic_resource_list();
        if (resources != null) {
            for (BasicResObj res : resources) {
                PagerCardResObj item = new PagerCardResObj();
                item.setImg_url(res.getImg_url());
                item.setLink_url(res.getLink_url());
                pagerCards.add(item);
            }
        }

        if (listener != null) {
            listener.onAction();
        }
    }
}
