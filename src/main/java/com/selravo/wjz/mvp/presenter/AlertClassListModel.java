package com.selravo.wjz.mvp.presenter;

import com.selravo.wjz.model.api.UserAlertClass;

import java.util.ArrayList;
import java.util.List;

/**
 * The bill reminders shown on the notice screen, with its fixed first and last entries.
 */
public class AlertClassListModel extends BaseModel2 {

    private final List<UserAlertClass> alertClasses = new ArrayList<>();

    public List<UserAlertClass> getAlertClasses() {
        return alertClasses;
    }
}
