/*
 * Turns key presses from a custom keyboard into edits of an amount in the bound EditText, where
 * the text may be a sum of operands joined by '+'. Each key handler reads the text and cursor,
 * checks the would-be result against isValidAmount and maxValue, and edits only when it passes.
 * The confirm key, found through the host by code -111111, keeps its mode in codes[1]: -1111111
 * shows the equals icon and evaluates the sum, -1111110 shows the sure icon and hides the
 * keyboard. While no EditText is bound, every key handler does nothing.
 */
package com.selravo.wjz.keyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.keyboard2.KeyboardHost;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.view.ToastManager;
import com.selravo.wjz.utils.MoneyUtils;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CalculatorKeyboardPresenter extends BaseKeyboardPresenter<KeyboardHost> {
    /**
     * Upper bound for the sum of all operands; the default equals the largest value isValidAmount
     * accepts, seven integer digits and two decimals.
     */
    private double maxValue = 9999999.99;
    private Context context;
    private EditText editText;
    /**
     * Receives rejected digit input and the text changes made by the digit and delete keys.
     */
    private InputListener outputListener;
    private ValueCommitListener sumListener;


    public CalculatorKeyboardPresenter(Context context, EditText editText,
                                       KeyboardHost host) {
        super(host);
        this.context = context;
        this.editText = editText;
    }

    public CalculatorKeyboardPresenter(Context context, KeyboardHost host) {
        this(context, null, host);
    }

    /**
     * 输入数字
     */
    @Override
    public void onDigitKey(int index) {
        if (editText != null) {
            // The key index is used as a character code; keys whose character fails
            // MoneyUtils.isNumber are ignored.
            CharSequence input = Character.toString((char) index);
            if (StringUtil.isNotEmpty(input.toString()) && MoneyUtils.isNumber(input.toString())) {
                Editable editable = editText.getText();
                int start = editText.getSelectionStart();
                String text = editable.toString();
                boolean isValid = false;
                if (input.toString().equals(".")) {
                    // A dot on an empty field is ignored.
                    if (StringUtil.isNotEmpty(text)) {
                        // Only the operand around the cursor is checked, with the dot inserted at
                        // the cursor. A lone dot is refused.
                        int from = text.lastIndexOf('+', start - 1) + 1;
                        // With text "12+3" and the cursor at 4, from is 3 and to falls back to 4,
                        // so the candidate "3." is checked and accepted.
                        int to = text.indexOf('+', start);
                        if (to < 0) {
                            to = text.length();
                        }
                        text = text.substring(from, start) + "." + text.substring(start, to);
                        if (!text.equals(".") && isValidAmount(text)) {
                            editable.insert(start, ".");
                            isValid = true;
                        }
                    }
                } else {
                    if (StringUtil.isNotEmpty(text) && text.contains("+")) {
                        // For validation the digit is appended at the end, not at the cursor:
                        // "12+3" plus 4 becomes "12/34", giving a total of 46 and a last operand
                        // "34".
                        text = text.replace("+", "/");
                        text = text + input.toString();
                        String[] arr = text.split("/");
                        double total = 0D;
                        for (int i = 0, len = arr.length; i < len; i++) {
                            total += Double.parseDouble(arr[i]);
                            // Only the last operand is checked for format, and the running total
                            // must stay within maxValue.
                            if (i == len - 1) {
                                if (total > maxValue || !isValidAmount(arr[i] + "")) {
                                    isValid = false;
                                } else {
                                    isValid = true;
                                }
                            }
                        }
                        if (isValid) {
                            editable.insert(start, input.toString());
                            isValid = true;
                        } else {
                            // A toast appears only when the total is too large; a badly formed
                            // last operand is refused silently, without onValueRejected.
                            if (total > maxValue)
                                ToastManager.getInstance().showCenter(getLimitPrompt());
                        }
                    } else {
                        // When the field holds exactly the zero_point_zore_zero string, it is
                        // cleared and the cursor moved to 0 so the digit replaces it.
                        if (text.equals(context.getString(R.string.zero_point_zore_zero))) {
                            editable.delete(0, text.length());
                            start = 0;
                        }
                        // The candidate comes from StringUtil.replaceCharAt at the cursor, while
                        // the field itself receives an insert at the same position.
                        text = StringUtil.replaceCharAt(text, input.toString(), start);
                        if (!isValidAmount(text)) {
                            if (outputListener != null)
                                outputListener.onValueRejected(editText, text);
                        } else if (parseAmount(text) > maxValue) {
                            ToastManager.getInstance().showCenter(getLimitPrompt());
                        } else isValid = true;
                        if (isValid) {
                            editable.insert(start, input.toString());
                            isValid = true;
                        }
                    }
                }
                if (isValid) {
                    notifyTextChanged(editable.toString());
                }
            }
        }
    }

    private void notifyTextChanged(String text) {
        if (outputListener != null)
            outputListener.onTextChanged(editText, text);
    }

    /**
     * 加号
     */
    @Override
    public void onPlusKey(int index) {
        if (editText != null) {
            Editable editable = editText.getText();
            int start = editText.getSelectionStart();
            String text = editable.toString();
            if (StringUtil.isNotEmpty(text)) {
                if (text.contains("+")) {
                    // A second plus collapses the existing sum into one value followed by '+',
                    // replacing the whole text; a sum above maxValue blocks the key with no
                    // message.
                    double total = parseAmount(text);
                    if (total <= maxValue) {
                        String inputText;
                        // total == (int) total detects a whole number; otherwise one trailing zero
                        // after the dot is dropped, so a formatted 15.50 becomes 15.5.
                        if (total == (int) total) {
                            inputText = MoneyUtils.formatWhole(total);
                        } else {
                            inputText = MoneyUtils.formatDecimal(total);
                            if (inputText.endsWith("0") && inputText.contains(".")) {
                                inputText = inputText.substring(0, inputText.length() - 1);
                            }
                        }
                        text = inputText + "+";
                        editText.setText(text);
                    }
                } else {
                    // Without a '+', plus is refused only when the value equals maxValue exactly;
                    // otherwise it goes in at the cursor and the confirm key switches to equals
                    // mode.
                    if (StringUtil.isNotEmpty(text) && Double.parseDouble(text) == maxValue) {
                        ToastManager.getInstance().showCenter(getLimitPrompt());
                    } else {
                        editable.insert(start, "+");
                        updateSureKey(-1111111, R.drawable.ic_keyboard_equals);
                    }
                }
            }
        }
    }

    /**
     * The first pattern takes up to seven digits with an optional dot and one or two decimals,
     * e.g. "1234567.89"; the second takes up to seven digits with a trailing dot, e.g. "12.".
     * "12345678", "1.234" and anything with a comma or '+' fail, while "" and "." pass, so the dot
     * branch rejects a lone dot itself.
     */
    public static boolean isValidAmount(String amount) {
        Pattern pattern = Pattern.compile("^[0-9]{0,7}+(\\.[0-9]{1,2})?$");
        Pattern pattern1 = Pattern.compile("^[0-9]{0,7}+\\.{0,1}$");
        Matcher matcher = pattern.matcher(amount);
        boolean result;
        if (matcher.matches()) {
            result = true;
        } else {
            matcher = pattern1.matcher(amount);
            result = matcher.matches();
        }
        return result;
    }

    private String getLimitPrompt() {
        return context.getString(R.string.limit_prompt);
    }

    /**
     * 删除键
     */
    @Override
    public void onDeleteKey(int index) {
        if (editText != null) {
            Editable editable = editText.getText();
            int start = editText.getSelectionStart();
            // Removes the character before the cursor, if any; the listener is notified even when
            // nothing was removed.
            if (start > 0)
                editable.delete(start - 1, start);
            // Once no '+' remains the confirm key returns to sure mode.
            if (!editable.toString().contains("+")) {
                updateSureKey(-1111110, R.drawable.ic_keyboard_sure);
            }
            notifyTextChanged(editable.toString());
        }
    }

    /**
     * 清空键
     */
    @Override
    public void onClearKey(int index) {
        if (editText != null) {
            // Clearing resets the confirm key but does not notify the InputListener.
            editText.setText("");
            updateSureKey(-1111110, R.drawable.ic_keyboard_sure);
        }
    }

    /**
     * 确定/等号
     */
    @Override
    public void onConfirmKey(int index) {
        if (editText != null) {
            // findKey returns an Integer at [0], later passed to invalidateKey, and the
            // Keyboard.Key at [1].
            Object[] objects = getModel().findKey(-111111);
            Keyboard.Key key = (Keyboard.Key) objects[1];
            String text = editText.getText().toString().trim();
            if (key.codes[1] == -1111110) {
                getModel().hide();
            } else if (!TextUtils.isEmpty(text)) {
                double total = parseAmount(text);
                String inputText;
                if (total == (int) total) {
                    inputText = MoneyUtils.formatWhole(total);
                } else {
                    inputText = MoneyUtils.formatDecimal(total);
                    if (inputText.endsWith("0") && inputText.contains(".")) {
                        inputText = inputText.substring(0, inputText.length() - 1);
                    }
                }
                editText.setText(inputText);
                editText.setFocusable(false);
                if (editText.isFocused()) {
                    editText.clearFocus();
                }
                updateSureKey(-1111110, R.drawable.ic_keyboard_sure);
            }
        }
    }

    /**
     * Commas are stripped and operands summed: "1,200+30.5" gives 1230.5 and "1+2+" gives 3, since
     * split drops the trailing empty piece. A single trailing '+' as in "12+" is removed before
     * parsing, and empty text gives 0.
     */
    private double parseAmount(String text) {
        text = text.trim();
        double total = 0;
        if (StringUtil.isNotEmpty(text) && text.contains("+")) {
            int index = text.indexOf("+");
            if (index == -1 || index != text.length() - 1) {
                text = text.replace("+", "/");
                String[] arr = text.split("/");
                for (int i = 0, len = arr.length; i < len; i++) {
                    arr[i] = arr[i].replaceAll(",", "");
                    total += Double.parseDouble(arr[i]);
                }
            } else {
                text = text.replace("+", "");
                text = text.replaceAll(",", "");
                total = Double.parseDouble(text);
            }
        } else {
            if (StringUtil.isNotEmpty(text.trim())) {
                text = text.replaceAll(",", "");
                total = Double.parseDouble(text);
            }
        }
        return total;
    }

    /**
     * Acts only when the mode differs, so repeated calls do not redraw; the drawable needs
     * explicit bounds before it can be drawn as a key icon, and only that key is invalidated.
     */
    private void updateSureKey(int confirmCode, int iconRes) {
        Object[] objects = getModel().findKey(-111111);
        Keyboard.Key key = (Keyboard.Key) objects[1];
        if (key != null && key.codes[1] != confirmCode) {
            key.codes[1] = confirmCode;
            Drawable drawable = context.getResources().getDrawable(iconRes);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            key.icon = drawable;
            getModel().invalidateKey((Integer) objects[0]);
        }
    }

    @Override
    public void formatText() {
        // The keyboard view's colors are set from the theme before the field check, so this runs
        // even with no field bound.
        getModel().getKeyboardView().setKeyColors(11, TintHelper.getThemeColor(), TintHelper.getThemeDarkColor());
        if (editText != null) {
            String inputText = editText.getText().toString().trim();
            if (StringUtil.isNotEmpty(inputText)) {
                String text = MoneyUtils.formatAmount(inputText);
                editText.setText(text);
            }
        }
    }

    @Override
    public void commitValue() {
        if (editText != null) {
            String inputText = editText.getText().toString().trim();
            // An empty field counts as zero; when the total fits, the rounded money string
            // replaces the text but the listener gets the unrounded total. Above maxValue the text
            // stays as is and nothing is reported, yet focus is still dropped and the key reset.
            double total = parseAmount(StringUtil.isEmpty(inputText) ? "0.00" : inputText);
            if (total <= maxValue) {
                String text = MoneyUtils.toMoneyString(MoneyUtils.roundAmount(total));
                editText.setText(text);
                if (sumListener != null)
                    sumListener.onValueCommitted(total);
            }
            editText.setFocusable(false);
            if (editText.isFocused()) {
                editText.clearFocus();
            }
            updateSureKey(-1111110, R.drawable.ic_keyboard_sure);
        }
    }



    public void setSumListener(ValueCommitListener sumListener) {
        this.sumListener = sumListener;
    }

    @Override
    public boolean isKeySoundEnabled() {
        // Read on each call through a new PreferenceHelper, defaulting to on.
        return new PreferenceHelper(context).get("set_keysound", true);
    }

    @Override
    public String getSoundPath() {
        return "sounds/key_sound.ogg";
    }

    @Override
    public float getVolume(int keyIndex) {
        float current;
        // The confirm key is silent in sure mode, and the short circuit calls findKey only for
        // that key. Other keys use the system stream's level scaled to 0..1, e.g. 5 of 15 gives
        // about 0.33.
        if (keyIndex == -111111 && ((Keyboard.Key) getModel().findKey(keyIndex)[1]).codes[1] == -1111110) {
            current = 0;
        } else {
            AudioManager audioMgr = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            int max = audioMgr
                    .getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
            current = (float) audioMgr
                    .getStreamVolume(AudioManager.STREAM_SYSTEM) / max;
        }
        return current;
    }

    @Override
    public void setEditText(EditText editText) {
        // Key handlers act on whichever field was set last.
        this.editText=editText;
    }

    @Override
    public void setMaxValue(double maxValue) {
        this.maxValue=maxValue;
    }

    @Override
    public void setListener(InputListener listener){
        this.outputListener=listener;
    }

    public interface ValueCommitListener {
        void onValueCommitted(double sum);
    }

    public interface InputListener {
        void onValueRejected(EditText et, String value);

        void onTextChanged(EditText et, String value);
    }
}
