/*
 * Settings answer: the status of RespBase plus key and value pairs under data and reminders under
 * alert_list.
 */
package com.selravo.wjz.model.api.response;

import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.model.api.UserSettingClass;
import java.util.List;

public class RespUserSetting extends RespBase {
    private List<UserSettingClass> data;
    /**
     * Both lists are read-only here and stay null unless they are filled.
     */
    private List<UserAlertClass> alert_list;

    public List<UserSettingClass> getData() {
        return data;
    }

    public List<UserAlertClass> getAlert_list() {
        return alert_list;
    }
}
