/*
 * Numeric keypad over KeyboardManager that maps each key code to a presenter call and uses
 * inputStarted to track whether the next digit appends to the current text or replaces it.
 */
package com.selravo.wjz.keyboard2;

import android.app.Activity;
import android.inputmethodservice.Keyboard;

import com.selravo.wjz.R;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.keyboard.BaseKeyboardPresenter;

public class NumKeyboardManager extends KeyboardManager<BaseKeyboardPresenter> {

    private final String TAG = "KeyBoardNumManager";
    public static final int KEY_SURE = -111111;
    public static final int KEY_CLEAR = -1111;
    public static final int KEY_POINT = 46;
    public static final int KEY_SURE_EQUALS = -1111111;
    public static final int KEY_SURE_SURE = -1111110;
    private final int keyBackspace = -111;
    private final int keyEquals = -11111111;

    /**
     * False means the next digit or point clears the text first; confirm and resetInput set it
     * false, and every other handled key sets it true.
     */
    private boolean inputStarted = false;

    public NumKeyboardManager(Activity activity) {
        super(activity);
    }

    /**
     * Makes the next digit or point replace the current text, as happens after confirm.
     */
    public void resetInput(){
        inputStarted = false;
    }

    @Override
    public int getKeyboardXmlRes() {
        return R.xml.keyboard_num_input;
    }

    @Override
    public void onKeyPress(int keyCode) {
        AppLog.log(TAG,"响应onPress");
        switch (keyCode){
            case keyEquals:
                getPresenter().onPlusKey(keyCode);
                inputStarted = true;
                break;
            // Confirm ends the entry, so the following digit replaces the confirmed value instead
            // of appending to it.
            case KEY_SURE:
                getPresenter().onConfirmKey(keyCode);
                inputStarted = false;
                break;
            case KEY_CLEAR:
                getPresenter().onClearKey(keyCode);
                inputStarted = true;
                break;
            case keyBackspace:
                getPresenter().onDeleteKey(keyCode);
                inputStarted = true;
                break;
            // 46 is the character code of '.'. Like a digit, the point starts a new number when
            // input has not started yet; that number is "0.", as a point into empty text is ignored.
            case KEY_POINT:
                if(!inputStarted){
                    getPresenter().onClearKey(keyCode);
                    getPresenter().onDigitKey(48);
                    inputStarted = true;
                }
                getPresenter().onDigitKey(keyCode);
                break;
            default:
                // Keyboard.KEYCODE_DELETE lands here and is ignored; only keyBackspace reaches
                // onDeleteKey.
                if(keyCode==Keyboard.KEYCODE_DELETE) {

                }else {
                    // For example, after confirm with text "12", a digit press clears the text and
                    // then inserts that digit, and later digits append to it.
                    if(!inputStarted){
                        getPresenter().onClearKey(keyCode);
                        getPresenter().onDigitKey(keyCode);
                        inputStarted = true;
                    }
                    else {
                        getPresenter().onDigitKey(keyCode);
                    }
                }
        }
    }
}
