/*
 * Process-wide list of registered Activity references, created lazily as a singleton and kept free
 * of duplicates. Activities are added and removed one by one. finishActivities finishes and drops
 * every registered instance of a given class or its subclasses.
 */
package com.selravo.wjz.budget.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * activity引用栈
 */

public class ActivityStack {

    private static ActivityStack instance;
    private List<Activity> activities;

    private ActivityStack() {
        activities = new ArrayList<>();
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }

        return instance;
    }

    /**
     * 添加引用
     *
     * @param activity 待添加项
     */
    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * 注销引用
     *
     * @param activity 待注销项
     */
    public void removeActivity(Activity activity) {
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    public void finishActivities(Class<? extends Activity> activity) {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity ac = it.next();
            if (activity.isInstance(ac)) {
                // The activity is dropped through the iterator before finish(), which avoids
                // ConcurrentModificationException; a later removeActivity for it finds nothing and
                // does nothing.
                it.remove();
                ac.finish();
            }
        }
    }

}
