/*
 * Shows one bank card's details on the hosting activity and lets the user edit the holder, branch,
 * card type and bank name before sending the card to the server. The constructor builds a
 * BankCardPresenter from the activity's intent extras as the model. It then calls bindViews, which
 * fills the header and appends the type, owner and branch rows. enterEditMode unlocks rows and
 * inserts card number and bank name rows at the top. confirmEdit must come after enterEditMode,
 * since submitCard reads the bank name row created there; a successful response posts event 202
 * and closes the activity.
 */
package com.selravo.wjz.mvp.presenter2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.other.EditBankCardActivity;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.model.api.BankCard;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.presenter.BankCardPresenter;
import com.selravo.wjz.mvp.view.PromptView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.view.LeftTextRightEditLayout;
import com.selravo.wjz.ui.view.dialog.CustomDialog;
import com.selravo.wjz.utils.ImageUtil;
import com.selravo.wjz.utils.MoneyUtils;
import com.selravo.wjz.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class EditBankCardPresenter extends BasePresenter<PromptView, BankCardPresenter> {

    private LeftTextRightEditLayout cardTypeLayout;
    private LeftTextRightEditLayout cardOwnerLayout;
    private LeftTextRightEditLayout bankSiteLayout;
    private LeftTextRightEditLayout cardNumberLayout;
    private LeftTextRightEditLayout bankNameLayout;

    private Context context;
    /**
     * Starts as the card type from the extras and is changed by the type chooser. It is kept apart
     * from the model's card until submitCard copies it in; value 1 hides the branch row in
     * bindViews.
     */
    private long cardType;

    public EditBankCardPresenter(PromptView view) {
        super(view);
        // The view must be an EditBankCardActivity, or this cast throws; the same object serves as
        // the Context for rows and dialogs.
        this.context = (EditBankCardActivity) view;
        Bundle extras = ((Activity) this.context).getIntent().getExtras();
        setModel(new BankCardPresenter(extras));
        // A second BankCardPresenter is built from the same extras only to read the initial card
        // type.
        cardType = new BankCardPresenter(extras).getBankCard().getCard_type();
        // Model type 1 removes the edit action, leaving the screen read-only.
        if (getModel().getType() == 1) {
            getView().getView(R.id.action_edit).setVisibility(View.GONE);
        }

        // Must run after setModel, because every field shown is read from the model.
        bindViews();//初始化界面数据
    }

    /*初始化界面数据*/
    public void bindViews() {
        ((TextView) getView().getView(R.id.tv_bank_name)).setText(getModel().getCardName());// 设置发卡银行名称

        RelativeLayout rl_tel = (RelativeLayout) getView().getView(R.id.rl_tel);

        //设置银行卡卡号
        ((TextView) getView().getView(R.id.tv_bank_card_num)).setText(StringUtil.groupDigitsBy4(getModel().getCardNumber()));
        //设置银行图标
        ImageView iv_bank = (ImageView) getView().getView(R.id.iv_bank_icon);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(getModel().getBankIcon(), iv_bank, ImageUtil.createDisplayOptions(R.drawable.ic_default_bank));
        //设置客服电话

        TextView tv_call_phone = (TextView) getView().getView(R.id.tv_phone_num);// 客服电话
        String phoneNum = getModel().getServicePhone();
        // An empty service phone hides the whole phone row; the call button still gets the empty
        // number, and its click then does nothing.
        if (TextUtils.isEmpty(phoneNum)) {
            rl_tel.setVisibility(View.GONE);
        } else {
            tv_call_phone.setText(phoneNum);
        }
        // 卡类型
        cardTypeLayout = new LeftTextRightEditLayout(context);
        cardTypeLayout.setLeftText(R.string.card_type);
        cardTypeLayout.setRightText(getModel().getCardTypeLabel());
        // Rows start read-only; disabling focus in touch mode blocks typing until enterEditMode
        // turns it back on.
        cardTypeLayout.getRightEdit().setFocusableInTouchMode(false);
        // 卡所有者
        cardOwnerLayout = new LeftTextRightEditLayout(context);
        cardOwnerLayout.setLeftText(R.string.card_owner);
        cardOwnerLayout.setRightText(getModel().getHolderName());
        // The filter caps the raw character count at 12; the text watcher adds a second cap
        // measured by MoneyUtils.getTextLength.
        cardOwnerLayout.getRightEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});

        cardOwnerLayout.getRightEdit().setFocusableInTouchMode(false);
        cardOwnerLayout.getRightEdit().addTextChangedListener(textWatcher);

        // 银行网点
        bankSiteLayout = new LeftTextRightEditLayout(context);
        bankSiteLayout.setLeftText(R.string.bank_site);
        bankSiteLayout.setRightText(getModel().getBankIssuing());
        bankSiteLayout.getRightEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        bankSiteLayout.getRightEdit().setLines(2);
        bankSiteLayout.getRightEdit().setFocusableInTouchMode(false);


        LinearLayout contentLayout = (LinearLayout) getView().getView(R.id.ll_parent);
        contentLayout.addView(cardTypeLayout);
        contentLayout.addView(cardOwnerLayout);
        contentLayout.addView(bankSiteLayout);

        // Credit cards (type 1) have no branch, so the branch row is hidden.
        if (cardType == 1) {//信用卡没有网点信息
            bankSiteLayout.setVisibility(View.GONE);
        }

        String phoneNumber = getModel().getServicePhone();// 拨打电话
        // The number is captured when the listener is built; later model changes do not reach the
        // dialog.
        getView().getView(R.id.btn_cell).setOnClickListener(new CallPhoneListener(phoneNumber));
    }

    private class CallPhoneListener implements View.OnClickListener {

        String phoneNumber;

        public CallPhoneListener(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        @Override
        public void onClick(View v) {
            if (!StringUtil.isEmpty(phoneNumber)) {
                String title = context.getString(R.string.call_telphone);
                CustomDialog customDialog = new CustomDialog(context, 0, title, R.string.cancel, R.string.sure, new CustomDialog.OnSelectListener() {

                    @Override
                    public void onSelect(int i) {
                        // Only the positive button is handled here.
                        switch (i) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Permission is checked at tap time; starting ACTION_CALL without
                                // CALL_PHONE throws a SecurityException, so a prompt is shown
                                // instead.
                                boolean isAllowed = context.getPackageManager().checkPermission(Manifest.permission.CALL_PHONE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
                                if (!isAllowed) {
                                    getView().showPrompt("未获取拨打电话的权限");
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                                    context.startActivity(intent);
                                }
                                break;
                        }
                    }
                });
                customDialog.setCanceledOnTouchOutside(true);
                customDialog.show();
            }
        }
    }

    TextWatcher textWatcher = new TextWatcher() {

        private int selectionStart;
        private int selectionEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            EditText inputEditText = cardOwnerLayout.getRightEdit();
            selectionStart = inputEditText.getSelectionStart();
            selectionEnd = inputEditText.getSelectionEnd();
            selectionStart = inputEditText.getSelectionStart();
            selectionEnd = inputEditText.getSelectionEnd();
            // 超过长度时删除刚输入的字符
            if (MoneyUtils.getTextLength(inputEditText.getText().toString()) > 12) {
                // Removes the character just before the cursor. For example, with the cursor at
                // 13, index 12 is deleted. setText then fires this watcher again, but the shorter
                // text passes the check, so it does not loop; the cursor is moved to the end.
                s.delete(selectionStart - 1, selectionEnd);
                inputEditText.setText(s);
                inputEditText.setSelection(s.length());
            }
        }
    };

    /*进入编辑模式*/
    public void enterEditMode() {
        // The type row never takes typing; tapping it opens the chooser instead.
        cardTypeLayout.getRightEdit().setOnClickListener(typeClickListener);
        cardOwnerLayout.getRightEdit().setFocusableInTouchMode(true);
        bankSiteLayout.getRightEdit().setFocusableInTouchMode(true);

        cardOwnerLayout.requestFocus();

        ((RelativeLayout) getView().getView(R.id.rl_bank)).setVisibility(View.GONE);
        LinearLayout contentLayout = (LinearLayout) getView().getView(R.id.ll_parent);

        cardNumberLayout = new LeftTextRightEditLayout(context);
        cardNumberLayout.setRightText(StringUtil.groupDigitsBy4(getModel().getCardNumber()));
        cardNumberLayout.setLeftText("卡号");
        cardNumberLayout.getRightEdit().setFocusableInTouchMode(false);
        cardNumberLayout.setItemsBackground();

        bankNameLayout = new LeftTextRightEditLayout(context);
        bankNameLayout.setLeftText("发卡银行");
        bankNameLayout.setRightText(getModel().getCardName());
        bankNameLayout.setEditInputMax(13);

        // Both rows are inserted at index 0, so the card number row, added last, ends up first,
        // followed by the bank name row and then the rows from bindViews.
        contentLayout.addView(bankNameLayout, 0);
        contentLayout.addView(cardNumberLayout, 0);
    }

    /*卡类型选择框*/
    private View.OnClickListener typeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String title = context.getString(R.string.bank_card_type_choose);
            // The chosen index goes to updateCardType, where 0 means debit and 1 means credit. The
            // array must keep that order.
            String[] items = context.getResources().getStringArray(R.array.bank_card_item_choose);
            showChoiceDialog(title, items);
        }
    };

    /*显示选择框*/
    public void showChoiceDialog(String title, String... items) {
        com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(context);
        builder.title(title);
        builder.items(items);

        builder.itemsCallback(new com.afollestad.materialdialogs.MaterialDialog.ListCallback() {

            @Override
            public void onSelection(com.afollestad.materialdialogs.MaterialDialog dialog,
                          View itemView, int which, CharSequence text) {
                updateCardType(which);
            }
        });

        builder.show();
    }

    /**
     * Any index other than 0 or 1 is ignored. The branch row's visibility is not changed here, so
     * it stays as bindViews set it.
     */
    private void updateCardType(int type) {
        switch (type) {
            case 0://储蓄卡
                cardTypeLayout.setRightText("储蓄卡");
                cardType = 0;
                break;
            case 1://信用卡
                cardType = 1;
                cardTypeLayout.setRightText("信用卡");
                break;
            default:
                break;
        }
    }

    /*编辑完成*/
    public boolean confirmEdit() {
        // The request runs asynchronously; the rows below are locked at once, whatever the server
        // answers, and true is always returned.
        submitCard();
        hideEditExtras();
        //设置为不可编辑状态
        cardTypeLayout.getRightEdit().setOnClickListener(null);
        cardOwnerLayout.getRightEdit().setFocusableInTouchMode(false);
        bankSiteLayout.getRightEdit().setFocusableInTouchMode(false);
        cardOwnerLayout.clearFocus();
        bankSiteLayout.clearFocus();
        return true;
    }

    /*隐藏多余项*/
    private void hideEditExtras() {
        ((RelativeLayout) getView().getView(R.id.rl_bank)).setVisibility(View.VISIBLE);
        // The two extra rows exist only after enterEditMode has created them.
        if (bankNameLayout != null && cardNumberLayout != null) {
            LinearLayout contentLayout = (LinearLayout) getView().getView(R.id.ll_parent);
            contentLayout.removeView(bankNameLayout);
            contentLayout.removeView(cardNumberLayout);
        }
    }

    /* 提交组装数据 提交银行信息*/
    private void submitCard() {
        String owerName = cardOwnerLayout.getRightEdit().getText().toString();
        String site = bankSiteLayout.getRightEdit().getText().toString();
        String cardName = bankNameLayout.getRightEdit().getText().toString();

        // Edited values are written into the model's card object, which is then sent as the
        // request body.
        getModel().getBankCard().setName(owerName);
        getModel().getBankCard().setBank_issuing(site);
        getModel().getBankCard().setCard_type(cardType);
        getModel().getBankCard().setCard_name(cardName);

        ApiRequests.addBankCard(getModel().getBankCard(), new ApiRequest() {

            @Override
            public void finish(Object o) {
                handleResponse((RespTBase) o);
            }

            public void handleResponse(RespTBase<BankCard> resp) {
                // Status "0000" means the add or update succeeded; the returned card is broadcast
                // with code 202 and the activity finishes. The server message is prompted in every
                // case.
                if (resp.getStatus().equals("0000")) {//数据添加|更新成功
                    EventBus.getDefault().post(new EventMessage(202, resp.getData()));
                    getView().finishActivity();
                }
                getView().showPrompt(resp.getMessage());
            }

        }, this.hashCode());
    }

}
