/*
 * A settings menu reachable by the route "app-wjz/aboutUs". After super.onCreate, initView
 * attaches this activity as click listener to four rows, and onClick sends each click by view id.
 * The about row opens AboutActivity, the help row opens the help URL in CommonActivity, the share
 * row opens the share dialog, and the update row starts an update check. The update check does not
 * run in this activity; it is handed to TaskService as an AppUpdateTask in an intent. EventBus use
 * is switched on for this screen.
 */
package com.selravo.wjz.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.api.imp.ApiUrls;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.AppUpdateTask;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.ShareDialogHelper;

/**
 * <关于我们>.
 */
@Router("app-wjz/aboutUs")
public class AboutUsActivity extends BaseSwipeBackActivity implements View.OnClickListener{

    Context mContext;

    @Override
    public void updateNavigationBarStyle(ToolbarController toolbar, int orientation) {
        // The base toolbar styling runs first, then this screen overrides the title text and the
        // back icon.
        super.updateNavigationBarStyle(toolbar, orientation);
        toolbar.setTitleText(getString(R.string.about_us));
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_aboutus;
    }

    @Override
    protected boolean isApplyEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is stored only after super.onCreate returns, so it is null during the base
        // class's creation steps.
        mContext = this;
        initView();
    }

    private void initView(){
        // Only these four rows get this activity as listener; onClick sends other ids to its cases
        // only if they are registered elsewhere.
        getView(R.id.about_app_layout).setOnClickListener(this);
        getView(R.id.web_question_html_layout).setOnClickListener(this);
        getView(R.id.share_app_layout).setOnClickListener(this);
        getView(R.id.update_app_layout).setOnClickListener(this);
    }

    /**
     * An unchecked cast of findViewById. A missing id returns null, and the chained
     * setOnClickListener calls in initView would then throw.
     */
    public <T extends View> T getView(int id){
        return (T) findViewById(id);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.relay_account_setting_layout:
                ActivityNavigator.startActivity(AboutUsActivity.this, AccountSettingActivity.class);
                break;
            case R.id.update_app_layout:
                // The update check is started from here and leaves the screen open; any result is
                // handled by the service.
                requestAppUpdate();
                break;
            case R.id.about_app_layout:
                ActivityNavigator.startActivity(AboutUsActivity.this, AboutActivity.class);
                break;
            case R.id.web_question_html_layout:
                ActivityNavigator.startActivityWithStrings(AboutUsActivity.this, CommonActivity.class, "URL", ApiUrls.helpUrl);
                break;
            case R.id.share_app_layout:
                ShareDialogHelper.showShareDialog(AboutUsActivity.this);
                break;
        }
    }

    private void requestAppUpdate(){
        // The numeric argument is passed through unchanged to AppUpdateTask.
        AppUpdateTask task = new AppUpdateTask(1);
        Intent it = new Intent(this, TaskService.class);
        // putExtra stores the task object itself in the intent, which the Intent API allows only
        // for Serializable or Parcelable values.
        it.putExtra("task_type", task);
        startService(it);
    }
}
