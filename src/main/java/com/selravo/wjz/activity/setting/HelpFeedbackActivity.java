/*
 * Shows the help and feedback screen, which has two rows. One row opens the shared web page
 * activity on the online customer service chat address, and the other opens the feedback form.
 * Both rows are wired in onCreate to this activity's own click handler, which tells them apart by
 * view id.
 */
package com.selravo.wjz.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.utils.ActivityNavigator;

/**
 * 帮助与反馈
 */
@Router({"app-wjz/feedBack"})
public class HelpFeedbackActivity extends BaseSwipeBackActivity implements View.OnClickListener{
    // Chat page address loaded by the customer service row. Its query parameters are sent exactly
    // as written.
    private static final String CUSTOMER_SERVICE_URL = "https://www.chat-service.example/chat/chatClient/chatbox.jsp" +
        "?companyID=8119&configID=2733&skillId=709&enterurl=wjzapp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.rl_online_customer).setOnClickListener(this);
        findViewById(R.id.rl_feedback).setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_help_feedback;
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController toolbarController, int currentStyleColor) {
        toolbarController.setTitleText(getString(R.string.help_feedback_title));
        toolbarController.setNavigationIcon(R.drawable.ic_back_white);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Starts CommonActivity with presenter_type 0, the chat address under URL and a
            // translated title as extras.
            case R.id.rl_online_customer:{
                Intent intent = new Intent(getContext(), CommonActivity.class);
                intent.putExtra("presenter_type",0);
                intent.putExtra("URL",CUSTOMER_SERVICE_URL);
                intent.putExtra("title",getString(R.string.online_customer_service));
                getContext().startActivity(intent);}

                break;
            case R.id.rl_feedback:
                // The feedback row needs no extras, so it goes through the shared navigator
                // helper.
                ActivityNavigator.startActivity(this,FeedbackActivity.class);
                break;
        }
    }
}
