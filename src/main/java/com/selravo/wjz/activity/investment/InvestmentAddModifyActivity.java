/*
 * Screen for naming an investment entry. If the intent carries an InvestmentCostIncomeClass under
 * "User_sheet_child_invsettemt", it renames that entry; otherwise it creates a new
 * UserSheetChildDb row. onCreate reads the extra and sets the title, and initAfterDecorViewPost
 * then fills the name field and wires the action button, so the extra must be read first. Saving
 * clears an ExampleNewState flag for the current sheet template, renames or inserts, posts an
 * EventMessage on the EventBus (313 for a rename, 304 for a new entry), hides the keyboard and
 * finishes. A TextWatcher caps the name length.
 */
package com.selravo.wjz.activity.investment;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.activity.travel.TravelSheetChildListActivity;
import com.selravo.wjz.bill.query.UserSheetChildRepository;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.logic.ExampleNewState;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.MoneyUtils;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;

import org.greenrobot.eventbus.EventBus;

public class InvestmentAddModifyActivity extends BaseSwipeBackActivity {


    /**
     * Null means add mode, non-null means edit mode. The same object is also the rename target and
     * the payload of the rename event.
     */
    private InvestmentCostIncomeClass investmentCostIncomeClassIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRoundBackground(findViewById(R.id.tv_action));
        // If there is no intent, no title is set and the field stays null, so the screen behaves
        // as add mode.
        if (getIntent() != null) {
            investmentCostIncomeClassIntent = (InvestmentCostIncomeClass) getIntent().getSerializableExtra("User_sheet_child_invsettemt");
            if (investmentCostIncomeClassIntent != null) {
                getNavigationBar().setTitleRes(R.string.modify_investment_title_name);
            } else {
                getNavigationBar().setTitleRes(R.string.add_investment_title_name);
            }
        }
    }

    /**
     * 设置圆角背景
     */
    private void setRoundBackground(View mView) {
        int mRadius = getResources().getDimensionPixelSize(R.dimen.four_dp);
        Drawable background = TintHelper.createStateDrawable(TintHelper.getThemeDarkColor(), TintHelper.getThemeColor(), mRadius);
        // setBackground is used only above API 16; API 16 and below fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT > 16)
            mView.setBackground(background);
        else
            mView.setBackgroundDrawable(background);
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController toolbarController, int mType) {
        toolbarController.setNavigationIcon(R.drawable.ic_back_white);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_investment_add_modify_view;
    }

    private EditText edit_investment_name;

    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();
        edit_investment_name = (EditText) findViewById(R.id.edit_investment_name);
        // The field is pre-filled only when editing and the stored name is non-empty.
        if (investmentCostIncomeClassIntent != null && StringUtil.isNotEmpty(investmentCostIncomeClassIntent.getName())) {
            edit_investment_name.setText(investmentCostIncomeClassIntent.getName());
        }
        findViewById(R.id.tv_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String investmentName = edit_investment_name.getText().toString();
                // An empty name shows a toast and saves nothing.
                if (StringUtil.isEmpty(investmentName)) {
                    showToast(getString(R.string.investment_name_dont_empty));
                } else {
                    // The flag is keyed by the current sheet template id written as a decimal
                    // string.
                    ExampleNewState.setExampleNew(getContext(), Long.toString(PresenterController.getInstance().getSheetTempleteId()), false);
                    if (investmentCostIncomeClassIntent != null) {
                        modifyDbClass(investmentName);
                    } else {
                        insertDb(investmentName);
                    }
                }
            }
        });
        edit_investment_name.addTextChangedListener(textWatcher);
    }

    private void modifyDbClass(String investmentName) {
        long userSheetChildId = investmentCostIncomeClassIntent.getUser_sheet_child_id();
        // The repository is updated first, then the in-memory object, so the posted event already
        // carries the new name.
        UserSheetChildRepository.getInstance().renameChild(userSheetChildId, investmentName);
        investmentCostIncomeClassIntent.setName(investmentName);
        EventBus.getDefault().post(new EventMessage(313, investmentCostIncomeClassIntent));
        hideSoftInput();
        finish();
    }

    private void insertDb(String investmentName) {
        UserSheetChildDb mUserSheetChildDb = new UserSheetChildDb();
        mUserSheetChildDb.setName(investmentName);
        // The generated id is reused for the event payload and for the child-list screen opened
        // next.
        long newID = AppUtils.generateSeed();
        mUserSheetChildDb.setId(newID);
        // The new row is attached to whichever sheet PresenterController reports as current.
        long userSheetId = PresenterController.getInstance().getCurrentSheetId();
        mUserSheetChildDb.setUser_sheet_id(userSheetId);
        mUserSheetChildDb.setUid(UserSession.getInstance().getUid());
        // Created and updated come from two separate clock reads and may differ by a millisecond;
        // the event's time uses updated.
        mUserSheetChildDb.setCreated(System.currentTimeMillis());
        mUserSheetChildDb.setUpdated(System.currentTimeMillis());
        UserSheetChildRepository.getInstance().save(mUserSheetChildDb);
        InvestmentCostIncomeClass tempIntentClass = new InvestmentCostIncomeClass();
        tempIntentClass.setUser_sheet_child_id(newID);
        tempIntentClass.setName(investmentName);
        tempIntentClass.setTime(mUserSheetChildDb.getUpdated());
        EventBus.getDefault().post(new EventMessage(304, tempIntentClass));
        // The new entry is passed to the child-list screen under the same extra key this screen
        // reads.
        ActivityNavigator.startActivityWithExtra(this, TravelSheetChildListActivity.class, "User_sheet_child_invsettemt", tempIntentClass);
        hideSoftInput();
        finish();
    }


    private void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        // With nothing focused there is no window token, so the keyboard is left as is.
        if (inputMethodManager != null && focusView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        private int selectionEnd;
        // The limit is measured with MoneyUtils.getCharLength, not String.length.
        private int maxLength = 12;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Records the cursor end after the change, which afterTextChanged uses as the end of
            // the range to trim.
            selectionEnd = start + count;//获取光标点
            AppLog.d(TAG, "start = " + start);
            AppLog.d(TAG, "count = " + count);

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any exception thrown while trimming is caught and printed, leaving the text as it
            // stands at that point.
            try {
                if (!StringUtil.isEmpty(edit_investment_name.getText().toString())) {
                    // Example: length 14 and cursor 8 give exceed 2, so (2+1)/2 = 1 char before the
                    // cursor (7..8) is removed. An exceed of 1 gives (1+1)/2 = 1, so one char is
                    // removed; any remaining excess is removed when the watcher runs again.
                    int exceedLength = MoneyUtils.getCharLength(s.toString()) - maxLength;
                    if (exceedLength > 0) {
                        // The deletion calls this watcher again. Its onTextChanged sets
                        // selectionEnd to the deletion start (count 0), so in the example the next
                        // line puts the cursor at 7.
                        s.delete(selectionEnd - (exceedLength + 1) / 2, selectionEnd);
                        edit_investment_name.setSelection(selectionEnd);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
