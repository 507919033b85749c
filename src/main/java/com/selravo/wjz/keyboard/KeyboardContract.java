/*
 * Declares what a keyboard host calls on its presenter: one handler per key kind, each taking an
 * int key argument, setters for the target field, maximum and input listener, sound queries, and
 * formatting and commit actions.
 */
package com.selravo.wjz.keyboard;

import android.widget.EditText;

import com.selravo.wjz.keyboard2.KeyboardHost;

public interface KeyboardContract<T extends KeyboardHost> {

    //获取按键音量
    public float getVolume(int keyIndex);

    void setMaxValue(double maxValue);

    void setEditText(EditText editText);

    void setListener(CalculatorKeyboardPresenter.InputListener listener);

    void onDeleteKey(int keyIndex);

    boolean isKeySoundEnabled();

    String getSoundPath();

    void onPlusKey(int keyIndex);

    void formatText();

    void onConfirmKey(int keyIndex);

    void commitValue();

    void onDigitKey(int keyIndex);

    void onClearKey(int keyIndex);
}
