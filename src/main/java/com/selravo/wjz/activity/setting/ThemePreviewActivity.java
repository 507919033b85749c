/*
 * Previews one theme passed in the "theme" extra and applies it when the confirm text is tapped.
 * The toolbar is captured in updateNavigationBarStyle so that initView can title it with the theme
 * name. The preview image is picked by drawable name from the theme's cover, or from its color.
 * Confirming looks the theme up in ThemeCache by id, posts it on the event bus as two messages,
 * and closes the screen.
 */
package com.selravo.wjz.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.bill.query.ThemeCache;
import com.selravo.wjz.greendao.ThemeDb;
import com.selravo.wjz.model.view.VThemeItem;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 主题预览界面
 */
public class ThemePreviewActivity extends BaseSwipeBackActivity implements View.OnClickListener{
    ToolbarController mNavigationBar;
    VThemeItem themeItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // Stays null when there are no extras; the screen then shows no title or image, and
            // confirming does nothing.
            themeItem = (VThemeItem)bundle.get("theme");
        }
        // Runs after super.onCreate, which must already have called updateNavigationBarStyle so
        // that mNavigationBar is set.
        initView();
    }

    @Override
    public Context getContext() {
        return this;
    }


    private void initView(){
        ImageView iv_pic = getView(R.id.iv_pic);
        TextView tv_sure = getView(R.id.tv_sure);
        tv_sure.setTextColor(TintHelper.getThemeColor());
        tv_sure.setOnClickListener(this);
        if(themeItem != null){
            mNavigationBar.setTitleText(themeItem.getName());
            if(StringUtil.isNotEmpty(themeItem.getTheme_img_cover())){
                // The drawable name is "pre_" plus the cover, or else "pre_" plus the color with
                // every "#" removed, e.g. "#ff8800" gives "pre_ff8800".
                iv_pic.setBackgroundResource(ViewUtils.getDrawableIdByName("pre_"+themeItem.getTheme_img_cover()));
            }else{
                iv_pic.setBackgroundResource(ViewUtils.getDrawableIdByName("pre_"+themeItem.getTheme_color().replaceAll("#", "")));
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        return (T)findViewById(viewId);
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_theme_preview;
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return Base.TransitionMode.RIGHT;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only tv_sure has this listener. A theme missing from the cache leaves the screen open
        // and posts no events.
        if(themeItem != null){
            ThemeDb themeDb = ThemeCache.getInstance().getById(themeItem.getId());
            if(themeDb != null){
                // Both messages carry the same ThemeDb, with types 41 and 312.
                EventBus.getDefault().post(new EventMessage(41,themeDb));
                EventBus.getDefault().post(new EventMessage(312, themeDb));
                finish();
            }
        }
    }

    /** initView names the bar after the theme, so the bar is styled and kept during onCreate. */
    @Override
    public boolean needUpdateNavigationBarOnCreate() {
        return true;
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController bar, int theme) {
        // Kept for initView, which sets the theme name as the title after this runs.
        mNavigationBar = bar;
        bar.setTitleRes(R.string.app_name);
        bar.setNavigationIcon(R.drawable.ic_back_white);
    }


}
