/*
 * Settings screen that shows account, lock, display and budget state, writes switch choices to
 * local preferences, and opens the related screens. onCreate first wires click and switch
 * listeners in initView, then initData creates the preference helper and fills each control from
 * stored values. Because setChecked fires the switch listeners, those writes go through the helper
 * created just before. The screen also receives network status from ObserverRegistry under key 2,
 * and head image and reload messages from the event bus. The gesture lock flow uses request 2102
 * for first setup and 2101 for the lock settings screen, and onActivityResult links them and
 * reports the lock state to the server.
 */
package com.selravo.wjz.activity.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mzule.activityrouter.annotation.Router;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.bill.LabelActivity;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.http.ImageUrlUtils;
import com.selravo.wjz.logic.PromptPointHelper;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.ViewProvider;
import com.selravo.wjz.mvp.presenter2.RegistGuestPresenter;
import com.selravo.wjz.observer.DataObserver;
import com.selravo.wjz.observer.ObserverRegistry;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.view.dialog.CustomDialog;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.ImageUtil;
import com.selravo.wjz.utils.NetworkUtil;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.Currency;

import org.greenrobot.eventbus.EventBus;

/**
 * 系统设置
 */
@Router("app-wjz/appSetting")
public class SettingAppActivity extends BaseSwipeBackActivity implements View.OnClickListener, DataObserver, ViewProvider {

    SwitchCompat checkbox_yaoyiyao_id;                // 摇一摇复选框
    SwitchCompat checkbox_keyboard_sound_id;          // 按键音复选框
    SwitchCompat checkbox_location_id;                // 地址定位复选框
    @Bind(R.id.tv_list_show_type)
    TextView tv_list_show_type;           //选择列表显示方式

    /**
     * Labels for the list display types, indexed by the stored "list_show_type" value.
     */
    private String[] listarrayShowList;

    /**
     * Mirrors UserSession.hasLockGesture after initData and after each 2101 result; apiPwdCheck
     * sends it as "on" or "off".
     */
    private boolean lock_enable;                            //锁屏是否启用

    /**
     * Read from "set_keysound" with a default of true, so key sound counts as on until it is
     * turned off.
     */
    private boolean showKeySoundCheck;                    //键盘音

    /**
     * Created in initData, after initView has attached listeners that use it; those listeners only
     * dereference it when a switch changes.
     */
    private PreferenceHelper spUtils;

