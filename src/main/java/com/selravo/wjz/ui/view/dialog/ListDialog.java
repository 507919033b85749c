/*
 * Loads a list on a background thread, then shows it in a CustomDialog with a title, an optional
 * action label and a RecyclerView. The constructor shows the activity's loading view and starts
 * the load. When loadData returns, the loading view is hidden, the results go into the model's
 * dataList, and showDialog builds and shows the dialog. While it is shown, the presenter is
 * registered on EventBus, so add and remove messages update the list in place. Dismissal
 * unregisters it and calls the onDismissed hook. Subclasses supply the data, the click callback
 * and, optionally, an action listener.
 */
package com.selravo.wjz.ui.view.dialog;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.adapter.BindingViewHolder;
import com.selravo.wjz.adapter.DelegateAdapter;
import com.selravo.wjz.adapter.ItemDelegate;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.binding.LayoutDialogListItemBinding;
import com.selravo.wjz.binding.TitleListBinding;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.ViewProvider;
import com.selravo.wjz.mvp.presenter.ListPageViewModel;
import com.selravo.wjz.mvp.presenter.NamedViewModel;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.other.RecyclerDividerDecoration;
import com.selravo.wjz.ui.tint.TintHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class ListDialog<T extends NamedViewModel> extends BasePresenter<ViewProvider, ListPageViewModel<T>> implements ItemDelegate {

    private DelegateAdapter<T> adapter;

    private Base activity;

    private CustomDialog dialog;

    private int position;

    private boolean wrapContent;

    private boolean showAction;

    /**
     * A tap first hides the dialog, then forwards to the subclass callback. A long press with no
     * callback is reported as handled.
     */
    private OnItemClickListener<T> clickCallback = new OnItemClickListener<T>() {

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, T item, int position) {

            return onLongClickItem(parent, view, item, position);
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, T item, int position) {

            onClickItem(parent, view, item, position);
        }

        public void onClickItem(ViewGroup parent, View view, T item, int position) {

            dialog.hide();

            if (getClickCallback() != null)
                getClickCallback().onItemClick(parent, view, item, position);
        }

        public boolean onLongClickItem(ViewGroup parent, View view, T item, int position) {

            return getClickCallback() != null ? getClickCallback().onItemLongClick(parent, view, item, position) : true;
        }
    };

    public ListDialog(Base activity, ViewProvider viewProvider, int position, boolean wrapContent, boolean showAction, String title, String action) {

        super(viewProvider);

        this.activity = activity;

        this.position = position;

        this.wrapContent = wrapContent;

        this.showAction = showAction;

        // The constructor must run on the main thread: AsyncTask requires execute to be called
        // there, and this line touches the activity's views.
        activity.showLoadingView(false);

        setModel(new ListPageViewModel<T>());

        getModel().title.set(title);

        getModel().action.set(action);

        new AsyncTask() {

            @Override
            protected void onPostExecute(Object o) {

                // Runs on the main thread, so onLoaded can touch the activity and its views.
                onLoaded((List<T>) o);
            }

            @Override
            protected Object doInBackground(Object[] params) {

                // execute() hands in an Object[], which is no Void[].
                return loadInBackground();
            }

            protected void onLoaded(List<T> data) {

                ListDialog.this.activity.hideLoadingView(true);

                // Data goes in before showDialog creates the adapter, so no change notification is
                // needed here.
                getModel().dataList.addAll(data);

                showDialog();
            }

            // Ignores its arguments; the work is the subclass's loadData, run off the main thread.
            protected List<T> loadInBackground(Void... voids) {

                return loadData();
            }
        }.execute();
    }

    public abstract OnItemClickListener<T> getClickCallback();

    public abstract List<T> loadData();

    private void showDialog() {

        // The adapter calls back into this presenter's createItem and onBindItem as its
        // ItemDelegate.
        adapter = new DelegateAdapter<T>(getModel().dataList, this);

        View content = LayoutInflater.from(activity).inflate(R.layout.layout_title_with_list, null);

        TitleListBinding binding = (TitleListBinding) android.databinding.DataBindingUtil.bind(content);

        binding.setViewModel(getModel());

        binding.setPresenter(this);

        LinearLayoutManager llm = new LinearLayoutManager(activity);

        TextView action = (TextView) content.findViewById(R.id.tv_action);

        // With showAction the label takes the theme color; otherwise it is removed from the
        // layout.
        if (showAction)
            action.setTextColor(TintHelper.getThemeColor());
        else
            action.setVisibility(View.GONE);

        RecyclerView rlv = (RecyclerView) content.findViewById(R.id.rlv_datalist);

        rlv.setLayoutManager(llm);

        rlv.setAdapter(adapter);

        rlv.addItemDecoration(new RecyclerDividerDecoration(activity, 1));

        // Registered only after the adapter exists, because the event handler notifies it.
        EventBus.getDefault().register(this);

        dialog = new CustomDialog(activity, content, position, this.wrapContent);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

                // Guarded because onDestroy may already have unregistered.
                if (EventBus.getDefault().isRegistered(ListDialog.this)) {

                    EventBus.getDefault().unregister(ListDialog.this);
                }

                onDismissed();
            }
        });

        dialog.show();
    }

    @Override
    public BindingViewHolder createItem(ViewGroup parent, int viewType) {

        TextView view = (TextView) LayoutInflater.from(activity).inflate(R.layout.layout_dialog_list_item, parent, false);

        LayoutDialogListItemBinding binding = (LayoutDialogListItemBinding) android.databinding.DataBindingUtil.bind(view);

        // Each row is a TextView bound with LayoutDialogListItemBinding that shares dataList and
        // clickCallback.
        return new BindingViewHolder(view, binding, getModel().dataList, clickCallback);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Covers a presenter destroyed while the dialog is still showing.
        if (EventBus.getDefault().isRegistered(this)) {

            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onEventMainThread(EventMessage message) {

        switch (message.getType()) {

            case 45:
            case 46:
                // Types 45 and 46 append the carried item. size is read before the add, so it
                // equals the new item's index; with 3 items, the insert is at index 3.
                NamedViewModel addedItem = (NamedViewModel) message.getData();
                int size = getModel().dataList.size();
                getModel().dataList.add((T) addedItem);
                adapter.notifyItemInserted(size);
                break;
            case 47:
                // Type 47 removes the first entry that is the same object as the carried one and
                // notifies at that index. If none matches, nothing changes.
                NamedViewModel deleteObj = (NamedViewModel) message.getData();
                int count = getModel().dataList.size();
                for (int i = 0; i < count; i++) {

                    NamedViewModel vm = getModel().dataList.get(i);

                    if (vm == deleteObj) {

                        getModel().dataList.remove(deleteObj);
                        adapter.notifyItemRemoved(i);
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindItem(BindingViewHolder viewHolder, int position) {

        NamedViewModel item = getModel().dataList.get(position);

        viewHolder.getBinding().setVariable(9, item);

        viewHolder.getBinding().executePendingBindings();
    }

    public long getItemCount() {

        return getModel().dataList.size();
    }

    /**
     * With the default null listener the click is ignored.
     */
    public void onActionClick(View view) {

        if (getActionListener() != null)
            getActionListener().onClick(view);
    }

    /**
     * Returns null here; subclasses override it to handle the action label.
     */
    public View.OnClickListener getActionListener() {

        return null;
    }

    /**
     * Closes the dialog if it was built; its dismiss listener then unregisters from EventBus.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.hide();
        }
    }

    /**
     * Empty hook, run after EventBus unregistration whenever the dialog is dismissed.
     */
    public void onDismissed() {

    }
}
