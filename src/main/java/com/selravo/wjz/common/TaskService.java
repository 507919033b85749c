package com.selravo.wjz.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selravo.wjz.task.Task;
import com.selravo.wjz.task.TaskCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the Task handed in the "task_type" extra (sync, bill save/delete, update check, picture
 * compression ...). It stays alive while any task is unfinished and stops itself after the last
 * one calls finish.
 */
public class TaskService extends Service implements TaskCallback<Task> {

    private final List<Task> running = new ArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Object extra = intent != null ? intent.getSerializableExtra("task_type") : null;
        if (extra instanceof Task) {
            Task task = (Task) extra;
            running.add(task);
            task.setCallback(this);
            task.run();
        } else if (running.isEmpty()) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void finish(Task result) {
        running.remove(result);
        if (running.isEmpty()) {
            stopSelf();
        }
    }
}
