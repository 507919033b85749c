/*
 * Web view presenter for a notice page that adds a share menu item. Choosing it opens a dialog
 * with two WeChat targets, chat and circle, each sharing the notice's link, text and picture
 * through WeChatShareHelper.
 */
package com.selravo.wjz.mvp.presenter.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.http.ImageUrlUtils;
import com.selravo.wjz.logic.WeChatShareHelper;
import com.selravo.wjz.model.api.GfNoticeClass;
import com.selravo.wjz.mvp.view.CheckableRangeView;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.view.dialog.CustomDialog;

public class SharePresenter extends WebViewPresenter {

    private GfNoticeClass notice;

    public SharePresenter(CheckableRangeView view, Bundle arguments) {
        super(view, arguments);
        // The arguments must hold a GfNoticeClass under notice_class; showShareDialog reads notice
        // without a null check.
        notice = (GfNoticeClass) arguments.getSerializable("notice_class");
    }

    private void showShareDialog() {
        LayoutInflater inflater = LayoutInflater.from(getBaseActivity());
        View shareView = inflater.inflate(R.layout.layout_share, null);
        final CustomDialog customDialog = new CustomDialog(getBaseActivity(), shareView, 1);
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.show();
        TextView tv_wxchat = (TextView) shareView.findViewById(R.id.tv_wxchat);
        TextView tv_wxchat_circle = (TextView) shareView.findViewById(R.id.tv_wxchat_circle);
        final WeChatShareHelper weChatShareHelper = new WeChatShareHelper(getBaseActivity());
        final String title = notice.getTitle();
        final String content = notice.getContent();
        final String url = notice.getLink();
        // Title fallback: the notice title, then this presenter's title, then the web_share
        // string; with an empty notice title and a presenter title of "News", "News" is shared.
        String shareTitle = TextUtils.isEmpty(title) ? (TextUtils.isEmpty(this.title) ? getBaseActivity().getString(R.string.web_share) : this.title) : title;
        // The share picture URL is built for a 100 by 100 size.
        final String image = ImageUrlUtils.buildImageUrl(notice.getShare_pic(), 100, 100);
        final String type = "weixin";
        final String finalTitle = shareTitle;
        tv_wxchat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Scene 0 with type "weixin"; the circle button below uses 1 and "weixin_circle".
                // The dialog hides after either share call.
                weChatShareHelper.shareUrlImage(0, finalTitle, content, url, image, type);
                customDialog.hide();
            }
        });
        tv_wxchat_circle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                weChatShareHelper.shareUrlImage(1, finalTitle, content, url, image, type + "_circle");
                customDialog.hide();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(int itemId) {
        boolean handled = true;
        switch (itemId) {
            case R.id.action_notice_share:
                showShareDialog();
                break;
            default:
                return super.onOptionsItemSelected(itemId);
        }
        return handled;
    }

    @Override
    public void onResult(ToolbarController toolbarController, int requestCode) {
        // The parent's toolbar setup runs first; the share menu is added after it.
        super.onResult(toolbarController, requestCode);
        toolbarController.addMenuItems(new int[]{R.menu.menu_share});
    }
}
