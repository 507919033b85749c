package com.selravo.wjz.common.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.bill.query.UserSheetCatalogCache;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.card2.CardEventHelper;
import com.selravo.wjz.home.request.CardListTask;
import com.selravo.wjz.model.view.VUserSheet;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.AlertCache;
import com.selravo.wjz.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单创建任务
 *
 */
public class SheetCreationTask implements Task {

    private UserSheetDb sheetDb;

    private int sheetType;

    private TaskCallback<Task> callback;

    public SheetCreationTask(VUserSheet sheet, int sheetType) {

        this.sheetDb = new UserSheetDb().assignment(sheet);

        this.sheetType = sheetType;
    }

    @Override
    public void run() {

        // The presenter stays paused until the delayed runnable below unpauses it, after the
        // catalogs are cached.
        PresenterController.getInstance().setPaused(true);
        executeAsync();

    }

    /**
     * 异步调用加载数据
     */
    private void executeAsync(){
        new AsyncTask() {

            /**
             * Override this method to perform a computation on a background thread. The
             * specified parameters are the parameters passed to {@link #execute}
             * by the caller of this task.
             * <p/>
             * This method can call {@link #publishProgress} to publish updates
             * on the UI thread.
             *
             * @param params The parameters of the task.
             * @return A result, defined by the subclass of this task.
             * @see #onPreExecute()
             * @see #onPostExecute
             * @see #publishProgress
             */
            @Override
            protected Object doInBackground(Object[] params) {
                return loadSheetTemplate(params);
            }

            /**
             * 加载账本模板的分类
             * @param params
             * @return
             */
            protected Void loadSheetTemplate(Object... params) {
                // This runs on the background thread, so the template's catalogs are cached before
                // onPostExecute schedules the sync.
                AlertCache.saveSheetCatalogs(UserSheetCatalogCache.getInstance().getBySheet(sheetDb.getSheet_templete_id().longValue()));
                return null;
            }
            /**
             * <p>Runs on the UI thread after {@link #doInBackground}. The
             * specified result is the value returned by {@link #doInBackground}.</p>
             * <p>
             * <p>This method won't be invoked if the task was cancelled.</p>
             *
             * @param o The result of the operation computed by {@link #doInBackground}.
             * @see #onPreExecute
             * @see #doInBackground
             * @see #onCancelled(Object)
             */
            @Override
            protected void onPostExecute(Object o) {
                //分类加载完毕，延迟进行同步请求
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This runs 300 ms after onPostExecute, on the thread that created the
                        // Handler, which is the UI thread.
                        List<Long> sheetIds = new ArrayList<Long>();
                        // For sheetType 3 only the new sheet is synced. Otherwise the current
                        // sheet id is read before notifySheetChanged, so both the previous and the
                        // new sheet are synced.
                        if(sheetType!=3){
                            sheetIds.add(PresenterController.getInstance().getCurrentSheetId());
                        }
                        sheetIds.add(sheetDb.getId());

                        PresenterController.getInstance().setPaused(false);
                        PresenterController.getInstance().notifySheetChanged(sheetDb ,0);
                        SyncTask syncTask = new SyncTask(2, sheetIds);
                        ActivityNavigator.startTask(MyApplication.getAppContext(), syncTask);

                        // There is no null check, so setCallback must be called before run.
                        callback.finish(SheetCreationTask.this);

                        //创建卡片列表请求
                        CardListTask cardTask = CardEventHelper.getInstance().createRequest(sheetDb.getSheet_templete_id().longValue() , UserSession.getInstance().getUid(),1004);
                        // createRequest may return null, and then no card list request is started.
                        if(cardTask!=null){
                            ActivityNavigator.startTask(MyApplication.getAppContext(), cardTask);
                        }
                    }
                }, 300);
                
            }
        }.execute();
    }

    @Override
    public void setCallback(TaskCallback<Task> callback) {
        this.callback = callback;
    }

}
