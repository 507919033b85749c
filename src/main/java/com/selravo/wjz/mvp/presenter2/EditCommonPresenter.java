/*
 * Base presenter for single-input editing screens. create picks a subclass by id: 1 for email
 * export, 2 for pay channel, 3 for member, and this class for any other id. Subclasses read the
 * trimmed input through getInputText and the host activity through getEditCommonActivity. The base
 * toolbar result handler does nothing.
 */
package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.setting.EditCommonActivity;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.presenter.BaseModel2;
import com.selravo.wjz.mvp.view.LimitInputView;
import com.selravo.wjz.ui.ToolbarController;

public class EditCommonPresenter extends BasePresenter<LimitInputView, BaseModel2> {

    /*获得当前显示的activity*/
    @Override
    protected Base getBaseActivity() {
        return getEditCommonActivity();
    }

    public EditCommonPresenter(LimitInputView view) {
        super(view);
    }

    public static EditCommonPresenter create(int id, LimitInputView view) {
        EditCommonPresenter presenter;
        switch (id) {
            case 1:
                presenter = new ExportEmailPresenter(view);
                break;
            case 2:
                presenter = new AddPayChannelPresenter(view);
                break;
            case 3:
                presenter = new AddMemberPresenter(view);
                break;
            default:
                presenter = new EditCommonPresenter(view);
        }
        return presenter;
    }

    /**
     * Accepts every id here.
     */
    public boolean isSupported(int id) {
        return true;
    }

    protected String getInputText() {
        return getView().getEditText().getText().toString().trim();
    }

    @Override
    public void onResult(ToolbarController controller, int id) {

    }

    /**
     * The view must be an EditCommonActivity, or this cast throws.
     */
    protected EditCommonActivity getEditCommonActivity() {
        return (EditCommonActivity) getView();
    }
}
