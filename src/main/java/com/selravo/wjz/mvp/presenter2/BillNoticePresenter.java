/*
 * Shows bill alerts in a RecyclerView between two fixed entries made in start: a type 1 entry at
 * the head and a type 2 entry at the tail. Cached alerts and alerts from add, update and delete
 * events go between those two entries, and after each change the model's list is passed to the
 * adapter again. The presenter also registers with ObserverRegistry under type 2 to get a network
 * status, which shows or hides an error banner. stopListening and resumeView unregister and
 * register it around pauses, and onDestroy unregisters it.
 */
package com.selravo.wjz.mvp.presenter2;

import android.support.annotation.ColorInt;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.other.NoticeAddActivity;
import com.selravo.wjz.adapter.BillNoticeAdapter;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.fragment.BillNoticeFragment;
import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.mvp.ActivityHostPresenter;
import com.selravo.wjz.mvp.presenter.AlertClassListModel;
import com.selravo.wjz.mvp.view.ActivityHolderView;
import com.selravo.wjz.observer.DataObserver;
import com.selravo.wjz.observer.ObserverRegistry;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.AlertCache;
import com.selravo.wjz.utils.NetworkUtil;

import java.util.Iterator;
import java.util.List;

public class BillNoticePresenter extends
        ActivityHostPresenter<ActivityHolderView, AlertClassListModel> implements DataObserver {

    private RecyclerView recyclerView;
    private BillNoticeAdapter adapter;
    /**
     * Theme color seen in start and updated by resumeView, which redraws the list only when the
     * current theme color differs from this value.
     */
    private int themeColor;

    public BillNoticePresenter(ActivityHolderView view) {
        super(view);
    }

    /**
     * Order matters here. The two fixed entries must exist before loadCachedAlerts takes
     * subList(1, size - 1), and setupRecyclerView must create the adapter before loadCachedAlerts
     * calls setData on it.
     */
    public void start() {
        setModel(new AlertClassListModel());
        addDefaultAlerts();
        themeColor = TintHelper.getThemeColor();
        ObserverRegistry.register(this, 2);

        showNetError(NetworkUtil.getNetworkState(getView().initPrepare())); // 检查网络

        setupRecyclerView();

        loadCachedAlerts();
    }

    /**
     * Puts the two boundary entries into the model. Cache loads later insert at index 1 and added
     * alerts at size - 1, so both land between them.
     */
    private void addDefaultAlerts() {

        UserAlertClass firstEntry = new UserAlertClass();
        firstEntry.setClientTypeItem(1);
        ((AlertClassListModel) getModel()).getAlertClasses().add(firstEntry);

        UserAlertClass lastEntry = new UserAlertClass();
        lastEntry.setClientTypeItem(2);
        ((AlertClassListModel) getModel()).getAlertClasses().add(lastEntry);
    }

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) getView().getView(R.id.recyclerview_bill_notice);
        recyclerView.setLayoutManager(new LinearLayoutManager(getView().initPrepare()));
        adapter = new BillNoticeAdapter(getBaseActivity(), ((AlertClassListModel) getModel())
                .getAlertClasses());
        adapter.setItemListener(new OnItemClickListener<UserAlertClass>() {
            // Returning true consumes long clicks without doing anything.
            @Override public boolean onItemLongClick(ViewGroup parent, View itemView,
                    UserAlertClass userAlertClass, int position) {
                return true;
            }

            @Override
            public void onItemClick(ViewGroup parent, View view, UserAlertClass userAlertClass,
                    int position) {
                // 类型为1的条目不打开编辑页
                if (userAlertClass.getClientTypeItem() != 1) {
                    // Any other type opens NoticeAddActivity with the clicked entry as the
                    // userAlert extra, and that includes the fixed type 2 tail entry.
                    ActivityNavigator.startActivityWithExtra(getBaseActivity(), NoticeAddActivity.class,
                            "userAlert", userAlertClass);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void refreshAdapter() {
        // Skips the redraw when it is called before setupRecyclerView has created the adapter.
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    @Override public void onEventMainThread(EventMessage eventMessage) {
        // Only event type 67 reloads from the cache, and other event types are ignored.
        if (eventMessage.getType() == 67) {
            loadCachedAlerts();
        }
    }

    /**
     * Replaces the entries between the two fixed entries with the cached alerts, inserted at
     * index 1. A null or empty cache leaves the list as it is.
     */
    private void loadCachedAlerts() {
        // 加载缓存
        List<UserAlertClass> userAlertClasses = AlertCache.getAlerts();
        if (userAlertClasses != null && userAlertClasses.size() > 0) {
            List<UserAlertClass> alertClasses = ((AlertClassListModel) getModel()).getAlertClasses();
            // For example, with [type1, A, B, type2], subList(1, 3).clear() leaves [type1, type2],
            // and then addAll(1, [C, D]) gives [type1, C, D, type2]. This needs the list to hold
            // at least the two fixed entries.
            alertClasses.subList(1, alertClasses.size() - 1).clear();
            alertClasses.addAll(1, userAlertClasses);
            adapter.setData(((AlertClassListModel) getModel()).getAlertClasses());
        }
    }

    public void onAlertAdded(EventMessage message) {

        try {
            UserAlertClass data = (UserAlertClass) message.getData();
            // Inserting at size - 1 puts the new alert just before the tail entry, so [type1, A,
            // type2] becomes [type1, A, X, type2]. A null payload only refreshes the adapter.
            if(data!=null) {
                ((AlertClassListModel) getModel()).getAlertClasses().add(
                        ((AlertClassListModel) getModel()).getAlertClasses().size() - 1, data);
            }
            if (adapter != null) {
                adapter.setData(((AlertClassListModel) getModel()).getAlertClasses());
            }

        } catch (Exception e) {
            // A payload of another type fails the cast and is only logged, so the list stays
            // unchanged.
            e.printStackTrace();
        }
    }

    public void onAlertUpdated(EventMessage message) {
        UserAlertClass data = (UserAlertClass) message.getData();

        for (int i = 0; i < ((AlertClassListModel) getModel()).getAlertClasses().size(); i++) {
            UserAlertClass userAlertClass = ((AlertClassListModel) getModel()).getAlertClasses()
                    .get(i);
            // Entries without an id are skipped, and the first entry whose id equals the payload's
            // id is replaced in place. If nothing matches, the list stays as it is but is still
            // passed to the adapter.
            if (userAlertClass.getId() != null && data.getId() != null && data.getId().longValue() == userAlertClass
                    .getId().longValue()) {
                ((AlertClassListModel) getModel()).getAlertClasses().set(i, data);
                break;
            }
        }
        if (adapter != null) {
            adapter.setData(((AlertClassListModel) getModel()).getAlertClasses());
        }
    }

    public void onAlertDeleted(EventMessage message) {
        // The payload is unboxed to a primitive long, so it has to be a non-null Long.
        long userAlertId = (long) message.getData();

        for (Iterator<UserAlertClass> iterator = ((AlertClassListModel) getModel()).getAlertClasses()
                .iterator(); iterator.hasNext(); ) {
            UserAlertClass userAlertClass = iterator.next();

            // Only the first entry with a matching id is removed. Removing through the iterator
            // avoids a ConcurrentModificationException during the loop.
            if (userAlertClass.getId() != null && userAlertId == userAlertClass.getId()) {
                iterator.remove();
                break;
            }
        }
        // The adapter refresh and the cache removal below both run after the loop, whether or not
        // a list entry matched.
        if (adapter != null) {
            adapter.setData(((AlertClassListModel) getModel()).getAlertClasses());
        }
        // 更新缓存
        AlertCache.removeAlert(userAlertId);
    }

    @Override
    public void onThemeChanged(long themeId,
            @ColorInt int primaryColor,
            @ColorInt int accentColor) {
        // Redraws every row so the items are bound again under the new theme. The color arguments
        // are not used here.
        adapter.notifyDataSetChanged();
    }

    @Override public void update(Object o, int type) {
        // The notification object is cast to an int network status, and the type argument is not
        // looked at.
        int netStatus = (int) o;
        showNetError(netStatus);
    }

    private void showNetError(int netState) {
        // A status of -1 shows the error banner, and any other value hides it.
        if (netState == -1) {
            setViewVisibility(R.id.rl_net_error_wrong, View.VISIBLE);
        } else {
            setViewVisibility(R.id.rl_net_error_wrong, View.GONE);
        }
    }

    private void setViewVisibility(int id, int visibility) {
        View view = getView().getView(id);
        // Leaves views alone when they are missing or already have the requested visibility.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    @Override public void onDestroy() {
        ObserverRegistry.unregister(this, 2);
        super.onDestroy();
    }

    @Override
    protected Base getBaseActivity() {
        // Works only if the view is a BillNoticeFragment whose host activity is a Base.
        return (Base)((BillNoticeFragment)getView()).getActivity();
    }

    /**
     * Works as a pair with resumeView: network updates stop and the banner stays hidden until
     * resumeView registers again and rechecks the network.
     */
    public void stopListening() {
        ObserverRegistry.unregister(this, 2);

        setViewVisibility(R.id.rl_net_error_wrong, View.GONE);
    }

    public void resumeView() {
        // 恢复颜色
        int newThemeColor = TintHelper.getThemeColor();
        if (themeColor != newThemeColor) {
            themeColor = newThemeColor;
            refreshAdapter();
        }
        ObserverRegistry.register(this, 2);

        showNetError(NetworkUtil.getNetworkState(getView().initPrepare())); // 检查网络
    }
}
