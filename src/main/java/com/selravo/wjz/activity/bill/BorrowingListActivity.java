/*
 * Shows one borrowing bill, passed in as a serialized extra, through a BorrowingDetailPresenter
 * that loads its sheets, opens new bills and ends the borrowing. The activity serves as the
 * presenter's CostIncomeToolbarView and supplies the cost/income header, the toolbar title and its
 * views. An injected OpPresenterView gets the sheet template and bill id on each resume, is
 * cleared on pause and is reset on destroy. EventBus stays registered from onCreate to onDestroy,
 * and a BillSaveFinishEvent received in that time stops the next resume from posting a
 * MainViewEnterEvent.
 */
package com.selravo.wjz.activity.bill;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.model.database.BorrowingBillClass;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter2.BorrowingDetailPresenter;
import com.selravo.wjz.mvp.view.CostIncomeToolbarView;
import com.selravo.wjz.logic.GuideTipsHelper;
import com.selravo.wjz.op.action.OpPresenterView;
import com.selravo.wjz.op.event.BillSaveFinishEvent;
import com.selravo.wjz.op.event.MainViewEnterEvent;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.view.dialog.CustomDialog;
import com.selravo.wjz.ui.view.headviewcostincome.LayoutCostIncome;

import javax.inject.Inject;
import javax.inject.Named;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BorrowingListActivity extends BaseSwipeBackActivity implements CostIncomeToolbarView{

    private BorrowingBillClass borrowingBillClass;
    private BorrowingDetailPresenter borrowingPresenter;
    private CustomDialog mBorrowingDialog;

    @Inject
    @Named("main_view_attach") OpPresenterView mMainViewAttach;
    /**
     * Set by onBillSaveFinishEvent and consumed by the next onResume, which skips the enter event
     * once and then clears the flag.
     */
    boolean enterAfterSaveBill=false;

    @Override
    protected int getContentView() {
        return R.layout.activity_borrowing_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bill is read before super.onCreate so that it is already set for any code that runs
        // during base creation; updateNavigationBarStyle reads it to decide the menu. If the extra
        // is absent, the field stays null.
        if(getIntent()!=null) {
            borrowingBillClass = (BorrowingBillClass) getIntent().getExtras().getSerializable("User_sheet_child_borrowing");
        }
        super.onCreate(savedInstanceState);
        MyApplication.getComponent().inject(this);
        // The presenter gets the bill before getSheets so that the load works on this bill.
        borrowingPresenter=new BorrowingDetailPresenter(this);
        borrowingPresenter.setBorrowingBill(borrowingBillClass);
        setPresenter(borrowingPresenter);
        borrowingPresenter.getSheets();
        // Registration failures are swallowed, and the activity then receives no
        // BillSaveFinishEvent.
        try {
            EventBus.getDefault().register(this);
        }catch (Exception e){

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scopes the attach helper to the current sheet template and this bill until onPause
        // resets it to 0,0. borrowingBillClass must be non-null by this point.
        mMainViewAttach.setTimeRange(PresenterController.getInstance().getSheetTempleteId(),borrowingBillClass.getId());
        //提示信息
        mMainViewAttach.showTip(findViewById(R.id.rl_rootView));
        mMainViewAttach.showOverlay(null);
        //进入事件打点
        mMainViewAttach.onShow();
        // Example: a save finished while this screen was paused, so the flag is true, no type 5
        // enter event is posted, and the flag is reset for the next resume.
        if(!enterAfterSaveBill) {
            MyApplication.getComponent().getOpManager().prepareEvent(MainViewEnterEvent.class);
            new MainViewEnterEvent.Builder().setType(5)
                    .buildEvent()
                    .post();
        }
        enterAfterSaveBill=false;
    }
    @Subscribe
    public  void onBillSaveFinishEvent(BillSaveFinishEvent event){
        enterAfterSaveBill=true;
    }
    @Override
    protected void onPause() {
        super.onPause();
        mMainViewAttach.setTimeRange(0,0);
        mMainViewAttach.onDismiss();
        //提示信息
        mMainViewAttach.showTip(null);
        mMainViewAttach.showOverlay(null);
    }
    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();

        TextView add_bottom = (TextView) getView(R.id.btn_add_bottom);
        add_bottom.setTextColor(TintHelper.getThemeColor());
        add_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example bills cannot get new entries, so a toast is shown in place of opening a
                // new bill.
                if(borrowingBillClass != null && borrowingBillClass.isExample()) {
                    showToast(getString(R.string.text_is_example_new));
                } else {
                    if(borrowingPresenter != null)
                        borrowingPresenter.openNewBill();
                }
            }
        });
        // The finish-lending guide targets the modify menu item only for real bills, and only if
        // that item exists. It can be absent because updateNavigationBarStyle adds the menu only
        // for unfinished bills.
        if(borrowingBillClass!=null&&!borrowingBillClass.isExample()) {
            View modifyView = getView(R.id.action_borrowing_modify);
            if (modifyView != null) {
                GuideTipsHelper.showFinishLendGuide(this, modifyView);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts EventMessage 21 to other subscribers as this screen is destroyed, before
        // unregistering.
        EventBus.getDefault().post(new EventMessage(21));
        try {
            EventBus.getDefault().unregister(this);
        }catch (Exception e){

        }
        mMainViewAttach.reset();
    }

    @Override
    public boolean onItemSelectListener(int menuId) {
        boolean handle = true;
        switch (menuId) {
            // Only the end-borrowing item is handled here; every other id goes to the base class,
            // and its answer is returned.
            case R.id.action_borrowing_modify:{
                endBorrowingThis();
                break;
            }
            default:
                handle = super.onItemSelectListener(menuId);

        }
        return handle;
    }

    /**
     * This asks for confirmation, then ends the borrowing through the presenter, whose
     * deleteBorrowing marks it finished. Example bills are refused with a toast and no dialog is
     * shown.
     */
    private void endBorrowingThis(){
        if(borrowingBillClass!=null&&borrowingBillClass.isExample()){
            showToast(getString(R.string.text_is_example_new));
            return;
        }
        mBorrowingDialog = new CustomDialog(getThisActivity(),R.string.remind,
                R.string.end_borrowing_real, R.string.cancel,
                R.string.sure, new CustomDialog.OnSelectListener() {
            @Override
            public void onSelect(int resId) {
                switch (resId){
                    // Only the positive button acts; cancel or a touch outside just dismisses the
                    // dialog.
                    case DialogInterface.BUTTON_POSITIVE:
                        if(borrowingPresenter!=null){
                            borrowingPresenter.deleteBorrowing();
                        }
                        break;
                }
            }
        });
        mBorrowingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Drops the reference once the dialog closes, however it was closed.
                mBorrowingDialog=null;
            }
        });
        mBorrowingDialog.setCanceledOnTouchOutside(true);
        mBorrowingDialog.show();
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController toolbarController, int pageType) {
        toolbarController.resetToolbar();
        toolbarController.setNavigationIcon(R.drawable.ic_back_white);
        int height = getResources().getDimensionPixelSize(R.dimen.sixty_dp);

        // pageType 3 selects the translucent light app bar.
        boolean isTransLight = pageType == 3;

        toolbarController.attachToAppBar(getLayoutCostIncomeView(), height, isTransLight);

        // A non-zero resource from PresenterController replaces the app bar background; zero keeps
        // the default.
        int resId = PresenterController.getInstance().getPageType();
        if (resId != 0) {
            toolbarController.setAppBarBackgroundResource(resId);
        }
        // The end-borrowing menu is offered only when a bill is present and its getFinished is not
        // 1.
        if (borrowingBillClass != null&&borrowingBillClass.getFinished() != 1) {
            toolbarController.addMenuItems(new int[] { R.menu.menu_borrowing_child });
        }

    }

    private LayoutCostIncome layoutCostIncome;
    @Override
    public LayoutCostIncome getLayoutCostIncomeView() {
        // Created lazily once, so every caller, including attachToAppBar, gets the same header
        // view.
        if (layoutCostIncome == null) {
            layoutCostIncome = new LayoutCostIncome(getThisActivity());
        }
        return layoutCostIncome;
    }

    @Override
    public void setToolBarTitle(String title) {
        getThisActivity().getNavigationBar().setTitleText(title);
    }

    @Override
    public boolean needUpdateNavigationBarOnCreate() {
        return true;
    }

    @Override
    public <T extends View> T getView(int id) {
       return (T)findViewById(id);
    }

    @Override
    public Base getThisActivity() {
        return this;
    }
}
