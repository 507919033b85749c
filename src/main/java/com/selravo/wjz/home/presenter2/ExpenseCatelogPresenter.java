/*
 * Presenter for the expense category card. start picks one of two model queries based on the
 * current sheet and shows the result with showCategory. The constructor runs the model and
 * attaches to the view when they are non-null, and each load checks both again before use.
 */
package com.selravo.wjz.home.presenter2;

import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.contract.card.ExpenseCategoryContract;
import com.selravo.wjz.home.entity.data.ExpenseCatelogDATA;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.DateHelper;

/**
 * 卡片 消费类别(图标)
 */

public class ExpenseCatelogPresenter implements ExpenseCategoryContract.ExpenseCategoryPresenter{

    private ExpenseCategoryContract.ExpenseCategoryModel model;

    private ExpenseCategoryContract.ExpenseCategoryView view;

    public ExpenseCatelogPresenter(ExpenseCategoryContract.ExpenseCategoryModel model, ExpenseCategoryContract.ExpenseCategoryView view) {
        this.model = model;
        if (this.model != null) {
            this.model.run();
        }
        this.view = view;
        if (this.view != null) {
            this.view.attachPresenter(this);
        }
    }

    @Override
    public void start() {
        UserSheetDb sheet = PresenterController.getInstance().getCurrentSheet();
        // If there is no current sheet, no query is made.
        if(null!=sheet){
            long sheetId = sheet.getId();
            // Template id 5 loads categories by sheet id alone. Any other template also needs the
            // latest bill month key, e.g. template 3 calls queryCategoriesByName with that key.
            if (sheet.getSheet_templete_id() == 5) {
                loadExpenseCatelogById(sheetId);
            } else {
                String monthKey = DateHelper.getLatestBillMonthKey(sheet);
                 loadExpenseCatelogBySheet(sheetId, monthKey);
            }
        }
    }

    public void loadExpenseCatelogBySheet(long sheetId, String monthKey) {
        if (model != null) {
            model.queryCategoriesByName(sheetId, monthKey, new ExpenseCategoryContract.ExpenseCategoryCallback() {
                @Override
                public void onCategoryLoaded(ExpenseCatelogDATA data) {
                    if (view != null) view.showCategory(data);
                }
            });
        }
    }

    /**
     * Both loads share the same callback body, so the view cannot tell which query produced the
     * data.
     */
    public void loadExpenseCatelogById(long sheetId) {
        if (model != null) {
            model.queryCategories(sheetId, new ExpenseCategoryContract.ExpenseCategoryCallback() {
                @Override
                public void onCategoryLoaded(ExpenseCatelogDATA data) {
                    if (view != null) view.showCategory(data);
                }
            });
        }
    }
}
