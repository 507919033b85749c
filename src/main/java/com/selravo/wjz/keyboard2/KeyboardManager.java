/*
 * Builds a key panel from the XML the subclass names, attaches it to the activity's decor view on
 * first show, and routes touches to a KeyboardContract presenter. A key touch plays a scaled
 * sound, and the completed key calls the subclass's onKeyPress. Showing asks the presenter to
 * format its text and hiding asks it to commit the value, each before the visibility listener is
 * told. A presenter must be set through setPresenter before show, hide or any key press, as those
 * paths call it directly.
 */
package com.selravo.wjz.keyboard2;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.keyboard.KeyboardContract;
import com.selravo.wjz.ui.MyKeyboardView;
import com.selravo.wjz.utils.DeviceUtils;
import com.selravo.wjz.utils.SoundPlayer;

import java.util.List;

public abstract class KeyboardManager<T extends KeyboardContract> implements KeyboardHost<T> {

    private final String TAG = "KeyBoardManager";

    private Activity activity;
    private String soundKey;
    private double scale;
    private MyKeyboardView keyboardView;
    private View keyboardContainer;
    private FrameLayout decorView;
    private OnKeyboardVisibilityListener visibilityListener;
    private int keyboardHeight;
    private T presenter;

    public interface OnKeyboardVisibilityListener {
        void onKeyboardShow(int height);
        void onKeyboardHidden();
    }

    /**
     * getKeyboardXmlRes runs inside this superclass constructor, so a subclass must return its
     * resource without reading its own fields, which are not yet assigned. keyListener is already
     * set here because field initializers run before this body.
     */
    public KeyboardManager(Activity activity){
        this.activity = activity;

        Keyboard keyboard = new Keyboard(activity, getKeyboardXmlRes());
        decorView = (FrameLayout) activity.getWindow().getDecorView();
        keyboardContainer = LayoutInflater.from(activity).inflate(R.layout.layout_num_input_view, null);
        keyboardView = keyboardContainer.findViewById(R.id.kv_num);
        keyboardView.setKeyboard(keyboard);

        keyboardView.setOnKeyboardActionListener(keyListener);

        // 测量键盘高度
        keyboardHeight = measureKeyboardHeight();
    }

    /**
     * UNSPECIFIED in both dimensions makes the view report its natural height; the constructor
     * stores this once as the height passed to onKeyboardShow.
     */
    public int measureKeyboardHeight() {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        keyboardView.measure(widthSpec, heightSpec);
        return keyboardView.getMeasuredHeight();
    }

    /**
     * setPresenter also forwards the stored scale, so either call order gives the presenter the
     * same value; without setScale the presenter gets 0.0.
     */
    public void setScale(double scale){
        this.scale = scale;
        if(presenter != null){
            presenter.setMaxValue(scale);
        }
    }

    @Override
    public void show(){
        // Acts only when the view is GONE, so a second show while visible does nothing. The
        // container, inflated with no parent, is added to the decor view once and stays attached
        // across hides, while its layout params are refreshed on each show.
        if(keyboardView!=null && keyboardView.getVisibility()==View.GONE){
            keyboardView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams parentLpm = DeviceUtils.getContentLayoutParams(activity, keyboardContainer);

            keyboardContainer.setLayoutParams(parentLpm);
            if(keyboardContainer.getParent()==null)
                decorView.addView(keyboardContainer);

            getPresenter().formatText();

            if(visibilityListener!=null){
                visibilityListener.onKeyboardShow(keyboardHeight);
            }
        }
    }

    public boolean isShowing(){
        return keyboardView!=null && keyboardView.getVisibility()==View.VISIBLE;
    }

    @Override
    public void hide(){
        // Only the keyboard view is hidden; the container stays in the decor view. The presenter
        // commits its value before the listener hears of the hide.
        if(keyboardView!=null && keyboardView.getVisibility()==View.VISIBLE){
            keyboardView.setVisibility(View.GONE);
            getPresenter().commitValue();

            if(visibilityListener!=null){
                visibilityListener.onKeyboardHidden();
            }
        }
    }

    public void setPresenter(T presenter){
        this.presenter = presenter;
        // The sound path is read only here, so if key sound is off at this point, soundKey stays
        // unset and onPress plays nothing even after sound is enabled later. A null presenter
        // throws NullPointerException.
        if(this.presenter.isKeySoundEnabled()) {
            this.soundKey = this.presenter.getSoundPath();
        }
        this.presenter.setMaxValue(scale);
    }

    public void onBind() {

    }

    public T getPresenter() {
        return presenter;
    }

    @Override
    public void invalidateKey(int primaryCode) {
        keyboardView.invalidateKey(primaryCode);
    }

    @Override
    public Object[] findKey(int keyCode) {
        // Returns the first key whose first or second code matches, as {index, key}, or null when
        // none does; a key with codes {7, 8} is found by 7 and by 8.
        List<Keyboard.Key> keys = keyboardView.getKeyboard().getKeys();
        int count = keys.size();
        Keyboard.Key key;
        for (int i = 0; i < count; i++) {
            key = keys.get(i);

            if (key.codes[0] == keyCode || (key.codes.length >= 2 && key.codes[1] == keyCode)) {
                return new Object[]{i, key};
            }
        }

        return null;
    }

    @Override
    public MyKeyboardView getKeyboardView() {
        return keyboardView;
    }

    private KeyboardView.OnKeyboardActionListener keyListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onPress(int primaryCode) {
            if(getPresenter().isKeySoundEnabled()) {
                // 按键音量按 0.8 缩放
                float vol = getPresenter().getVolume(primaryCode) * 0.8f;
                if (vol != 0f && !TextUtils.isEmpty(soundKey)) {
                    SoundPlayer.playAssetAsync(soundKey, vol);
                }
            }
        }

        @Override
        public void onRelease(int primaryCode) {
            AppLog.log(TAG,"响应onRelease");
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            onKeyPress(primaryCode);
            AppLog.log(TAG,"响应onKey");
        }

        @Override
        public void onText(CharSequence text) {}

        @Override
        public void swipeLeft() {}

        @Override
        public void swipeRight() {}

        @Override
        public void swipeDown() {}

        @Override
        public void swipeUp() {}
    };

    public void setVisibilityListener(OnKeyboardVisibilityListener listener) {
        this.visibilityListener = listener;
    }
}
