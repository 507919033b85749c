/*
 * Hosts the screen for choosing a search type for the bill query. initAfterDecorViewPost creates a
 * ChooseTypePresenter and passes it the SearchTypeModel read from the "type" extra. The toolbar's
 * confirm item calls confirmSelection, and reviewToolbarTitile lets the presenter set the toolbar
 * title.
 */
package com.selravo.wjz.activity.bill;

import android.os.Bundle;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.model.view.SearchTypeModel;
import com.selravo.wjz.mvp.presenter2.ChooseTypePresenter;
import com.selravo.wjz.mvp.view.ToolbarTitleView;
import com.selravo.wjz.ui.ToolbarController;

public class BillSearchChooseTypeActivity extends BaseSwipeBackActivity implements ToolbarTitleView {

    private ChooseTypePresenter billSerchChooseTypePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();
        billSerchChooseTypePresenter = new ChooseTypePresenter(this);
        setPresenter(billSerchChooseTypePresenter);
        // The "type" extra is cast straight to SearchTypeModel before the presenter receives it.
        SearchTypeModel searchTypeModel = (SearchTypeModel) getIntent().getExtras().getSerializable("type");
        billSerchChooseTypePresenter.onSearchTypeSelected(searchTypeModel);
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController toolbar, int type) {
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.addMenuItems(new int[]{R.menu.menu_sure});
    }

    @Override
    public boolean onItemSelectListener(int id) {
        switch (id){
            case R.id.action_sure:
                billSerchChooseTypePresenter.confirmSelection();
                break;
            default:
                super.onItemSelectListener(id);
                break;
        }

        // Every id is reported as handled, including those passed on to the base class.
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bill_search_choose_type;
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
    public void reviewToolbarTitile(String name) {
        // Sets the title text directly on the navigation bar, because updateNavigationBarStyle
        // sets no title for this screen.
        getNavigationBar().setTitleText(name);
    }

}
