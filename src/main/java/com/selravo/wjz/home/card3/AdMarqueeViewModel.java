/*
 * Holds the observable text, id and visibility of one marquee ad for data binding, and reports a
 * tap to the listener with the id currently bound. bindMarquee fills all three fields and shows
 * the marquee. A null listener makes taps do nothing.
 */
package com.selravo.wjz.home.card3;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableLong;
import android.view.View;

import com.selravo.wjz.model.api.response.RespBootPic;
import com.lanrovan.wjz.databinding.ObservableString;

public class AdMarqueeViewModel {
    public interface AdMarqueeListener{
        void onMarqueeIdClick(long id);
    }
    public ObservableString marqueeText = new ObservableString();
    public ObservableBoolean marqueeVisible = new ObservableBoolean(false);
    public ObservableLong marqueeId = new ObservableLong();
    private AdMarqueeListener listener;
    public AdMarqueeViewModel(AdMarqueeListener listener){
        this.listener=listener;
    }
    public void onMarqueeClick(View v){
        if(listener!=null){
            // The id is read at click time, so the most recent bindMarquee decides which id is
            // reported.
            listener.onMarqueeIdClick(marqueeId.get());
        }
    }
    public void bindMarquee(RespBootPic.AdMarquee marquee){
        marqueeText.setValue(marquee.getContent());
        marqueeId.set(marquee.getId());
        marqueeVisible.set(true);
    }
}
