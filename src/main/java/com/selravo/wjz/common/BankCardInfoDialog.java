/*
 * A dialog without a title bar whose layout holds five text views and a close button. The
 * constructor inflates the layout and caches the views. Callers then fill the views through the
 * setters and show the dialog. The close button dismisses it, which also runs any listener given
 * to setDismissListener. The dialog keeps no data of its own beyond the text already placed in its
 * views.
 */
package com.selravo.wjz.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selravo.wjz.R;

/**
 * Shows one bank card: bank, holder, issuing bank, number and whether it is a credit or a debit
 * card.
 */
public class BankCardInfoDialog extends Dialog {

    private final TextView tvBankName;
    private final TextView tvHolderName;
    private final TextView tvIssuingBank;
    private final TextView tvCardNumber;
    private final TextView tvCardType;

    public BankCardInfoDialog(Context context) {
        super(context);
        // requestWindowFeature has to run before setContentView; once content is set, Android
        // rejects the request with an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bank_card_info);
        tvBankName = (TextView) findViewById(R.id.tv_bank_card_name);
        tvHolderName = (TextView) findViewById(R.id.tv_bank_card_holder);
        tvIssuingBank = (TextView) findViewById(R.id.tv_bank_card_issuing);
        tvCardNumber = (TextView) findViewById(R.id.tv_bank_card_number);
        tvCardType = (TextView) findViewById(R.id.tv_bank_card_type);
        findViewById(R.id.btn_bank_card_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setBankName(String name) {
        tvBankName.setText(name);
    }

    public void setHolderName(String name) {
        tvHolderName.setText(name);
    }

    public void setIssuingBank(String bank) {
        tvIssuingBank.setText(bank);
    }

    public void setCardNumber(String number) {
        tvCardNumber.setText(number);
    }

    public void setCredit(boolean credit) {
        // Chooses one of two string resources rather than fixed text, so the label follows the
        // device language; true shows the credit label and false the debit label.
        tvCardType.setText(credit ? R.string.bank_card_type_credit : R.string.bank_card_type_debit);
    }

    public Window getDialogWindow() {
        return getWindow();
    }

    /**
     * The listener runs on each dismissal, including the one caused by the close button wired in
     * the constructor.
     */
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
    }
}
