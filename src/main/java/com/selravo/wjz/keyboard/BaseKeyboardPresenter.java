/*
 * Holds the keyboard host given at construction, exposed through getModel, and supplies silent
 * sound defaults: key sound off, volume 0 and an empty sound path.
 */
package com.selravo.wjz.keyboard;

import com.selravo.wjz.keyboard2.KeyboardHost;

public abstract class BaseKeyboardPresenter<T extends KeyboardHost> implements KeyboardContract<T> {

    private T model;

    public BaseKeyboardPresenter(T model){
        this.model=model;
    }

    public T getModel(){
        return model;
    }

    @Override
    public boolean isKeySoundEnabled() {
        return false;
    }

    @Override
    public float getVolume(int keyIndex) {
        return 0;
    }

    @Override
    public String getSoundPath() {
        return "";
    }
}
