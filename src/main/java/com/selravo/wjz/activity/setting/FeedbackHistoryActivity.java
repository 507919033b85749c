/*
 * Screen listing past feedback, reached through the feedBackReply route and from the feedback
 * screen's menu. It supplies only the recycler-view layout, the toolbar's back icon and title, and
 * view lookup. Everything else is left to the FeedbackHistoryPresenter, which is created after
 * super.onCreate and registered with setPresenter.
 */
package com.selravo.wjz.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.presenter2.FeedbackHistoryPresenter;
import com.selravo.wjz.mvp.view.StubView;
import com.selravo.wjz.ui.ToolbarController;

@Router("app-wjz/feedBackReply")
public class FeedbackHistoryActivity extends BaseSwipeBackActivity implements StubView{

    private FeedbackHistoryPresenter mPresneter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresneter = new FeedbackHistoryPresenter(this);
        setPresenter(mPresneter);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_tran_recycleview;
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController toolbar, int navigationBarChange) {
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.setTitleRes(R.string.feedback_history);
    }

    @Override
    public <T extends View> T getView(int id) {
        // The cast is unchecked: if the caller's expected type does not match the view with that
        // id, a ClassCastException is thrown at the assignment.
        return (T) findViewById(id);
    }
}