    /**
     * Created on the first login prompt and reused afterwards; onActivityResult forwards unmatched
     * results to it only once it exists.
     */
    private RegistGuestPresenter mPresenter;
    Context mContext;
    /**
     * Holds the bind prompt while it is shown and is reset to null when the prompt is dismissed.
     */
    private CustomDialog mDialog;//绑定提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initView();
        initData();
    }

    private void initView() {
        getView(R.id.feedback_app_layout).setOnClickListener(this);
        getView(R.id.layout_month_budge_set).setOnClickListener(this);
        getView(R.id.relay_account_setting_layout).setOnClickListener(this);
        getView(R.id.layout_lock_set_redict).setOnClickListener(this);
        getView(R.id.label_manager_layout).setOnClickListener(this);
        getView(R.id.about_us).setOnClickListener(this);
        getView(R.id.tv_export_bills).setOnClickListener(this);
        getView(R.id.layout_list_show_type).setOnClickListener(this);

        getView(R.id.tv_bank_card).setOnClickListener(this);

        // The switches must be found here, before the tinting and oncheckChange below dereference
        // them.
        checkbox_location_id = getView(R.id.sw_location);
        checkbox_yaoyiyao_id = getView(R.id.sw_shake);
        checkbox_keyboard_sound_id = getView(R.id.sw_sound_effect);

        TintHelper.tintSwitch(this, checkbox_location_id);
        TintHelper.tintSwitch(this, checkbox_yaoyiyao_id);
        TintHelper.tintSwitch(this, checkbox_keyboard_sound_id);

        oncheckChange();
    }

    private void oncheckChange() {
        // Key sound is stored as a boolean, while address and shake below are stored as the ints 1
        // or 0; initData reads each back with the same type.
        checkbox_keyboard_sound_id.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    spUtils.put("set_keysound", true);
                } else {
                    spUtils.put("set_keysound", false);
                }
            }
        });

        checkbox_location_id
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            spUtils.put("set_key_show_address", 1);
                        } else {
                            spUtils.put("set_key_show_address", 0);
                        }
                    }
                });
        checkbox_yaoyiyao_id.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    spUtils.put("shake_feedback", 1);
                } else {
                    spUtils.put("shake_feedback", 0);
                }
            }
        });
    }


    /**
     * Unchecked cast: a wrong target type fails with ClassCastException at the caller's
     * assignment, and an id not in the layout gives null.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T getView(int viewId) {
        return (T) findViewById(viewId);
    }

    //----------------------设置文字start----------------------------
    private void setText(int id, String str) {
        // A missing view is skipped instead of throwing.
        TextView view = getView(id);
        if (view != null) {
            view.setText(str);
        }
    }

    //----------------------网络提示start----------------------------
    @Override
    public void update(Object sender, int cmd) {
        // The sender's string form must be an integer, or parseInt throws NumberFormatException;
        // cmd is not used.
        showNetWorkPromptByType(Integer.parseInt(String.valueOf(sender)));
    }


    private void showNetWorkPromptByType(int type) {
        // Only -1 shows the network error banner; any other status hides it.
        if (type == -1) {
            findViewById(R.id.rl_net_error_wrong).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_net_error_wrong).setVisibility(View.GONE);
        }
    }
    //----------------------网络提示end----------------------------

    /**
     * 初始化基本数据
     */
    private void initData() {
        // Registering under 2 routes network status changes to update, and onDestroy unregisters
        // the same key. The current status is applied right away rather than waiting for a
        // callback.
        ObserverRegistry.register(this, 2);
        showNetWorkPromptByType(NetworkUtil.getNetworkStatus(this));

        loadHeadImg();

        // Must come before the setChecked calls below, because setChecked fires the switch
        // listeners when the state changes, and they write through spUtils.
        spUtils = new PreferenceHelper(this);
        showKeySoundCheck=spUtils.get("set_keysound", true);
        checkbox_keyboard_sound_id.setChecked(showKeySoundCheck);
        lock_enable = UserSession.getInstance().hasLockGesture();
        if (lock_enable) {
            //启用
            setText(R.id.tv_lock_state, getString(R.string.open));
        } else {
            setText(R.id.tv_lock_state, getString(R.string.close));
        }

        // 设置地址定位勾选项
        if (spUtils.get("set_key_show_address", 1) == 1) {
            checkbox_location_id.setChecked(true);
        } else {
            checkbox_location_id.setChecked(false);
        }

        if (spUtils.get("shake_feedback", 0) == 1) {
            checkbox_yaoyiyao_id.setChecked(true);
        } else {
            checkbox_yaoyiyao_id.setChecked(false);
        }

        {
            PromptPointHelper.dismissPromptPoint(4L);
        }

        {
            //列表显示方式
            listarrayShowList = getResources().getStringArray(R.array.list_show_type_array);
            // An index out of range, e.g. 5 with three labels or a negative value, falls back to
            // the first label.
            int types = spUtils.get("list_show_type", 0);
            if (types >= 0 && types < listarrayShowList.length) {
                //不越界
                tv_list_show_type.setText(listarrayShowList[types]);
            } else {
                //越界时显示第一项
                tv_list_show_type.setText(listarrayShowList[0]);
            }
        }
    }

    private void loadHeadImg() {
        // Like the lock setup screen, this loads only with user info and a non-empty head path, at
        // 200 by 200.
        if (UserSession.getInstance().getUserInfo() != null) {
            String imgUrl = UserSession.getInstance().getUserInfo().getHead();
            if (!StringUtil.isEmpty(imgUrl)) {
                String ImageUrl = ImageUrlUtils.buildImageUrl("https://files.example/", imgUrl, 200, 200);
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(ImageUrl, (CircleImageView) getView(R.id.profile_image_account_setting), ImageUtil.createDefaultOptions());

            }
        }
    }

    /**
     * 事件消息处理
     */
    @Override
    public void onEventMainThread(EventMessage message) {
        // Type 11 reloads only the head image, type 29 rebuilds all shown data through initData,
        // and any other type goes to the base class.
        switch (message.getType()) {
            case 11:
                loadHeadImg();
                break;
            case 29:
                initData();
                break;
            default:
                super.onEventMainThread(message);
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_system_setting_view;
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController bar, int theme) {
        bar.setTitleRes(R.string.setting);
        bar.setNavigationIcon(R.drawable.ic_back_white);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The budget is read again on each resume, so a value stored while another screen was open
        // shows on return.
        getMonthBudget();

    }

    /**
     * 显示登录对话框
     */
    private void showLoginDialog() {
        // Created lazily and reused across login prompts.
        if (mPresenter == null) {
            mPresenter = new RegistGuestPresenter(this);
        }
        mPresenter.initWxApi();
    }

    @Override
    protected boolean isApplyEventBus() {
        return true;
    }

    @Override
    public void onClick(final View view) {
        final Intent intent;
        switch (view.getId()) {
            case R.id.relay_account_setting_layout:
                // Account settings, lock, export and bank card all need an active presenter;
                // without one, the login prompt is shown instead.
                if (PresenterController.getInstance().isActive()) {
                    ActivityNavigator.startActivity(this, AccountSettingActivity.class);
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.layout_lock_set_redict:
                if (PresenterController.getInstance().isActive()) {

                    // Lock setup also needs a bound phone or email. A null passport, or one with
                    // both empty, opens the bind prompt, and break leaves the switch.
                    UserPassport passport = UserSession.getInstance().getUserPassport();
                    if (passport == null) {
                        showBindDialog();
                        break;
                    }

                    if (StringUtil.isEmpty(passport.getPhone()) && StringUtil.isEmpty(passport.getEmail())) {
                        showBindDialog();
                        break;
                    }

                    // With a stored gesture, the lock settings screen opens under 2101; otherwise
                    // setup opens under 2102, whose success leads on to 2101 in onActivityResult.
                    if (UserSession.getInstance().hasLockGesture()) {//已经设置了锁屏图案则跳到解锁界面
                        ActivityNavigator.startActivityForResult(this, LockSettingActivity.class, 2101);
                    } else {
                        ActivityNavigator.startActivityForResult(this, LockSetupActivity.class, 2102);
                    }
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.layout_month_budge_set:
                //月预算设置
                ActivityNavigator.startActivity(this, BudgetSettingActivity.class);
                break;
            case R.id.tv_export_bills:
                if (PresenterController.getInstance().isActive()) {
                    //导出帐单
                    intent = new Intent(mContext, EditCommonActivity.class);
                    intent.putExtra("presenter_type", 1);
                    startActivity(intent);
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.layout_list_show_type:
                showDialogSingleListShowType();
                break;
            case R.id.label_manager_layout:
                //标签管理
                intent = new Intent(SettingAppActivity.this, LabelActivity.class);
                intent.putExtra("label_type", 1);
                startActivity(intent);
                break;
            case R.id.tv_bank_card:
                //绑定银行卡
                if (PresenterController.getInstance().isActive()) {
                    getContext().startActivity(new Intent(getContext(), CommonActivity.class)
                            .putExtra("fragment_type", 5)
                            .putExtra("is_show_back_menu", true));
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.feedback_app_layout:
                //意见反馈
                ActivityNavigator.startActivity(this, FeedbackActivity.class);
                break;
            case R.id.about_us:
                ActivityNavigator.startActivity(this, AboutUsActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 显示单选列表显示方式dialog
     */
    private void showDialogSingleListShowType() {
        // The starting choice is read once here so that onSelection can tell whether it changed.
        final int selected = spUtils.get("list_show_type", 0);


        new MaterialDialog.Builder(this).title(R.string.list_show_type_title)
                .items(R.array.list_show_type_array)
                .widgetColor(TintHelper.getThemeColor())
                .itemsCallbackSingleChoice(selected, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                        // The choice is stored and shown at once. Event 310 is posted only when
                        // the index differs from the starting one, so picking the same item again
                        // triggers no refresh.
                        spUtils.put("list_show_type", i);
                        tv_list_show_type.setText(charSequence);

                        if (selected != i) {
                            //需要刷新UI
                            EventBus.getDefault().post(new EventMessage(310));
                        }

                        materialDialog.hide();
                        // Returning true accepts the selection in MaterialDialog's single choice
                        // callback.
                        return true;
                    }
                })
                .show();
    }

    private void showBindDialog() {
        mDialog = new CustomDialog(this, R.string.bind_dialog_title, R.string.bind_phone_or_email,
                R.string.cancel, R.string.gobind, new CustomDialog.OnSelectListener() {

            @Override
            public void onSelect(int which) {
                // Only a which of -1 opens account settings; any other choice just closes the
                // prompt.
                if (which == -1) {
                    ActivityNavigator.startActivity(SettingAppActivity.this, AccountSettingActivity.class);
                }
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mDialog = null;
            }
        });
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result from 2101, whatever its code, re-reads the stored gesture, updates the label
        // and sends the state to the server.
        if (2101 == requestCode) {//密码设置修改;
            if (UserSession.getInstance().hasLockGesture()) {
                lock_enable = true;
            } else {
                lock_enable = false;
            }
            if (lock_enable) {
                //启用
                setText(R.id.tv_lock_state, getString(R.string.open));
            } else {
                setText(R.id.tv_lock_state, getString(R.string.close));
            }
            //和服务器保存数据
            apiPwdCheck();
        } else if (2102 == requestCode && resultCode == RESULT_OK
                && intent != null && intent.getExtras() != null) {//重新设置密码
            // A successful first setup goes straight on to the lock settings screen under 2101, so
            // its later result also runs the sync above.
            ActivityNavigator.startActivityForResult(this, LockSettingActivity.class, 2101);
        } else if (mPresenter != null) {
            mPresenter.handleActivityResult(requestCode, resultCode, intent);
        }

    }

    private void apiPwdCheck() {
        String config_gesture;
        if (lock_enable) {
            config_gesture = "on";
        } else {
            config_gesture = "off";
        }
        // The response goes to an empty handler, so the screen does not react to the result.
        ApiRequest request = new ApiRequest() {
            @Override
            public void finish(Object o) {
                handleResponse((RespBase) o);
            }

            public void handleResponse(RespBase resp) {
            }
        };
        // Saves the setting "gesture" as "on" or "off", passing this activity's hashCode along
        // with the request.
        ApiRequests.saveUserSetting("gesture", config_gesture, request, hashCode());
    }

    /**
     * 获取最新月份预算，显示到相应的TextView
     */
    private void getMonthBudget() {
        // A missing value defaults to the zero string, so an unset budget and a value equal to any
        // of the three zero strings both show "not set".
        String lastMonthBudge = spUtils.get("latest_month_budget", getString(R.string.zero));
        if (lastMonthBudge.equals(getString(R.string.zero)) ||
                lastMonthBudge.equals(getString(R.string.zero_point_zore)) ||
                lastMonthBudge.equals(getString(R.string.zero_point_zore_zero))) {
            setText(R.id.tv_month_budge_number, getString(R.string.not_set));
        } else {
            String symbol = Currency.getInstance(PresenterController.getInstance().getCurrency()).getSymbol();
            try {
                // Otherwise the amount is cut to two decimals, not rounded: "12.349" gives
                // "12.34". It is prefixed with the currency symbol and wrapped in bidi marks. A
                // value that BigDecimal cannot parse is shown raw after the symbol.
                setText(R.id.tv_month_budge_number, StringUtil.wrapWithBidiMarks(symbol + new BigDecimal(lastMonthBudge).setScale(2, BigDecimal.ROUND_DOWN)));
            } catch (Exception e) {
                e.printStackTrace();
                setText(R.id.tv_month_budge_number, symbol + lastMonthBudge);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed while the loading indicator shows, so the screen stays open while it
        // is up.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isLoadingShow()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the registration in initData.
        ObserverRegistry.unregister(this, 2);
    }

}
