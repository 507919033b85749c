/*
 * Tasks are grouped by the ordinal of a LifecycleEvent in a SparseArray, each group a list kept in
 * insertion order. runTasks runs one event's list in that order, logging and swallowing any
 * Throwable so one failing task does not stop the rest. It then empties the list, so each task
 * runs at most once per addTask.
 */
package com.android.wacai.webview;

import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds tasks per LifecycleEvent until runTasks is called for that event.
 */
public class PendingTaskManager {

    public interface Task {
        void run();
    }

    public static PendingTaskManager create() {
        return new PendingTaskManager();
    }

    private SparseArray<List<Task>> pendingTasks;

    private PendingTaskManager() {
        pendingTasks = new SparseArray<>();
    }

    public void addTask(LifecycleEvent event, Task task) {
        // The list is created on first use; the starting capacity of 2 is only a sizing hint.
        if (pendingTasks.get(event.ordinal()) == null) {
            pendingTasks.put(event.ordinal(), new ArrayList<Task>(2));
        }
        pendingTasks.get(event.ordinal()).add(task);
    }

    public void runTasks(LifecycleEvent event) {
        List<Task> eventTasks = pendingTasks.get(event.ordinal());
        if (eventTasks != null) {
            // Tasks must not call addTask for the same event while it runs, because this list is
            // being iterated.
            for (Task task : eventTasks) {
                try {
                    task.run();
                } catch (Throwable error) {
                    Log.e("PendingTaskManager", "execute task " + task + " failed", error);
                }
            }
            // Clearing comes after the loop, so a task that threw is dropped just like the ones
            // that succeeded.
            eventTasks.clear();
        }
    }
}
