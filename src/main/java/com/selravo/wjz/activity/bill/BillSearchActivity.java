/*
 * Runs the bill query form: a minimum and maximum amount field, a free-text query field, and
 * search and reset buttons whose clicks go to a BillSearchPresenter. onCreate styles the buttons,
 * wires the amount fields and registers a keyboard watcher; the presenter itself is created later
 * in initAfterDecorViewPost. Each amount field drops its commas on focus, is guarded by an
 * AmountTextWatcher while edited (at most two decimals, at most 9999999.99), and is padded and
 * passed through StringUtil.formatAmount on blur. When the keyboard appears, makeViewScroll
 * scrolls the form so the focused section stays visible below the title bar.
 */
package com.selravo.wjz.activity.bill;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.presenter2.BillSearchPresenter;
import com.selravo.wjz.mvp.view.AmountInputView;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.tint.TintEditText;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.ViewUtils;
import com.selravo.wjz.op.util.ToastHelper;
import com.lanrovan.wjz.common.analytics.EventLogger;
import com.lanrovan.wjz.common.logging.LogManager;
import com.lanrovan.wjz.common.text.SimpleTextWatcher;
import com.lanrovan.wjz.util.KeyboardWatcher;
import com.lanrovan.wjz.util.ScreenUtils;

@Router("app-wjz/billQuery")
public class BillSearchActivity extends BaseSwipeBackActivity implements AmountInputView, KeyboardWatcher.KeyboardListener {


    public static final String TAG = BillSearchActivity.class.getSimpleName();

    private TintEditText et_left_amount_input;
    private TintEditText et_right_amount_input;
    private TintEditText et_query_input;

    /**
     * Each field has its own watcher, attached only while that field has focus.
     */
    private AmountTextWatcher min_text_watcher;
    private AmountTextWatcher max_text_watcher;

    private TextView tv_action_reset;

    /**
     * Assigned only in initAfterDecorViewPost; the maximum field's editor action uses it, so that
     * method must have run first.
     */
    private BillSearchPresenter billSerchPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The search button gets a filled themed background; the reset button gets a themed
        // outline and text colour with a 4dp radius.
        setRoundBackground(getView(R.id.tv_action));
        tv_action_reset = getView(R.id.tv_action_reset);
        int dimen = getResources().getDimensionPixelSize(R.dimen.four_dp);
        setRoundBackgroundStroke(tv_action_reset, dimen);
        tv_action_reset.setTextColor(TintHelper.getThemeColor());

        initInputViews();

        addKeyboardListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Created in addKeyboardListener; unregistered here when the activity is destroyed.
        if (mKeyboardUtil != null) {
            mKeyboardUtil.unregister();
        }
    }

    private KeyboardWatcher mKeyboardUtil;
    private View ly_root, ly_amount, ly_remark;
    private View ly_title_bar;
    private ScrollView scroll_view;

    private void addKeyboardListener() {
        ly_root = findViewById(R.id.ly_root);
        ly_remark = findViewById(R.id.ly_remark);
        ly_amount = findViewById(R.id.ly_amount);
        ly_title_bar = findViewById(R.id.appbarlayout_toolbar);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        // The watcher observes ly_root and reports to onKeyboardShow and onKeyboardHidden; the
        // other views looked up here are the ones makeViewScroll measures and scrolls.
        mKeyboardUtil = new KeyboardWatcher(ly_root, this);
    }

    private void initInputViews() {

        et_left_amount_input = (TintEditText) findViewById(R.id.et_left_amount_input);
        et_right_amount_input = (TintEditText) findViewById(R.id.et_right_amount_input);
        et_query_input = (TintEditText) findViewById(R.id.et_query_input);

        min_text_watcher = new AmountTextWatcher(getContext(), et_left_amount_input);
        max_text_watcher = new AmountTextWatcher(getContext(), et_right_amount_input);

        et_left_amount_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                // On focus the commas are stripped before the watcher is attached, so that rewrite
                // is not checked. On blur the watcher stays attached through the autoFitNumber and
                // formatAmount rewrites and is removed last.
                EditText mEdit = (EditText) view;
                String m = mEdit.getText().toString();
                if (isFocus) {
                    mEdit.setText(StringUtil.removeCommas(m));
                    mEdit.addTextChangedListener(min_text_watcher);
                } else {
                    // autoFitNumber first pads partial input to two decimals, then formatAmount
                    // gives the display form, and the cursor moves to its end.
                    autoFitNumber(mEdit);
                    String amounts = StringUtil.formatAmount(mEdit.getText().toString());
                    mEdit.setText(amounts);
                    mEdit.setSelection(amounts.length());
                    ((EditText) view).removeTextChangedListener(min_text_watcher);
                }
            }
        });

        et_right_amount_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                // Mirrors the minimum field's listener, using max_text_watcher.
                EditText mEdit = (EditText) view;
                String m = mEdit.getText().toString();
                if (isFocus) {
                    mEdit.setText(StringUtil.removeCommas(m));
                    mEdit.addTextChangedListener(max_text_watcher);
                } else {
                    autoFitNumber(mEdit);
                    String amounts = StringUtil.formatAmount(mEdit.getText().toString());
                    mEdit.setText(amounts);
                    mEdit.setSelection(amounts.length());
                    ((EditText) view).removeTextChangedListener(max_text_watcher);
                }
            }
        });

        et_left_amount_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // NEXT or Enter on the minimum field moves focus to the maximum field with the
                // cursor at its end; returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_NEXT || (event != null &&
                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    et_right_amount_input.clearFocus();
                    et_right_amount_input.requestFocus();
                    setSelectionEnd(et_right_amount_input);
                    return true;
                }
                return false;
            }
        });

        et_right_amount_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null &&
                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A valid range moves focus to the query field and hides the keyboard.
                    // Otherwise both amount fields are emptied and focus returns to the minimum.
                    if (billSerchPresenter.checkAmountRange()) {
                        et_right_amount_input.clearFocus();
                        et_query_input.requestFocus();
                        KeyboardWatcher.hideKeyboard(getContext(), getCurrentFocus());
                    } else {
                        resetAmount();
                    }

                    return true;
                }
                return false;
            }
        });
    }

    private void setSelectionEnd(EditText editText) {
        editText.setSelection(editText.getText().toString().length());
    }

    private void setRoundBackground(View v) {
        int radius = getResources().getDimensionPixelSize(R.dimen.four_dp);
        // Pressed state uses the dark theme colour and normal state the theme colour, both with a
        // 4dp corner radius.
        ViewUtils.setBackgroundCompat(v, TintHelper.createStateDrawable(TintHelper.getThemeDarkColor(), TintHelper.getThemeColor(), radius));
    }

    @Override
    public void setRoundBackgroundStroke(View v, int radius) {
        // The outline is 1dp wide in the theme colour, with the radius supplied by the caller.
        int strokeWidth = getContext().getResources().getDimensionPixelSize(R.dimen.one_dp);
        ViewUtils.setBackgroundCompat(v, TintHelper.createPressedSelector(TintHelper.getThemeColor(), strokeWidth, radius));
    }

    @Override
    public String getMinAmount() {
        // Clearing focus first runs the blur listener, so the text read is already padded and
        // formatted; its commas are then stripped. An empty field yields String.valueOf(0d), so no
        // minimum means zero.
        et_left_amount_input.clearFocus();
        KeyboardWatcher.hideKeyboard(getContext(), getCurrentFocus());
        String amounts = et_left_amount_input.getText().toString();
        if (TextUtils.isEmpty(amounts)) {
            return String.valueOf(0d);
        } else {
            return StringUtil.removeCommas(amounts);
        }
    }

    @Override
    public String getMaxAmount() {
        et_right_amount_input.clearFocus();
        KeyboardWatcher.hideKeyboard(getContext(), getCurrentFocus());
        String amounts = et_right_amount_input.getText().toString();
        if (TextUtils.isEmpty(amounts)) {
            // An empty maximum becomes the same 9999999.99 ceiling that the watcher enforces while
            // typing.
            return String.valueOf(9999999.99d);
        } else {
            return StringUtil.removeCommas(amounts);
        }
    }

    @Override
    public void resetAmount() {
        // Clearing both fields and then focusing the minimum runs its focus listener, which
        // attaches min_text_watcher again.
        et_left_amount_input.setText("");
        et_right_amount_input.setText("");
        et_left_amount_input.requestFocus();
    }

    /**
     * Pads partial amounts to two decimals. Numeric text is parsed and formatted, and a lone dot
     * becomes 0.00. Text that parses once a leading 0 is added is formatted after that. The
     * integer-with-dot case gets two zeros appended to the text as it stands, with no parsing.
     * Text matching none of these is left unchanged.
     */
    private void autoFitNumber(EditText mEdit) {
        String m = mEdit.getText().toString();
        if (StringUtil.isNumeric(m)) {
            double tmp = Double.parseDouble(m);
            mEdit.setText(StringUtil.formatTwoDecimals(tmp));
        } else if (TextUtils.equals(".", m)) {
            mEdit.setText("0.00");
        } else if (StringUtil.isDecimalFraction(m)) {
            StringBuilder sb = new StringBuilder();
            sb.append("0").append(m);
            String tmp = sb.toString();
            Double dTmp = Double.parseDouble(tmp);
            mEdit.setText(StringUtil.formatTwoDecimals(dTmp));
        } else if (StringUtil.isIntegerWithDot(m)) {
            StringBuilder sb = new StringBuilder();
            sb.append(m).append("00");
            mEdit.setText(sb.toString());
        }

        // The cursor is moved only while the field still has focus, which is not the case on blur.
        if (!TextUtils.isEmpty(mEdit.getText().toString()) && mEdit.hasFocus()) {
            mEdit.setSelection(mEdit.getText().length());
        }
    }

    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();

        // The presenter and button listeners are set up here, after the decor view has been
        // posted, rather than in onCreate.
        billSerchPresenter = new BillSearchPresenter(this);
        setPresenter(billSerchPresenter);

        getView(R.id.tv_action_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billSerchPresenter.reset();
            }
        });

        getView(R.id.tv_action).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logs the click event before the presenter runs the search.
                EventLogger.logEvent("QueryBIll_Click");
                billSerchPresenter.onSearchClick();

            }
        });
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController toolbar, int type) {
        toolbar.setTitleRes(R.string.bills_check);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bill_search;
    }

    @Override
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    @Override
    public Base getThisActivity() {
        return this;
    }

    @Override
    public void onKeyboardShow(int keyboardHeight) {
        LogManager.getLogger(TAG).debug("==> onKeyboardShow height: " + keyboardHeight, new Object[0]);
        makeViewScroll();
    }

    private void makeViewScroll() {
        // For the amount fields, the bottom edge of the remark section is compared with the
        // visible frame. If it lies below, the form scrolls by the overflow, capped so the amount
        // row does not slide under the title bar.
        if (et_right_amount_input.hasFocus() || et_left_amount_input.hasFocus()) {
            int[] loc_ly_remark = new int[2];
            ly_remark.getLocationOnScreen(loc_ly_remark);

            Rect rect = new Rect();
            ly_remark.getWindowVisibleDisplayFrame(rect);
            int vis_height = (rect.height() - ScreenUtils.getStatusBarHeight(getContext()) - ScreenUtils.getNavigationBarHeight(getContext()));

            // Example: a visible frame 1200 high, a 60 status bar and a 100 navigation bar give
            // vis_height 1040. A remark bottom at 1400 exceeds 1260, so delta_offset_y is 1400 -
            // 1040 = 360.
            if (loc_ly_remark[1] + ly_remark.getHeight() > rect.height() + ScreenUtils.getStatusBarHeight(getContext())) {
                int delta_offset_y = (loc_ly_remark[1] + ly_remark.getHeight()) - vis_height;
                int[] loc_ly_amount = new int[2];
                ly_amount.getLocationOnScreen(loc_ly_amount);
                int[] loc_title_bar = new int[2];
                ly_title_bar.getLocationOnScreen(loc_title_bar);
                LogManager.getLogger(TAG).debug("==> loc_ly_amount[1]:" + loc_ly_amount[1] + ", delta_offset_y:" + delta_offset_y + ", loc_title_bar[1]:" + loc_title_bar[1], new Object[0]);
                if (loc_ly_amount[1] - delta_offset_y >= loc_title_bar[1] + ly_title_bar.getHeight()) {    //不能把顶部金额输入栏移动到被标题栏遮住
                    scroll_view.smoothScrollBy(0, delta_offset_y);
                } else if (loc_ly_amount[1] - delta_offset_y < loc_title_bar[1] + ly_title_bar.getHeight()) {
                    // Example: with the title bar bottom at 200 and the amount row top at 500,
                    // scrolling 360 would put the row at 140, 60 above the bar. The scroll is cut
                    // to 360 - 60 = 300, so the row stops right under the bar.
                    int top_compensate = (loc_title_bar[1] + ly_title_bar.getHeight()) - (loc_ly_amount[1] - delta_offset_y);
                    scroll_view.smoothScrollBy(0, delta_offset_y - top_compensate);
                }
            }
        } else if (et_query_input.hasFocus()) {//搜索框弹出后将输入框顶上去

            // For the query field, the same overflow test and offset apply with no cap, so the
            // remark section is lifted fully into view.
            int[] loc_ly_remark = new int[2];
            ly_remark.getLocationOnScreen(loc_ly_remark);
            //备注的左上角位于屏幕上的X,Y
            int[] loc_title_bar = new int[2];
            ly_title_bar.getLocationOnScreen(loc_title_bar);


            Rect rect = new Rect();
            ly_remark.getWindowVisibleDisplayFrame(rect);
            //获取布局可见高度
            int vis_height = (rect.height() - ScreenUtils.getStatusBarHeight(getContext()) - ScreenUtils.getNavigationBarHeight(getContext()));

            if (loc_ly_remark[1] + ly_remark.getHeight() > rect.height() + ScreenUtils.getStatusBarHeight(getContext())) {
                //偏移量
                int delta_offset_y = (loc_ly_remark[1] + ly_remark.getHeight()) - vis_height;
                scroll_view.smoothScrollBy(0, delta_offset_y);
            }

        }
    }

    @Override
    public void onKeyboardHidden() {
        LogManager.getLogger(TAG).debug("==> onKeyboardHidden", new Object[0]);
    }

    /**
     * Guards an amount field while it is edited. beforeTextChanged records the old text and
     * cursor, and afterTextChanged undoes or trims an edit that breaks the format. Each correction
     * calls setText on the same field with the watcher still attached, so the watcher runs again
     * on its own output; cursorPosition carries the cursor across these passes.
     */
    public static class AmountTextWatcher extends SimpleTextWatcher {

        private EditText editText;
        private Context context;
        private int selectionBeforeChange;
        private CharSequence previousText;
        private int cursorPosition;

        public AmountTextWatcher(Context context, EditText editText) {
            super();
            this.context = context;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s.toString();
            selectionBeforeChange = editText.getSelectionEnd();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // When the text is unchanged, as when setText writes the same content, only the stored
            // cursor is restored, clamped to the text length.
            if (TextUtils.equals(s, previousText)) {
                cursorPosition = cursorPosition > s.length() ? s.length() : cursorPosition;
                editText.setSelection(cursorPosition);
            } else if (s.length() != 0 && StringUtil.isLeadingZeroNumber(s.toString())) {
                // Example: with "0" shown, typing 5 at the end gives "05". The first character is
                // dropped, leaving "5", and because one character remains the cursor goes to 1.
                // Longer results keep the cursor one step left of where it was.
                String withoutLeadingZero = s.toString().substring(1, s.length());
                cursorPosition = editText.getSelectionEnd();
                editText.setText(withoutLeadingZero);
                if (withoutLeadingZero.length() == 1) {
                    cursorPosition = 1;
                } else {
                    cursorPosition = cursorPosition > 0 ? cursorPosition - 1 : 0;
                }
                editText.setSelection(cursorPosition);
            } else if (s.length() != 0 && hasMultipleDecimalPoints(s.toString())) {
                // Example: "1.2" with the cursor at 3 and a second dot typed gives "1.2.". The
                // previous "1.2" is restored with the cursor at 3.
                String replacementText = previousText.toString();
                cursorPosition = selectionBeforeChange > replacementText.length() ? replacementText.length() : selectionBeforeChange;
                editText.setText(replacementText);
                editText.setSelection(cursorPosition);
            } else if (s.length() != 0 && !isWithinLimit(s.toString())) {//最大支持9999999.99，最多两位小数
                String replacementText = previousText.toString();
                int indexOfDotPoint = s.toString().indexOf('.');
                // The previous text is restored when there is no dot, when there are at most two
                // decimals (so the value itself is too large), or when the cursor was at the end
                // of the previous text.
                if (indexOfDotPoint == -1 || indexOfDotPoint >= s.length() - 1 - 2 || selectionBeforeChange >= s.length() - 1) {
                    cursorPosition = selectionBeforeChange > replacementText.length() ? replacementText.length() : selectionBeforeChange;
                } else {
                    // Example: "12.34" with the cursor at 3 and 9 typed gives "12.934". The dot is
                    // at 2 and 3 < 5, so the text is cut to its first 5 characters, "12.93", and
                    // the cursor stays just after the 9.
                    String newString = s.toString().substring(0, indexOfDotPoint + 2 + 1);
                    replacementText = newString;
                    cursorPosition = editText.getSelectionEnd();
                }
                editText.setText(replacementText);
                editText.setSelection(cursorPosition);
            }
        }

        /**
         * False when there are more than two digits after the dot, or when a numeric value exceeds
         * 9999999.99; only the second case shows a toast. Example: "12.345" has its dot at 2,
         * which is below 6 - 3, so it fails without a toast.
         */
        private boolean isWithinLimit(String str) {
            int indexOfDotPoint = str.indexOf('.');
            boolean isWithinLimit = false;
            if (indexOfDotPoint == -1 || indexOfDotPoint >= str.length() - 1 - 2) {
                if (StringUtil.isNumeric(str) && Double.parseDouble(str) > 9999999.99) {
                    ToastHelper.show(context, String.format("最大支持%1$s", Double.valueOf(9999999.99)));
                } else {
                    isWithinLimit = true;
                }
            }
            return isWithinLimit;
        }


        private boolean hasMultipleDecimalPoints(String str) {
            // Counts dots by how much shorter the text gets with them removed; "1.2." loses two
            // characters, so it returns true.
            return (str.length() - str.replace(".", "").length() > 1);
        }
    }


}
