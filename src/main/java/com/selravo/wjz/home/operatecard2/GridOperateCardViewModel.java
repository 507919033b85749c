package com.selravo.wjz.home.operatecard2;

import android.databinding.ObservableArrayList;

import com.selravo.wjz.home.base.ActionListener;
import com.selravo.wjz.home.base.HomeBaseManager;
import com.selravo.wjz.home.entity.data.BasicResObj;
import com.selravo.wjz.home.entity.data.gridcard.GridCardResObj;
import com.selravo.wjz.home.entity.data.gridcard.GridOperateCardDATA;
import com.lanrovan.wjz.databinding.ObservableString;

import java.util.List;

/**
 * Holds what GridCard shows from the server's card data: the logo and the GridCardResObj pictures. New data
 * tells the card, which binds again.
 */
public class GridOperateCardViewModel extends HomeBaseManager<GridOperateCardDATA> {
    public final ObservableString logoImage = new ObservableString();
    public final ObservableArrayList<GridCardResObj> gridCards = new ObservableArrayList<>();

    private String logoLinkUrl;
    private ActionListener listener;

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public String getLogoLinkUrl() {
        return logoLinkUrl;
    }

    public void setCardData(GridOperateCardDATA data) {
        bind(data);
    }

    @Override
    public void bind(GridOperateCardDATA data) {
        if (data == null) {
            return;
        }
        logoImage.setValue(data.getLogo_img_url());
        logoLinkUrl = data.getLogo_link_url();
        gridCards.clear();
        List<BasicResObj> resources = data.getBasic_resource_list();
        if (resources != null) {
            for (BasicResObj res : resources) {
                GridCardResObj item = new GridCardResObj();
                item.setImg_url(res.getImg_url());
                item.setLink_url(res.getLink_url());
                gridCards.add(item);
            }
        }

        if (listener != null) {
            listener.onAction();
        }
    }
}
