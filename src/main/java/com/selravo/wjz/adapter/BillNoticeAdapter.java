/*
 * Lists bill reminders, with a header row holding a daily reminder switch and an hour picker. The
 * header state is read once from PreferenceHelper (keys set_day and set_inttime). The remindHour
 * field is shared by the picker and the switch listener. Turning the reminder on or picking an
 * hour schedules an alarm through AlarmUtils, stores the hour per user id under bill_notice_list
 * and sends the setting with ApiRequests.setDayBillTips. The server reply decides whether the
 * preferences are written again or its message is shown.
 */
package com.selravo.wjz.adapter;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;
import com.selravo.wjz.adapter.base.ItemViewHolder;
import com.selravo.wjz.adapter.base.MultiItemAdapter;
import com.selravo.wjz.adapter.base.MultiItemTypeSupport;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.view.ToastManager;
import com.selravo.wjz.utils.AlarmUtils;
import com.selravo.wjz.utils.JsonUtil;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.UserSession;

import java.util.HashMap;
import java.util.List;

public class BillNoticeAdapter extends MultiItemAdapter<UserAlertClass> {
    /**
     * True until the header is first bound, so initSwitch restores state and attaches the switch
     * listener only once per adapter, not on every rebind.
     */
    private boolean initialized = true;
    /**
     * Created lazily in bindSwitchItem; initSwitch and saveNoticeList use it, so they only work
     * after a header row has been bound.
     */
    private PreferenceHelper preferences;
    /**
     * Index chosen in R.array.time_items; the same number is passed to AlarmUtils.setAlarm as the
     * hour and stored in bill_notice_list.
     */
    private int remindHour;
    private Context context2;

    public BillNoticeAdapter(Context context, List<UserAlertClass> data) {
        super(context, data, new MultiItemTypeSupport<UserAlertClass>() {
            @Override
            public int getItemViewType(int position, UserAlertClass uac) {
                // The item's own getClientTypeItem value is the view type. getLayoutId maps 1 to
                // the header layout, 2 to the footer and any other value to the normal row.
                return uac.getClientTypeItem();
            }

            @Override
            public int getLayoutId(int position) {
                switch (position) {
                    case 1:
                        return R.layout.bill_notice_item_header;
                    case 2:
                        return R.layout.bill_notice_item_footer;
                    default:
                        return R.layout.bill_notice_item_nomal;
                }
            }
        });
        initialized = true;
        this.context2 = context;
    }

    @Override
    public void convert(final ItemViewHolder holder, UserAlertClass item, int position) {
        switch (holder.getLayoutId()) {
            case R.layout.bill_notice_item_header:
                bindSwitchItem(holder);
                break;
            case R.layout.bill_notice_item_nomal:
                // Appending "" turns a null name into the text "null" instead of failing.
                holder.setText(R.id.tv_alert_list_nameid, item.getName() + "");
                // Only the exact tip "已到期" is coloured red; every other tip is grey.
                if ("已到期".equalsIgnoreCase(item.getTips())) {
                    holder.setTextColorRes(R.id.tv_alert_list_setid, R.color.theme_red_color);
                } else {
                    holder.setTextColorRes(R.id.tv_alert_list_setid, R.color.color_999999);
                }
                holder.setText(R.id.tv_alert_list_setid, item.getTips() + "");
                break;
        }
    }

