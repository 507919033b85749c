package com.selravo.wjz.home.operatecard2;

import android.databinding.ObservableArrayList;

import com.selravo.wjz.home.base.ActionListener;
import com.selravo.wjz.home.base.HomeBaseManager;
import com.selravo.wjz.home.entity.data.BasicResObj;
import com.selravo.wjz.home.entity.data.OperateCardDATA;
import com.lanrovan.wjz.databinding.ObservableString;

import java.util.List;

import rx.functions.Func0;

/**
 * Holds what an operate card shows from the server's card data: the logo and the pictures, each made by the
 * card's resource-object factory. New data tells the card, which binds again.
 */
public class OperateCardResViewModel<DATA extends OperateCardDATA<DATA>, RES extends BasicResObj> extends HomeBaseManager<DATA> {
    public final ObservableString logoImage = new ObservableString();
    protected final ObservableArrayList<RES> cards = new ObservableArrayList<>();
    private final Func0<RES> newCard;
    private String logoLinkUrl;
    private ActionListener listener;

    protected OperateCardResViewModel(Func0<RES> newCard) {
        this.newCard = newCard;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public String getLogoLinkUrl() {
        return logoLinkUrl;
    }

    public void setCardData(DATA data) {
        bind(data);
    }

    @Override
    public void bind(DATA data) {
        if (data == null) {
            return;
        }
        logoImage.setValue(data.getLogo_img_url());
        logoLinkUrl = data.getLogo_link_url();
        cards.clear();
        List<BasicResObj> resources = data.getBasic_resource_list();
        if (resources != null) {
            for (BasicResObj res : resources) {
                RES item = newCard.call();
                item.setImg_url(res.getImg_url());
                item.setLink_url(res.getLink_url());
                cards.add(item);
            }
        }
        bindMore(data);
        if (listener != null) {
            listener.onAction();
        }
    }

    /** What a card shows beyond the logo and the pictures, filled before the card is told. */
    protected void bindMore(DATA data) {
    }
}
