/*
 * A process-wide singleton holding one java.util.Stack of activities. Stack is a Vector, so each
 * single call is synchronized, but a full iteration is not. Iteration runs from the oldest
 * activity, while push and peek work on the newest end. The finish methods unlink each activity
 * before finishing it, so Base's later removeActivity finds nothing to remove.
 */
package com.selravo.wjz.activity;

import android.app.Activity;
import android.content.Intent;

import java.util.Iterator;
import java.util.Stack;

/**
 * Stack of the app's live activities, the most recent on top. Base adds each activity in onCreate
 * and removes it in onDestroy.
 */
public class ActivityStack {

    private static ActivityStack instance;
    private final Stack<Activity> activities = new Stack<>();

    private ActivityStack() {
    }

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Duplicates are skipped, so each activity appears at most once.
        if (!activities.contains(activity)) {
            activities.push(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Returns the live stack, not a copy: changes made through it affect this registry.
     */
    public Stack<Activity> getActivities() {
        return activities;
    }

    public int size() {
        return activities.size();
    }

    /**
     * The most recently added activity, or null when none is alive.
     */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.peek();
    }

    public Activity findActivityByName(String className) {
        for (Activity activity : activities) {
            // Compares the full class name and returns the first match, starting from the oldest
            // activity.
            if (activity.getClass().getName().equals(className)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Brings the top activity of the app back to the front, started from the given context.
     */
    public void bringToFront(Activity from) {
        Activity top = null;
        // Scans from the newest activity and skips from, so it targets the newest other activity.
        // Nothing happens when from is the only one.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i) != from) {
                top = activities.get(i);
                break;
            }
        }
        if (top != null) {
            Intent intent = new Intent(from, top.getClass());
            // REORDER_TO_FRONT moves the existing instance forward instead of creating a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            from.startActivity(intent);
        }
    }

    public void finishActivities(Class<? extends Activity> activity) {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity ac = it.next();
            // isInstance also matches subclasses of the given class.
            if (activity.isInstance(ac)) {
                it.remove();
                ac.finish();
            }
        }
    }

    public void finishAll() {
        while (!activities.isEmpty()) {
            // Popped before finish, so the loop ends once the stack is empty.
            activities.pop().finish();
        }
    }

    public void finishAllExceptMain() {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity ac = it.next();
            if (!ac.getClass().getName().equals("com.selravo.wjz.activity.MainViewActivity")) {
                it.remove();
                ac.finish();
            }
        }
    }

    public void finishOthers(Activity keep) {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity ac = it.next();
            // Compared by identity, so only that exact instance stays.
            if (ac != keep) {
                it.remove();
                ac.finish();
            }
        }
    }
}
