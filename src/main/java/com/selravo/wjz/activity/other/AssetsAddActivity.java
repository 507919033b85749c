/*
 * Collects a new bank card from the user, looks up its bank and card type from the number, and
 * submits it to the backend. A number can arrive from the scan screen as the "bankCard_num" extra,
 * at creation or through onNewIntent, and is placed in the card-number field. Once the number is
 * long enough and the field loses focus, apiBank_tocard fetches bank info and initBankInfo fills
 * the type, bank and icon fields. Saving runs panduan, then onclickHold builds a BankCard and
 * apiReq posts it, broadcasts it on EventBus and closes this screen and any scan screen. The flags
 * isapicur and haveRequestCardNum are shared by the lookup, the text listener and validation.
 */
package com.selravo.wjz.activity.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.ActivityStack;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.model.api.BankCard;
import com.selravo.wjz.model.api.response.RespCardToBank;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.view.BankEditText;
import com.selravo.wjz.ui.view.EditBankCardLayout;
import com.selravo.wjz.ui.view.EditInfoItemLayout_Bank;
import com.selravo.wjz.ui.view.EditTwoTextLayout;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.MoneyUtils;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 新增资产页面
 */
public class AssetsAddActivity extends BaseSwipeBackActivity {

    private EditTwoTextLayout layoutkapianType;
    private EditTwoTextLayout layoutkafakayinhang;
    private EditInfoItemLayout_Bank layoutkachikaren;
    private EditBankCardLayout layoutkakahao;
    private EditInfoItemLayout_Bank layoutkakaihuwangdian;
    /**
     * Display names for card types: initBankInfo shows index 0 for type 0 and index 1 for every
     * other type.
     */
    private String[] arrbankType;
    /**
     * Selected card type: null until a dialog choice or a successful lookup sets it, then 0
     * (debit) or 1 (credit). onclickHold refuses to build a card while it is null.
     */
    private Integer type_card;
    /**
     * The text listener looks the bank up once the space-stripped number reaches this many digits.
     * panduan instead rejects any raw field length up to and including this value.
     */
    protected int bank_tocard_num = 14;
    protected String ban_card_num;//银行卡号
    /**
     * Bank icon URL from a successful lookup. It is only replaced by a non-empty value and is
     * never cleared in this class.
     */
    private String urlIcon;
    /**
     * Set when a lookup is sent and left true after success, so repeated blurs do not resend it. A
     * lookup failure, or a short or focused number in the text listener, resets it.
     */
    private boolean isapicur;
    /**
     * Service phone from a successful lookup. It is only replaced by a non-empty value.
     */
    private String mService_phone;
    /**
     * True after a lookup failed with a message, which lets panduan accept the card without an
     * issuing bank. The text listener resets it for any short or focused number.
     */
    private boolean haveRequestCardNum=false;
    // App Indexing 客户端
    private GoogleApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read before initView so that initView can put the passed number into the card
        // field.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            //跳转内部参数
            ban_card_num = bundle.getString("bankCard_num");
        }

        initView();
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // The new extra replaces the stored number even when it is null. The field itself is
            // only updated for a non-empty value.
            ban_card_num = intent.getStringExtra("bankCard_num");
        }

        if (StringUtil.isNotEmpty(ban_card_num)) {
            layoutkakahao.setEditTextString(ban_card_num);
        }
        //根据卡号请求银行信息
        apiBank_tocard(String.valueOf(layoutkakahao.getEditText().getText()).toString().replaceAll(" ", ""));

        // setIntent makes later getIntent() calls return this latest intent.
        setIntent(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_assets_add;
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController toolbar, int fromWhere) {
        toolbar.setTitleText(getString(R.string.add_card));
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
    }

    public void onClick_to_scan(View view) {
        //跳转到内部银行卡拍照页面
        ActivityNavigator.startActivity(this, BankCardScanActivity.class);
    }

    //保存
    @OnClick(R.id.tv_hold)
    public void onClick() {
        onclickHold();
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies strictly outside
     * its window rectangle; a null or non-EditText view gives false. Example: a field at left 10
     * and width 100 spans x 10 to 110, so a touch at x 110 counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        boolean isHide = false;
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                isHide = false;
            } else {
                isHide = true;
            }
        }
        return isHide;
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // Only ACTION_DOWN may hide the keyboard, and the event is then dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Builds and sends a card only after panduan() accepts the input. A missing card type opens
     * the type chooser and the request is not sent until the user saves again.
     */
    public void onclickHold() {
        if (panduan() == true) {
            String label = layoutkafakayinhang.getTvRight().getText().toString();
            String userNname = layoutkachikaren.getEditText().getText().toString();
            String address = layoutkakaihuwangdian.getEditText().getText().toString();
            String num = layoutkakahao.getEdittextString();
            BankCard card = new BankCard();
            if (type_card != null) {
                card.setCard_type(type_card.longValue());
            } else {
                showItemsDialog(getString(R.string.before_save_bank_card_type_choose), getResources().getStringArray(R.array.bank_card_item_choose));
                return;
            }
            card.setCard_name(label);
            card.setName(userNname);
            card.setCard_number(num);
            card.setBank_issuing(address);
            card.setService_phone(mService_phone);
            // The icon is only set when a lookup supplied one.
            if (StringUtil.isNotEmpty(urlIcon)) {
                card.setBank_icon(urlIcon);
            }
            apiReq(card);
        }
    }

    public void initView() {

        View hold = findViewById(R.id.tv_hold);
        // The save button gets a state drawable built from the theme's dark and normal colors,
        // with four-dp corners.
        int button_corner_radius = getResources().getDimensionPixelSize(R.dimen.four_dp);
        Drawable stDrawable
                = TintHelper.createStateDrawable(TintHelper.getThemeDarkColor(),
                TintHelper.getThemeColor(), button_corner_radius);
        ViewUtils.setBackground(hold, stDrawable);
        //获得控件
        arrbankType = getResources().getStringArray(R.array.items_bank_type);
        layoutkapianType = (EditTwoTextLayout) findViewById(R.id.layout_yinhangka_kapiantype);
        layoutkafakayinhang = (EditTwoTextLayout) findViewById(R.id.layout_yinhangka_fakayinhang);
        layoutkachikaren = (EditInfoItemLayout_Bank) findViewById(R.id.layout_yinhangka_chikaren);
        layoutkachikaren.getEditText().addTextChangedListener(mTextWatcher);
        layoutkakahao = (EditBankCardLayout) findViewById(R.id.layout_yinhangka_kahao);
        layoutkakaihuwangdian = (EditInfoItemLayout_Bank) findViewById(R.id.layout_yinhangka_wangdian);

        //卡片类型只读
        layoutkapianType.setEditTextFouseable(false);
        layoutkapianType.setRightClickListener(kapianTypeClickListener);

        //发卡银行
        layoutkafakayinhang.setEditMaxLenth(13);

        //如果卡号一修改就调用该接口
        layoutkakahao.getEditText().setOnTextChangeListener(new BankEditText.OnTextChangeListener() {
            // Looks the bank up once the space-stripped number has at least 14 digits and the
            // field has lost focus, unless a lookup is already marked by isapicur. Any shorter or
            // focused state clears both flags and the shown bank info, so the next blur can look
            // up again. Example: "6222 0212 3456 78" strips to 14 digits and, on blur, triggers
            // one lookup.
            @Override
            public void onTextChange(String txt, boolean hasFocus) {
                try {
                    String str = txt.toString().replaceAll(" ", "");
                    if (str.length() >= bank_tocard_num && hasFocus == false) {

                        if (isapicur == false) {
                            apiBank_tocard(str.toString());
                        }
                    } else {
                        isapicur = false;
                        haveRequestCardNum = false;
                        clearBankinfo();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        if (StringUtil.isNotEmpty(ban_card_num)) {
            layoutkakahao.setEditTextString(ban_card_num);
        }

        // Focus starts on the card-number field, so the listener's lookup waits until the user
        // leaves it.
        if (layoutkakahao != null) {
            layoutkakahao.requestFocus();
        }


    }


    /**
     * The card-type row cannot take focus; tapping its right side opens the same debit/credit
     * chooser that onclickHold shows when no type is set.
     */
    EditTwoTextLayout.OnRightClickListener kapianTypeClickListener = new EditTwoTextLayout.OnRightClickListener() {
        @Override
        public void onRightClick() {
            String[] items = getResources().getStringArray(R.array.bank_card_item_choose);
            showItemsDialog(getString(R.string.bank_card_type_choose), items);
        }
    };

    /**
     * 弹出选项选择框
     */
    public void showItemsDialog(String title, String... items) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.title(title);
        builder.items(items);
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                onDialogItemClick(position);
            }
        });
        builder.show();
    }


    /**
     * Maps dialog positions to types: 0 to debit and 1 to credit. Any other position leaves
     * type_card and the label unchanged.
     */
    private void onDialogItemClick(int position) {
        switch (position) {
            case (0):
                //储蓄卡
                layoutkapianType.setTextViewMid("储蓄卡");
                type_card = 0;
                break;
            case (1):
                //信用卡
                layoutkapianType.setTextViewMid("信用卡");
                type_card = 1;
                break;
        }

    }


    /**
     * Sets isapicur before sending. It stays true after success and is cleared only by a failed
     * status here or by the text listener.
     */
    private void apiBank_tocard(String str) {
        //请求后台接口
        isapicur = true;
        ApiRequests.getCardNumberInfo(str, new ApiRequest() {
            @Override
            public void finish(Object o) {
                handleCardResult((RespTBase<RespCardToBank>) o);
            }
            public void handleCardResult(RespTBase<RespCardToBank> resp) {
                // Status "0000" marks success, here and in apiReq.
                if (resp.getStatus().equals("0000")) {
                    initBankInfo(resp.getData());
                } else {
                    // A failure with a message switches to manual entry. It also sets
                    // haveRequestCardNum, which lets later saves skip the issuing-bank check.
                    // Editing the card number resets that flag. A failure without a message only
                    // resets the guard.
                    if (StringUtil.isNotEmpty(resp.getMessage())) {
                        haveRequestCardNum = true;
                        customBankTypeAndCardType();
                        showToast(resp.getMessage());
                    }
                    isapicur = false;
                }
            }
        }, hashCode());

    }

    /**
     * Shows both rows with input hints so the user can fill them in by hand after a failed lookup.
     */
    private void customBankTypeAndCardType() {
        layoutkapianType.setVisibility(View.VISIBLE);
        layoutkafakayinhang.setVisibility(View.VISIBLE);
        layoutkafakayinhang.setEditHint(getString(R.string.please_input_fakakayinghang));
        layoutkapianType.setEditHint(getString(R.string.please_input_card_type));
    }

    /**
     * Card type 0 means debit; null or any other value is treated as credit (type 1).
     */
    private void initBankInfo(RespCardToBank data) {
        layoutkapianType.setVisibility(View.VISIBLE);
        layoutkafakayinhang.setVisibility(View.VISIBLE);

        if (data.getCard_type() != null && data.getCard_type() == 0) {
            layoutkapianType.setTextViewMid(arrbankType[0]);
            type_card = 0;
        } else {
            layoutkapianType.setTextViewMid(arrbankType[1]);
            type_card = 1;
        }
        // Icon and service phone are only replaced by non-empty values.
        if (StringUtil.isNotEmpty(data.getBank_icon())) {
            urlIcon = data.getBank_icon();
        }
        layoutkafakayinhang.setTextViewMid(data.getBank_name());
        //储蓄卡(0)显示开户网点，信用卡隐藏开户网点
        if (type_card == 0) {
            layoutkakaihuwangdian.setVisibility(View.VISIBLE);
        } else {
            layoutkakaihuwangdian.setVisibility(View.GONE);
        }
        if (StringUtil.isNotEmpty(data.getService_phone())) {
            mService_phone = data.getService_phone();
        }
    }


    /**
     * Clears only the shown bank and type text; type_card, urlIcon and mService_phone keep their
     * values.
     */
    private void clearBankinfo() {
        layoutkafakayinhang.setTextViewMid("");
        layoutkapianType.setTextViewMid("");
    }

    /**
     * 网络请求
     */
    public void apiReq(BankCard card) {
        // On status "0000", posts event 201 with the card the server returned, finishes any
        // BankCardScanActivity still on the stack, and then finishes this screen. Any other status
        // leaves the screen open and shows nothing from here.
        ApiRequests.addBankCard(card, new ApiRequest() {
            @Override
            public void finish(Object o) {
                handleSaveResult((RespTBase<BankCard>) o);
            }

            public void handleSaveResult(RespTBase<BankCard> baseResp) {
                if ("0000".equals(baseResp.getStatus())) {
                    BankCard card = baseResp.getData();
                    EventBus.getDefault().post(new EventMessage(201,
                            card));

                    Activity bankCardActivity = ActivityStack.getInstance().findActivityByName
                            ("com.selravo.wjz.activity.other.BankCardScanActivity");
                    if (bankCardActivity != null) {
                        bankCardActivity.finish();
                    }

                    finishActivity();
                }
            }
        }, hashCode());
    }

    private void finishActivity() {
        finish();
    }

    /**
     * 校验输入，可以保存时返回 true
     */
    public boolean panduan() {
        // Checks run in order: empty number, then length, then issuing bank. The length is the raw
        // field length, spaces included, so it must exceed 14 characters. If the bank row is
        // hidden or empty and no failed lookup is recorded, a lookup starts and this returns
        // false, so the user has to save again after it completes.
        boolean statu = false;

        boolean isEdCardHuEmpty = edit_is_empty(layoutkakahao.getEditText(), "卡号不能为空");

        if (isEdCardHuEmpty == false) {

            if (layoutkakahao.getEditText().length() <= bank_tocard_num) {
                showToast("请正确输入您的银行卡号");
            } else {

                //发卡银行已显示且不为空，则为true
                if (layoutkafakayinhang.isShown() && !StringUtil.isEmpty(layoutkafakayinhang.getTvRight().getText().toString())) {
                    statu = true;
                } else {
                    if(haveRequestCardNum){
                        statu = true;
                    }else{
                        apiBank_tocard(String.valueOf(layoutkakahao.getEditText().getText()).toString().replaceAll(" ", ""));
                    }
                }
            }
        }
        return statu;
    }

    //为空时提示并 return true
    public boolean edit_is_empty(EditText editText, String tip) {
        // A null EditText counts as not empty and shows no toast.
        boolean isEmpty = false;
        if (editText != null) {
            if (StringUtil.isEmpty(editText.getText().toString())) {
                isEmpty = true;
                showToast(tip);
            } else {
                isEmpty = false;
            }
        }
        return isEmpty;
    }

    /**
     * EditText数量监听器
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            EditText et = layoutkachikaren.getEditText();

            selectionStart = et.getSelectionStart();
            selectionEnd = et.getSelectionEnd();

            selectionStart = et.getSelectionStart();
            selectionEnd = et.getSelectionEnd();

            // Deletes the character just before the cursor. Example: after a typed character
            // leaves the cursor at 13, delete(12, 13) removes it, then the text is reset and the
            // cursor moved to the end.
            if (MoneyUtils.getTextLength(et.getText().toString()) > 12) {
                // 删除多出来的字符
                s.delete(selectionStart - 1, selectionEnd);
                et.setText(s);
                et.setSelection(s.length());
            }
        }
    };

    /**
     * App Indexing 页面动作
     */
    public Action getIndexApiAction() {
        // A new action is built on each onStart and onStop call from the same fixed values.
        Thing object = new Thing.Builder()
                .c("AssetsAdd Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(
                "http://schema.org/ViewAction").setObject(object)
                .b("http://schema.org/CompletedActionStatus")
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The calls in onStop mirror these in reverse order.
        client.c();
        AppIndex.c.a(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.c.b(client, getIndexApiAction());
        client.d();
    }

}
