package com.selravo.wjz.home.operatecard2;

import android.databinding.ObservableArrayList;

import com.selravo.wjz.home.base.ActionListener;
import com.selravo.wjz.home.base.HomeBaseManager;
import com.selravo.wjz.home.entity.data.BasicResObj;
import com.selravo.wjz.home.entity.data.ArticalResObj;
import com.selravo.wjz.home.entity.data.flowcard.FlowCardResObj;
import com.selravo.wjz.home.entity.data.flowcard.FlowOperateCardDATA;
import com.lanrovan.wjz.databinding.ObservableString;

import java.util.List;

/**
 * Holds what FlowCard shows from the server's card data: the logo and the FlowCardResObj pictures. New data
 * tells the card, which binds again.
 */
public class FlowOperateCardViewModel extends HomeBaseManager<FlowOperateCardDATA> {
    public final ObservableString logoImage = new ObservableString();
    public final ObservableArrayList<FlowCardResObj> flowCards = new ObservableArrayList<>();
    public final ObservableArrayList<ArticalResObj> articles = new ObservableArrayList<>();
    private String logoLinkUrl;
    private ActionListener listener;

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public String getLogoLinkUrl() {
        return logoLinkUrl;
    }

    public void setCardData(FlowOperateCardDATA data) {
        bind(data);
    }

    @Override
    public void bind(FlowOperateCardDATA data) {
        if (data == null) {
            return;
        }
        logoImage.setValue(data.getLogo_img_url());
        logoLinkUrl = data.getLogo_link_url();
        flowCards.clear();
        List<BasicResObj> resources = data.getBasic_resource_list();
        if (resources != null) {
            for (BasicResObj res : resources) {
                FlowCardResObj item = new FlowCardResObj();
                item.setImg_url(res.getImg_url());
                item.setLink_url(res.getLink_url());
                flowCards.add(item);
            }
        }
        articles.clear();
        if (data.getArtical_resource_list() != null) {
            articles.addAll(data.getArtical_resource_list());
        }
        if (listener != null) {
            listener.onAction();
        }
    }
}