    public void showTimePicker(final ItemViewHolder holder) {
        // The dialog preselects the current remindHour, so it opens on the saved or default
        // choice.
        new MaterialDialog.Builder(context2)
                .title("请选择提醒时间")
                .items(R.array.time_items)
                .widgetColor(TintHelper.getThemeColor())
                .itemsCallbackSingleChoice(remindHour, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        holder.setInvisible(R.id.tv_setting_time_text, true);
                        holder.setText(R.id.tv_setting_time_text, text.toString());
                        // Assigned before the switch is checked, because checking an unchecked
                        // switch fires the listener from initSwitch, which schedules the alarm and
                        // syncs using remindHour.
                        remindHour = which;
                        ((SwitchCompat) holder.findView(R.id.sc_remind)).setChecked(true);
                        syncRemindSetting(true, remindHour);

                        // The alarm is rescheduled here too, because when the switch was already
                        // on, setChecked(true) does not fire the listener.
                        AlarmUtils.setAlarm(context2, 1, remindHour, 0, 0, 0, context2.getString(R.string.bill_notice), 0);
                        saveNoticeList();
                        return false;
                    }
                }).show();
    }

    private void bindSwitchItem(final ItemViewHolder holder) {
        // Built on first header bind and kept for the adapter's lifetime.
        if (preferences == null) {
            this.preferences = new PreferenceHelper(context2);
        }
        SwitchCompat switchCompat = (SwitchCompat) holder.findView(R.id.sc_remind);
        TintHelper.tintSwitch(context2, switchCompat);

        initSwitch(holder, switchCompat);

        holder.getView(R.id.whether_show_tay_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(holder);
            }
        });
    }

    private void initSwitch(final ItemViewHolder holder, final SwitchCompat switchCompat) {
        // Later binds of a recycled header skip this block, so the listener and restored values
        // are not set again.
        if (initialized) {
            boolean needShowDiff = preferences.get("set_day", true);
            // With nothing saved, the switch defaults to on and the hour index to 20.
            int picTime = preferences.get("set_inttime", 20);

            String[] times = context2.getResources().getStringArray(R.array.time_items);
            // A stored index of 8 sets remindHour to 8 and, if the switch is on, shows times[8]. A
            // negative value falls back to 21 with no label. The stored index must be below the
            // array length.
            if (picTime >= 0) {
                remindHour = picTime;
                if (needShowDiff) {
                    holder.setInvisible(R.id.tv_setting_time_text, true);
                    holder.setText(R.id.tv_setting_time_text, times[picTime]);
                }
            } else {
                remindHour = 21;
            }

            initialized = false;
            // The switch is set before the listener is attached, so restoring the saved state does
            // not schedule an alarm or call the server.
            switchCompat.setChecked(needShowDiff);

            switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean open) {
                    if (open) {
                        // set_day is written locally at once and written again by
                        // syncRemindSetting if the server accepts the change.
                        preferences.put("set_day", true);
                        holder.setInvisible(R.id.tv_setting_time_text, true);
                        AlarmUtils.setAlarm(context2, 1, remindHour, 0, 0, 0, context2.getString(R.string.bill_notice), 0);
                        saveNoticeList();
                    } else {
                        preferences.put("set_day", false);
                        // Turning off hides the time label and records false; both branches then
                        // report the new state with the current hour.
                        holder.setInvisible(R.id.tv_setting_time_text, false);
                    }
                    syncRemindSetting(open, remindHour);

                }
            });
        }
    }

    /**
     * Merges the current user's hour into a JSON map keyed by uid string. For example, {"12":20}
     * with uid 34 and remindHour 8 becomes {"12":20,"34":8}; an empty preference starts a new map.
     * The method is synchronized on the adapter.
     */
    private synchronized void saveNoticeList() {
        String noticeList = preferences.get("bill_notice_list", "");
        if (!TextUtils.isEmpty(noticeList)) {
            HashMap map = JsonUtil.fromJson(noticeList, HashMap.class);
            map.put(String.valueOf(UserSession.getInstance().getUid()), remindHour);
            String fromNoticeList = JsonUtil.toJson(map, HashMap.class);
            preferences.put("bill_notice_list", fromNoticeList);
        } else {
            HashMap map = new HashMap();
            map.put(String.valueOf(UserSession.getInstance().getUid()), remindHour);
            String fromNoticeList = JsonUtil.toJson(map, HashMap.class);
            preferences.put("bill_notice_list", fromNoticeList);
        }
    }

    private void syncRemindSetting(final boolean enabled, final int hour) {
        ApiRequests.setDayBillTips(enabled, hour, new ApiRequest<RespBase>() {
            @Override
            public void finish(RespBase respBase) {
                // Status "0000" counts as success. Then set_inttime is stored only when enabling,
                // while set_day is always stored; any other status shows the server's message.
                if ("0000".equalsIgnoreCase(respBase.getStatus())) {
                    PreferenceHelper preferences = new PreferenceHelper(context2);
                    if (enabled) {
                        preferences.put("set_inttime", hour);
                    }
                    preferences.put("set_day", enabled);
                } else {
                    ToastManager.getInstance().showCenter(respBase.getMessage());
                }
            }
        }, hashCode());
    }
}
