/*
 * Shows the AccountFragment for one child sheet, using the launching intent's extras as its
 * arguments, and sets up the swipe-to-record view. The record view's sheet id and example mode
 * come from a TravelSheetChildModel extra or, if that is absent, from an InvestmentCostIncomeClass
 * extra. The back key closes the record view before leaving the screen. On destroy, the fragment
 * refreshes its sheet and event type 21 is posted.
 */
package com.selravo.wjz.activity.travel;

import android.os.Bundle;
import android.view.KeyEvent;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.fragment.AccountFragment;
import com.selravo.wjz.logic.RecordLayoutManager;
import com.selravo.wjz.logic.RecordViewAction;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.tint.TintHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * @描述 参与 大抽屉子账本
 */

public class TravelSheetChildListActivity extends BaseSwipeBackActivity {


    private AccountFragment fragment;

    /**
  滑动记账
     */
    private RecordViewAction mViewAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Without extras, no fragment is added, and the record view is set up in non-example mode
        // with no sheet id.
        if (bundle != null) {
            fragment = new AccountFragment();
            fragment.setArguments(bundle);
            fragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_fragment_id, fragment)
                    .commit();
        }

        RecordLayoutManager layoutManager = new RecordLayoutManager(getContext());
        mViewAction = new RecordViewAction(getContext(), layoutManager);
        layoutManager.setRecordView(mViewAction);
        // The travel model takes precedence; the investment extra is read only when the travel
        // model is missing.
        TravelSheetChildModel travelmodel=bundle==null?null:(TravelSheetChildModel)bundle.getSerializable("User_sheet_child_obj");
        if(travelmodel==null){
            mViewAction.setExampleMode(false);
            InvestmentCostIncomeClass investmentclass=bundle==null?null:(InvestmentCostIncomeClass)bundle.getSerializable("User_sheet_child_invsettemt");
            if(investmentclass!=null){
                if(investmentclass.isExample()){
                    mViewAction.setExampleMode(true);
                }
                // Receives the child sheet id from the investment extra, whether or not it is an
                // example.
                mViewAction.setTimeout(investmentclass.getUser_sheet_child_id());

            }else{
                mViewAction.setExampleMode(false);
            }

        }else{
            mViewAction.setTimeout(travelmodel.getSheet_child_id());
            // In this branch, example mode is only ever switched on and never set to false
            // explicitly.
            if(travelmodel.isExample()){
                mViewAction.setExampleMode(true);
            }

        }
        mViewAction.setPressSpeechStyle(TintHelper.getThemeDarkColor(), TintHelper.getThemeColor());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_travel_sheet_child_list;
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController navigationBar, int bg_color) {
        navigationBar.setNavigationIcon(R.drawable.ic_back_white);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the record view's centre is visible, back only hides it and consumes the event;
        // otherwise the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mViewAction.isCenterVisible()) {
            mViewAction.hideRecordView();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The fragment is refreshed and event 21 is posted before super.onDestroy, on every
        // destroy, even if no fragment was added.
        if (fragment != null) {
            fragment.onSheetRefresh();
        }
        EventBus.getDefault().post(new EventMessage(21));
        super.onDestroy();
    }
}
