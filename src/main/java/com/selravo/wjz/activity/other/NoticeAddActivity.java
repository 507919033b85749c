/*
 * Edits a single reminder held in userAlert, which is either passed in as a serialized extra or
 * created empty, and saves or deletes it through ApiRequests. Each row click opens a dialog that
 * writes one field into userAlert and then calls the matching initItemData method to refresh that
 * row's text. Picking the begin time is a two-step chain: chooseDate opens a date picker,
 * onDateSet stores a yyyyMMdd string in sb and calls chooseTime, and onTimeSet appends HHmm and
 * parses the whole string. The shared isClickEndTime flag decides whether a picked date goes to
 * the begin time or the end time. Times are kept in userAlert as seconds and multiplied by 1000
 * wherever they are formatted. When the server answers a save or delete with status "0000", the
 * activity posts an EventBus message, updates AlertCache on save, and closes the screen.
 */
package com.selravo.wjz.activity.other;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.model.api.UserAlertClassReq;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.view.dialog.CustomDialog;
import com.selravo.wjz.utils.AlertCache;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.ViewUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class NoticeAddActivity extends BaseSwipeBackActivity implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener {
    /**
     * Reminder being edited; it is never null after onCreate, because an empty one is created when
     * no extra supplies it.
     */
    private UserAlertClass userAlert;
    /**
     * Delete confirmation dialog; it is non-null only while showing, so a second delete tap does
     * not stack another dialog.
     */
    private CustomDialog mDialog;
    /**
     * Read from the is_send_notice extra. When true, the delete menu is not added and a successful
     * save also posts event 54 with the saved id.
     */
    private boolean isSendNotice;
    /**
     * Date part of a pending begin time, written by onDateSet and completed by onTimeSet; it stays
     * null until the first begin date is chosen.
     */
    private StringBuilder sb;
    private int choosewhich = -1;//周期选择的下标，初始化为没有
    /**
     * English circle values, parallel by index to user_alert_zhouqi_items; the English entry is
     * what is stored in userAlert and sent to the server.
     */
    private String[] timeZhouqiarrayEnglish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                userAlert = (UserAlertClass) bundle.getSerializable("userAlert");
                isSendNotice = bundle.getBoolean("is_send_notice");
            }
        }
        if (userAlert == null) {
            userAlert = new UserAlertClass();
        }
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        int padding = (int) getResources().getDimensionPixelSize(R.dimen.four_dp);
        // Background for the save button: a state drawable built from the theme's dark and normal
        // colours, with four dp of padding.
        Drawable bg = TintHelper.createStateDrawable(TintHelper.getThemeDarkColor(),
                TintHelper.getThemeColor(), padding);
        ViewUtils.setBackground(getView(R.id.tv_save), bg);
        // Must load before initItemDataZhouqi below, which indexes into this array.
        timeZhouqiarrayEnglish = getResources().getStringArray(R.array.user_alert_zhouqi_english_items);

        initItemDataName();
        initItemDataTime();
        initItemDataZhouqi();
        initItemDataEndTime();
    }

    /**
     * Generic findViewById wrapper; the cast is unchecked, so asking for the wrong T fails with a
     * ClassCastException at the call site.
     */
    public <T extends View> T getView(int viewId) {
        return (T) findViewById(viewId);
    }

    private void setText(int viewId, String str) {
        TextView tv = getView(viewId);
        if (tv != null) {
            tv.setText(str);
        }
    }

    private void setVisibility(int viewId, int visibility) {
        View v = getView(viewId);
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    private void initItemDataName() {
        if (StringUtil.isNotEmpty(userAlert.getName())) {
            setText(R.id.tv_alert_add_name, userAlert.getName());
        }
    }

    private void initItemDataTime() {
        // A begin time of zero or less means none is set yet, so the row keeps whatever text it
        // already has.
        if (userAlert.getBegin_time() > 0) {
            String sf = DateHelper.formatTime(userAlert.getBegin_time() * 1000, "yyyy年M月d日 HH:mm");
            setText(R.id.tv_alert_add_time, sf);
        }
    }

    private void initItemDataEndTime() {
        if (userAlert.getEnd_time() > 0) {
            String sf = DateHelper.formatTime(userAlert.getEnd_time() * 1000, "yyyy年M月d日");
            setText(R.id.tv_alert_add_endtime, sf);
        }
    }

    /**
     * Maps the stored circle back to its index by a case-insensitive match against the English
     * array, shows the localized label at that index and rewrites the circle with the array's own
     * spelling. An empty circle defaults to index 3. Index 0 hides the end-time row, and saveData
     * then sends no end time.
     */
    private void initItemDataZhouqi() {
        if (StringUtil.isNotEmpty(userAlert.getCircle())) {
            for (int i = 0; i < timeZhouqiarrayEnglish.length; i++) {
                if (userAlert.getCircle().equalsIgnoreCase(timeZhouqiarrayEnglish[i])) {
                    choosewhich = i;
                    break;
                }
            }
        }else{
            choosewhich = 3;
        }
        // Stays -1 only when a non-empty circle matches no entry on the first call; in that case
        // the label and the circle are left untouched.
        if (choosewhich > -1) {
            String[] timeZhouqiarray = getResources().getStringArray(R.array.user_alert_zhouqi_items);
            setText(R.id.tv_alert_add_zhouqi, timeZhouqiarray[choosewhich]);
            userAlert.setCircle(timeZhouqiarrayEnglish[choosewhich]);
        }
        if(choosewhich==0){//不重复选项
            setVisibility(R.id.relay_notice_end_time, View.GONE);
        }else{
            setVisibility(R.id.relay_notice_end_time, View.VISIBLE);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_notice_addview;
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController controller, int state) {
        controller.setNavigationIcon(R.drawable.ic_back_white);
        if (StringUtil.isEmpty(userAlert.getName())) {
            controller.setTitleRes(R.string.add_record_notice);
        } else {
            if(getIntent().getExtras().getInt("remind_ok_enter")==1||isSendNotice){
            }else{
                controller.addMenuItems(new int[]{R.menu.menu_delete});
            }
            controller.setTitleText("" + userAlert.getName());
        }
    }

    @Override
    public boolean onItemSelectListener(int itemId) {
        boolean ret = true;
        if (itemId == R.id.action_delete) {
            showDeleteDialog();
        } else {
            ret = super.onItemSelectListener(itemId);
        }
        return ret;
    }


    /**
     * Confirming with the positive button starts the delete request; any other button only closes
     * the dialog.
     */
    private void showDeleteDialog() {
        if (mDialog == null) {
            mDialog = new CustomDialog(this, R.string.delete_prompt, R.string
                    .delete_user_alert_real, R.string.cancel, R.string.delete, new CustomDialog.OnSelectListener() {
                @Override
                public void onSelect(int type) {
                    switch (type) {
                        case DialogInterface.BUTTON_POSITIVE://确定
                            deleteRequestService();
                            break;
                    }
                }
            });
            // Clearing the field on dismiss lets the next delete tap build a fresh dialog.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    mDialog = null;
                }
            });
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
        }
    }

    @OnClick({R.id.tv_save, R.id.relay_notice_name, R.id.relay_notice_time, R.id
            .relay_notice_zhouqi, R.id.relay_notice_end_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                saveData();
                break;
            case R.id.relay_notice_name:
                int color = TintHelper.getThemeColor();
                String name = userAlert.getName();
                if (StringUtil.isEmpty(name)) {
                    name = "";
                }
                // Input is limited to between 1 and 10 characters. The callback trims it again,
                // refuses a blank result, and only touches userAlert when the name actually
                // changed.
                new MaterialDialog.Builder(this)
                        .theme(Theme.LIGHT)
                        .title("请输入提醒名称")
                        .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                        .inputRange(1, 10, color)
                        .positiveColor(TintHelper.getThemeColor())
                        .widgetColor(TintHelper.getThemeColor())
                        .positiveText("确定")
                        .input(name, null, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                String inputName = dialog.getInputEditText().getText().toString
                                        ().trim();
                                if (StringUtil.isEmpty(inputName)) {
                                    showToast("提醒名称不能为空哦");
                                } else {
                                    if (!inputName.equals(userAlert.getName())) {
                                        userAlert.setName(inputName);
                                        initItemDataName();
                                    }
                                }
                            }
                        }).build().show();
                break;
            case R.id.relay_notice_time:
                // The flag must be set before chooseDate, because both chooseDate and onDateSet
                // read it to decide which time they work on.
                isClickEndTime = false;
                chooseDate();
                break;
            case R.id.relay_notice_zhouqi:
                // Preselects the current index. On a pick, the English value at that index is
                // stored, and initItemDataZhouqi re-derives the label and the end-time row's
                // visibility from it.
                new MaterialDialog.Builder(this)
                        .title("请选择提醒周期")
                        .items(R.array.user_alert_zhouqi_items)
                        .widgetColor(TintHelper.getThemeColor())
                        .itemsCallbackSingleChoice(
                                choosewhich, new MaterialDialog.ListCallbackSingleChoice() {
                                    @Override
                                    public boolean onSelection(MaterialDialog dialog, View
                                            itemView, int which, CharSequence text) {
                                        String circle = timeZhouqiarrayEnglish[which];
                                        userAlert.setCircle(circle);
                                        initItemDataZhouqi();
                                        return false;
                                    }
                                }).show();
                break;
            case R.id.relay_notice_end_time:
                isClickEndTime = true;
                chooseDate();
                break;

        }
    }

    /**
     * Starts from the current clock time, or from the stored begin time's hour and minute when
     * editing the begin time of a reminder that has one; the picker opens in 12-hour mode.
     */
    private void chooseTime() {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY), minute = now.get(Calendar.MINUTE);
        if (userAlert.getBegin_time() > 0 && !isClickEndTime) {
            hour = DateHelper.formatTimeAsInt(userAlert.getBegin_time() * 1000, "H");
            minute = DateHelper.formatTimeAsInt(userAlert.getBegin_time() * 1000, "m");
        }
        TimePickerDialog tpd = TimePickerDialog.newInstance(NoticeAddActivity.this, hour, minute, false);
        tpd.setAccentColor(TintHelper.getThemeColor());
        tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Log.d("TimePicker", "Dialog was cancelled");
            }
        });
        // The tag lets onResume find this fragment again and reattach the listener.
        tpd.show(getFragmentManager(), "Timepickerdialog");
    }

    private boolean isClickEndTime;

    /**
     * Seeds the picker from the end time when editing it, from the begin time when editing that,
     * and otherwise from today.
     */
    private void chooseDate() {
        int year , month, day;
        if (userAlert.getEnd_time() > 0&&isClickEndTime) {
            year = DateHelper.formatTimeAsInt(userAlert.getEnd_time()*1000, "yyyy");
            month = DateHelper.formatTimeAsInt(userAlert.getEnd_time()*1000, "M");
            // DateHelper gives the month as 1 to 12 while the picker takes 0 to 11, so a stored
            // month 3 is passed as 2.
            month=month-1;
            day = DateHelper.formatTimeAsInt(userAlert.getEnd_time()*1000, "d");
        }else if(userAlert.getBegin_time() > 0&&!isClickEndTime){
            year = DateHelper.formatTimeAsInt(userAlert.getBegin_time() * 1000, "yyyy");
            month = DateHelper.formatTimeAsInt(userAlert.getBegin_time() * 1000, "M");
            month=month-1;
            day = DateHelper.formatTimeAsInt(userAlert.getBegin_time() * 1000, "d");
        }else{
            Calendar today = Calendar.getInstance();
            year = today.get(Calendar.YEAR);
            month = today.get(Calendar.MONTH); // Note: zero based!
            day = today.get(Calendar.DAY_OF_MONTH);
        }

        Calendar now = Calendar.getInstance();
        // Used as the minimum date, so days before the present cannot be picked for either field.
        now.setTimeInMillis(DateHelper.getNowMillis(true));

        DatePickerDialog dpd = DatePickerDialog.newInstance(NoticeAddActivity.this,
                year,
                month,
                day);
        dpd.setAccentColor(TintHelper.getThemeColor());
        dpd.setMinDate(now);
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onResume() {
        // Pickers restored by the fragment manager after recreation need their listener set again,
        // so that results are delivered to this instance.
        TimePickerDialog tpd = (TimePickerDialog) getFragmentManager().findFragmentByTag("Timepickerdialog");
        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag("Datepickerdialog");
        if (tpd != null) tpd.setOnTimeSetListener(this);
        if (dpd != null) dpd.setOnDateSetListener(this);
        super.onResume();
    }

    /**
     * Validates in order: a name must be present, the begin time must be above zero, and the end
     * time must be either zero or not earlier than the begin time. The first failure shows a toast
     * and stops. Times go to the server as yyyyMMddHHmm strings.
     */
    private void saveData() {
        if (userAlert == null) {
            return;
        }
        if (StringUtil.isEmpty(userAlert.getName())) {
            showToast("提醒名称不能为空");
            return;
        }
        if (userAlert.getBegin_time() <= 0) {
            showToast("提醒时间不能为空");
            return;
        }
        if(userAlert.getEnd_time()!=0&&(userAlert.getEnd_time()<userAlert.getBegin_time())){
            showToast("到期时间必须大于提醒时间");
            return;
        }
        final UserAlertClassReq req = new UserAlertClassReq();
        req.setName(userAlert.getName());
        req.setId(userAlert.getId());
        req.setCircle(userAlert.getCircle());
        req.setBegin_time(DateHelper.formatTime(userAlert.getBegin_time() * 1000, "yyyyMMddHHmm"));
        // The end time is sent only when it is set and the end-time row is on screen, so a
        // reminder at circle index 0 is saved without one even if an old end time is still held.
        if(userAlert.getEnd_time()>0&&getView(R.id.relay_notice_end_time).isShown()){
            req.setEnd_time(DateHelper.formatTime(userAlert.getEnd_time() * 1000, "yyyyMMddHHmm"));
        }
        ApiRequests.saveUserAlert(req, new ApiRequest() {
            @Override
            public void finish(Object data) {
                handleResponse((RespTBase<UserAlertClass>) data);
            }

            public void handleResponse(RespTBase<UserAlertClass> result) {
                // The server message is shown whatever the status.
                if (StringUtil.isNotEmpty(result.getMessage())) {
                    showToast(result.getMessage());
                }
                if ("0000".equalsIgnoreCase(result.getStatus())) {
                    UserAlertClass userAlerdata = result.getData();
                    if (userAlerdata != null) {
                        // A non-zero id means the reminder already existed, so this posts event 53
                        // and updates AlertCache; otherwise it posts event 51 and adds the
                        // reminder to the cache.
                        if (userAlert.getId() != null && userAlert.getId() != 0) {//修改
                            EventBus.getDefault().post(new EventMessage(53, userAlerdata));
                            AlertCache.update(userAlerdata);
                        } else {
                            EventBus.getDefault().post(new EventMessage(51, userAlerdata));
                            AlertCache.add(userAlerdata);
                        }
                        if (isSendNotice) {
                            // Copies the server-assigned id onto the local object before posting
                            // it, so a new reminder goes out carrying its id.
                            userAlert.setId(userAlerdata.getId());
                            EventBus.getDefault().post(new EventMessage(54, userAlert));
                        }
                        // The screen closes only when the status is "0000" and data is present;
                        // otherwise it stays open for another try.
                        NoticeAddActivity.this.finish();
                    }
                }
            }
        }, hashCode());

    }

    /**
     * Shows the loading view until the response arrives. The id is captured in a final local, so
     * the callback posts event 52 with the id that was deleted.
     */
    private void deleteRequestService() {
        showLoadingView(true);
        final long deleteAlertId = userAlert.getId();
        ApiRequests.deleteUserAlert(deleteAlertId, new ApiRequest() {
            @Override
            public void finish(Object data) {
                handleResponse((RespBase) data);
            }

            public void handleResponse(RespBase result) {
                hideLoadingView(true);
                if (StringUtil.isNotEmpty(result.getMessage())) {
                    showToast(result.getMessage());
                }
                if ("0000".equalsIgnoreCase(result.getStatus())) {
                    EventBus.getDefault().post(new EventMessage(52, deleteAlertId));
                    NoticeAddActivity.this.finish();
                }
            }
        }, hashCode());
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        // Pads each part to two digits, so 9:05 becomes 0905 and the joined string matches
        // yyyyMMddHHmm.
        String hourString = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
        String minuteString = minute < 10 ? "0" + minute : "" + minute;
        sb.append(hourString + minuteString);
        long onceTime = DateHelper.parseDateToMillis(sb.toString(), "yyyyMMddHHmm");
        // A time that is not after the present is rejected and sb is emptied; the user has to pick
        // the date again to start a new string.
        if ((onceTime) <= DateHelper.getNowMillis(true)) {
            showToast(getString(R.string.notice_time_that_need_greater_than_now_time));
            sb.delete(0, sb.length());
            return;
        }
        // Stored in seconds, matching the multiply by 1000 used wherever the value is read.
        userAlert.setBegin_time(onceTime / 1000);
        initItemDataTime();
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        //选择日期后选择时间
        monthOfYear = monthOfYear + 1;
        // With monthOfYear 2 and dayOfMonth 5, the month becomes 3 and the string ends in 0305
        // after the year.
        String timeSt = "" + year + ((monthOfYear < 10) ? "0" + monthOfYear : monthOfYear)
                + ((dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth);
        if(isClickEndTime){
            // End dates are pinned to 23:59, so the whole chosen day is covered and a begin time
            // on the same day is never later than the end.
            timeSt=timeSt+"2359";
            long endtime = DateHelper.parseDateToMillis(timeSt, "yyyyMMddHHmm");
            userAlert.setEnd_time(endtime / 1000);
            initItemDataEndTime();
        }else{
            // A fresh builder drops any leftover from an earlier pick before the time picker
            // completes it.
            sb = new StringBuilder();
            sb.append(timeSt);
            chooseTime();
        }
    }
}
