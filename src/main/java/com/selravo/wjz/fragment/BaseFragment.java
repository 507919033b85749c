/*
 * Abstract base for the app's fragments. It turns lifecycle callbacks and user-visible hints into
 * the hooks onFirstUserVisible, onVisible and onInvisible, and it drives the host activity's
 * navigation bar through onNavigationBarSetup. onFirstUserVisible runs only after both
 * onActivityCreated and the first visible hint have reached initPrepare, in either order. An
 * attached presenter is told whether the fragment was restored and is then sent lifecycle calls.
 * Subclasses opt into EventBus through usesEventBus. The host must be a Base, because toast,
 * loading and navigation calls all go through it.
 */
package com.selravo.wjz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.activity.Base;
import com.selravo.wjz.logic.GuideManager;
import com.selravo.wjz.mvp.ActivityHostPresenter;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.task.ItemSelectListener;
import com.selravo.wjz.ui.ToolbarController;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment implements ItemSelectListener {

    protected final String simpleName = getClass().getSimpleName();
    protected View rootView;
    protected Base activity;
    /**
     * True when the fragment was created from saved state. setPresenter hands it to the presenter,
     * and only clearRestored resets it.
     */
    protected boolean restored;
    private boolean initialized;
    private ActivityHostPresenter presenter;
    private final String hiddenKey = "isHidden";

    /**
     * One-shot flags. The first resume and the first hidden hint are handled differently from
     * later ones, and the first visible hint goes to initPrepare instead of onVisible.
     */
    private boolean firstResume = true;
    private boolean firstVisibleHint = true;
    private boolean firstHiddenHint = true;

    private boolean userVisible = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a Base; any other activity makes this cast throw ClassCastException.
        activity = (Base) getActivity();
        // Re-hides a fragment that was hidden when its state was saved. The key is written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            restored = true;
            boolean hidden = savedInstanceState.getBoolean(hiddenKey, false);
            if (hidden) {
                getFragmentManager().beginTransaction().hide(this).commit();
            }
        }
    }

    public void clearRestored() {
        restored = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(hiddenKey, isHidden());
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        // If inflation throws, this returns null and leaves rootView unassigned. With no view,
        // onViewCreated and its EventBus registration do not run.
        try {
            rootView = inflater.inflate(getLayoutId(), container, false);
            return rootView;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only subclasses that return true from usesEventBus are registered. onDestroyView
        // unregisters, so a view created again registers again.
        if (usesEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The isRegistered check covers fragments that never registered, such as those whose
        // usesEventBus is false.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPrepare();
    }

    /**
     * Subclasses call this from onFirstUserVisible. The presenter gets the restored flag and is
     * started at once. Passing null leaves later lifecycle callbacks with nothing to forward to.
     */
    public void setPresenter(ActivityHostPresenter p) {
        presenter = p;
        if (presenter != null) {
            presenter.setNeedsRefresh(restored);
            presenter.onStart();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reset the support library's private child fragment manager via reflection.
        try {
            Field childFragmentManager =
                    Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because initPrepare handles first appearance. A later resume
        // with the user-visible hint set calls onVisible and, when needsNavigationRefresh is true,
        // redraws the bar with code 2.
        if (firstResume) {
            firstResume = false;
        } else {
            if (presenter != null) {
                presenter.onPause();
            }
            if (getUserVisibleHint()) {
                onVisible();
                if (needsNavigationRefresh()) {
                    onNavigationBarSetup(activity.getNavigationBar(), 2);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a fragment holding the user-visible hint gets onInvisible, mirroring onResume.
        if (getUserVisibleHint()) {
            onInvisible();
        }
        if (presenter != null) {
            presenter.onResume();
        }
        GuideManager.clearQueue();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onLoad();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The type 36 event carries this fragment's hashCode to identify it.
        EventBus.getDefault().post(new EventMessage(36, hashCode()));
        if (EventBus.getDefault().isRegistered(BaseFragment.this)) {
            EventBus.getDefault().unregister(BaseFragment.this);
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }


    /**
     * Runs at the second of onActivityCreated and the first visible hint, so onActivityCreated has
     * always run by then.
     */
    protected abstract void onFirstUserVisible();

    /**
     * Layout resource that onCreateView inflates.
     */
    protected abstract int getLayoutId();

    public void showToast(String tip) {
        activity.showToast(tip);
    }

    public void showLoading(boolean b) {
        activity.showLoadingView(b);
    }

    public void hideLoading(boolean b) {
        activity.hideLoadingView(b);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.d("tag", "basefragment setUserVisibleHint isVisibleToUser=" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;

        // The first true hint goes to initPrepare. Later true hints call onVisible and redraw the
        // bar with code 3. The first false hint goes to onFirstInvisible, and later false hints go
        // to onInvisible.
        if (isVisibleToUser) {
            if (firstVisibleHint) {
                firstVisibleHint = false;
                Log.d("tag", "basefragment true isVisibleToUser=" + isVisibleToUser);
                initPrepare();
            } else {
                onVisible();
                if (shouldSetNavigationBar()) {
                    activity.setNavigationBarStatus(this);
                    onNavigationBarSetup(activity.getNavigationBar(), 3);
                }
            }
        } else {
            if (firstHiddenHint) {
                firstHiddenHint = false;
                onFirstInvisible();
            } else {
                onInvisible();
            }
        }
    }

    public boolean isUserVisible() {
        return userVisible;
    }

    /**
     * Called from onActivityCreated and from the first visible hint; the second call
     * runs the first-visible setup.
     */
    private synchronized void initPrepare() {
        Log.d("tag", "basefragment initPrepare...");
        // initialized is never reset. After the first call, every further call runs
        // onFirstUserVisible again, including onActivityCreated after the view is recreated.
        if (initialized) {
            Log.d("tag", "basefragment onFirstUserVisible...");
            onFirstUserVisible();
            if (shouldSetNavigationBar()) {
                activity.setNavigationBarStatus(this);
                onNavigationBarSetup(activity.getNavigationBar(), 1);
            }
        } else {
            initialized = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage m) {
    }

    protected void onVisible() {
    }

    /**
     * By default the first hidden hint is treated like any other; override this to tell them
     * apart.
     */
    protected void onFirstInvisible() {
        onInvisible();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {

    }

    protected void onInvisible() {
    }

    protected boolean usesEventBus() {
        return false;
    }

    /**
     * When false, neither the first-visible setup nor a later visible hint touches the bar.
     * onResume's refresh depends only on needsNavigationRefresh.
     */
    public boolean shouldSetNavigationBar() {
        return true;
    }

    public boolean needsNavigationRefresh() {
        return false;
    }

    /**
     * pageSelected tells who asked: 1 comes from the first-visible setup, 2 from a resume and 3
     * from a later visible hint.
     */
    public void onNavigationBarSetup(ToolbarController toolbar, int pageSelected) {
    }

    public boolean handleMenuAction(int id) {
        return false;
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public boolean onItemSelectListener(int id) {
        // Id -1 finishes the host activity. Every id reports true, whether handled or not.
        if (id == -1) {
            getActivity().finish();
        }
        return true;
    }

    public void onReload() {

    }
}
