/*
 * Drives a screen listing the people a shared account sheet is shared with, and lets the current
 * user leave that share. The constructor picks whose shares to load, builds the model and binds
 * two layouts. onStart registers for network updates, creates the list and loads data; the adapter
 * methods turn the model's share list into rows plus one trailing link row. Leaving runs a sync
 * task first, and only a status of "0000" moves on to the server exit request and then the local
 * sheet delete.
 */
package com.selravo.wjz.mvp.presenter2;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.other.ShareQRCodeActivity;
import com.selravo.wjz.adapter.SimpleViewHolder;
import com.selravo.wjz.adapter.ViewTypeDelegateAdapter;
import com.selravo.wjz.adapter.WrapperAdapter;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.api.imp.ApiUrls;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.binding.ActivityUniteManageBinding;
import com.selravo.wjz.binding.UniteManageHeaderBinding;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.http.ImageUrlUtils;
import com.selravo.wjz.observer.DataObserver;
import com.selravo.wjz.observer.ObserverRegistry;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.view.VUserSheetShare;
import com.selravo.wjz.mvp.ActivityHostPresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.SheetShareModel;
import com.selravo.wjz.mvp.view.RangeDialogView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.ui.tint.TintDrawableSource;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.tint.TintTextView;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.ImageUtil;
import com.selravo.wjz.utils.NetworkUtil;
import com.selravo.wjz.utils.UserSession;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserSheetSharePresenter extends ActivityHostPresenter<RangeDialogView,SheetShareModel> implements View.OnClickListener, ViewTypeDelegateAdapter<VUserSheetShare>, DataObserver, PresenterController.SheetListener,
        PresenterController.SyncListener {


    /**
     * Created in initRecyclerView during onStart, and used by refreshData's callback and by the
     * event handler, so neither may run before onStart.
     */
    private WrapperAdapter<VUserSheetShare> adapter;

    public UserSheetSharePresenter(RangeDialogView view) {
        super(view);

        // Loads shares for the current sheet's uid, or for the logged-in user when there is no
        // current sheet.
        UserSheetDb currentSheet =  PresenterController.getInstance().getCurrentSheet();
        long uid;
        if(null != currentSheet) {
            uid = currentSheet.getUid();
        } else {
            uid = UserSession.getInstance().getUserId();
        }

        setModel(new SheetShareModel(uid));

        // Both bindings take this presenter and the same model, so the list area and the header
        // react to one model state.
        ActivityUniteManageBinding binding = (ActivityUniteManageBinding) DataBindingUtil.bind(getView().getView(R.id.rl_unite));
        binding.setPresenter(this);
        binding.setViewModel(getModel());

        UniteManageHeaderBinding headerBinding = (UniteManageHeaderBinding) DataBindingUtil.bind(getView().getView(R.id.ll_top));
        headerBinding.setViewModel(getModel());
        headerBinding.setPresenter(this);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered under key 2 here and unregistered under the same key in onDestroy; update
        // then receives the network state.
        ObserverRegistry.register(this,2);
        //判断是否断网
        setNetErrorVisible(NetworkUtil.getNetworkType(getBaseActivity()));
        // The adapter has to exist before refreshData, because the refresh callback calls
        // notifyDataSetChanged on it.
        initRecyclerView();
        getBaseActivity().showLoadingView(true);
        refreshData();
    }


    @Override
    public void onSheetChanged(UserSheetDb sheetDb, int type) {
        // Types 0 and 1 refresh for any sheet; type 2 refreshes only when the changed sheet's id
        // equals the current sheet id, and it reads the id from sheetDb.
        if(1 == type || 0 == type || (2==type && sheetDb.getId() == getCurrentSheetId() )) {
            refreshData();
            // Uses the changed sheet's uid, not the current sheet's uid, to decide whether the QR
            // share entry is shown.
            getModel().updateQRShareVisibility(sheetDb.getUid());
        }

    }

    @Override
    public void onSheetListChanged(List<UserSheetDb> userSheetBeans, int type) {}
    private void refreshData() {
        // The callback hides the loading view that onStart showed and redraws every row once the
        // model reports its data is ready.
        getModel().initDataFinish(new TaskCallback() {
            @Override
            public void finish(Object o) {
                getBaseActivity().hideLoadingView(true);
                getModel().getShares();
                adapter.notifyDataSetChanged();
            }
        },0);
    }

    /**
     * 邀请好友
     */
    public void showShareQRCode(){
        // When isActive returns true the QR code screen opens; otherwise event 44 is
        // posted.
        if (isActive()) {
            ActivityNavigator.startActivity(getBaseActivity(), ShareQRCodeActivity.class);
        } else {
            EventBus.getDefault().post(new EventMessage(44));
        }
    }


    private void initRecyclerView() {

        // The adapter delegates counting, view types and binding back to this presenter through
        // the ViewTypeDelegateAdapter methods below.
        adapter = new WrapperAdapter<>(getModel().getShares(), this);
        LinearLayoutManager manager = new LinearLayoutManager(getBaseActivity());
        RecyclerView rlv = (RecyclerView) getView().getView(R.id.rlv_unite_list);
        rlv.setLayoutManager(manager);
        rlv.setAdapter(adapter);
    }
    @Override
    public void update(Object data, int type) {
        // Goes through String.valueOf, so both an Integer and a numeric string parse; the observer
        // type argument is ignored.
        int isConnected = Integer.parseInt(String.valueOf(data));
         setNetErrorVisible(isConnected);
    }

    /**
     * 根据网络状态显示断网提示
     * @param isShow 当前网络状态
     */
    public void setNetErrorVisible(int isShow) {
        // Only -1 takes the second branch and passes 0; every other network type passes 8.
        if(isShow!=-1) getView().setIndex(R.id.rl_net_error_wrong,8);
        else getView().setIndex(R.id.rl_net_error_wrong,0);
    }


    @Override
    public void onEventMainThread(EventMessage even) {
        switch (even.getType()) {
            case 10:
            case 11:
                // Events 10 and 11 redraw only the first row, while 210 redraws every row.
                adapter.notifyItemChanged(0);
                break;
            case 210:
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * 换肤完成主题颜色
     */
    @Override
    public void onThemeChanged(long themeId, @ColorInt int colorPrimary, @ColorInt int colorAccent) {
        getView().setCount(colorPrimary, colorAccent);
    }

    @Override
    public void onClick(View v) {
        // The same confirmation dialog opens for every unbind button, whichever row it sits in.
        getView().showItemsDialog(R.string.unbind_prompt, getBaseActivity().getString(R.string.remove_prompt), R.string.cancel, R.string.remove, 0);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder<VUserSheetShare> holder, int position) {

        int itemViewType = getItemViewType(position);

        // The trailing link row (type 1) has no share, so it is skipped here and only share rows
        // index into the list.
        if (itemViewType != 1) {

            VUserSheetShare share = getModel().getShares().get(position);
            holder.findTextView(R.id.tv_name).setText(share.getUser_nick());
            // Example: if the logged-in user is 5, a share with uid 5 and owner 9 shows unbind;
            // with owner 5 it stays hidden, so the owner never sees unbind on their own record.
            if (UserSession.getInstance().getUserId() != share.getOwn_uid() && share.getUid() == UserSession.getInstance().getUserId()) {  //当前用户id是数据id  而且  share拥有者id不是当前用户id，
                holder.findTextView(R.id.tv_unbind).setVisibility(View.VISIBLE);
            } else {
                holder.findTextView(R.id.tv_unbind).setVisibility(View.GONE);
            }
            // Requests the avatar at 200 by 200 from the shared file host.
            String ishowimg = ImageUrlUtils.buildImageUrl("https://files.example/",share.getUser_head(), 200, 200);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(ishowimg, (ImageView) holder.findView(R.id.iv_avator), ImageUtil.createHeadOptions(getBaseActivity()));
        }
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        SimpleViewHolder holder;

        if (viewType == 1) {

            holder = new SimpleViewHolder(createHeaderView(), null, null);

        } else {

            View view = LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_family_record, parent, false);
            TintTextView tint = (TintTextView) view.findViewById(R.id.tv_unbind);
            // Each call builds a new press selector from the theme colour and white, with a 1 dp
            // stroke width and a 4 dp value; it is handed out only through a WeakReference.
            tint.setTintBackgroundListener(new TintDrawableSource() {
                @Override
                public WeakReference<Drawable> getDrawableRef() {
                    int value = getBaseActivity().getResources().getDimensionPixelSize(R.dimen.four_dp);
                    int width = getBaseActivity().getResources().getDimensionPixelSize(R.dimen.one_dp);
                    int pressColor = TintHelper.getThemeColor();
                    int normalColor = ContextCompat.getColor(getBaseActivity(), R.color.white);
                    return new WeakReference<>(TintHelper.createPressSelector(pressColor, normalColor, width, value));
                }
            });
            // The presenter's onClick handles every unbind button, which is why it only opens the
            // dialog and does not look at the row.
            tint.setOnClickListener(this);
            tint.setTintBackground(tint.getDrawableRef());
            tint.setTintTextColor(TintHelper.getThemeColor());
            holder = new SimpleViewHolder(view, getModel().getShares(), null);

        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 shares, positions 0 to 2 are share rows (0) and position 3 is the link
        // row (1).
        return (position == getModel().getShares().size()) ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // One more than the share count, for the trailing link row; with no shares the list still
        // shows that row.
        return getModel().getShares().size() + 1;
    }

    private View createHeaderView() {

        // The text gets 8 dp padding on the left and right and 4 dp on the top and bottom, and it
        // sits right-aligned in a full-width row with a 20 dp top margin.
        int padding = getBaseActivity().getResources().getDimensionPixelSize(R.dimen.eight_dp);
        int verticalPadding = getBaseActivity().getResources().getDimensionPixelSize(R.dimen.four_dp);

        TextView view = new TextView(getBaseActivity());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.color_bbbbbb));
        view.setBackgroundResource(R.drawable.ripple_click_bg_tran);
        view.setText(R.string.what_is_unite_record);
        view.setPadding(padding, verticalPadding, padding, verticalPadding);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseActivity(), CommonActivity.class);
                // Opens the common activity with presenter type 0 and the about URL, so it shows
                // that page.
                intent.putExtra("presenter_type", 0);
                intent.putExtra("URL", ApiUrls.aboutUrl);
                getBaseActivity().startActivity(intent);
            }
        });


        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, (int) getBaseActivity().getResources().getDimensionPixelSize(R.dimen.twenty_dp), 0, 0);
        LinearLayout linearLayout = new LinearLayout(getBaseActivity());
        linearLayout.setLayoutParams(lp);
        linearLayout.setGravity(Gravity.RIGHT);
        linearLayout.addView(view);

        return linearLayout;
    }


    /**
     * 解除绑定
     * @param position -1，确定
     */
    public void quitUniteRecord(int position) {
        //判断是否是确定解除绑定

        if(position==DialogInterface.BUTTON_POSITIVE){

            List<Long> uidList=new ArrayList<>();
            // The list holds only the current sheet id, which the sync task gets together with the
            // two type arguments of 2.
            uidList.add(getCurrentSheetId());

            // This loading view stays up through the sync and the exit request; each failure
            // branch below hides it again.
            getBaseActivity().showLoadingView(false,"正在退出联手记，请勿关闭软件");
            ActivityNavigator.startTask(getBaseActivity(),new SyncTask(2, uidList, 2));
        }
    }

    @Override
    public void onSyncResult(RespTBase<RespSyncData> respBase, int progress, int type) {
        // Progress 2 is the stage that decides the exit: only status "0000" continues to the
        // server exit. Progress 4 is ignored, and every other progress value reloads the list.
        if(progress==2){
            if("0000".equals(respBase.getStatus())){
                exitUniteRecord();
            }else{
                AppLog.e(tag, "退出联手记时，同步失败");
                getBaseActivity().hideLoadingView(true);
                getBaseActivity().showToast("退出联手记失败");
            }
        }else if(progress != 4){
            refreshData();
        }
    }

    private void exitUniteRecord() {
        // Sends the current sheet id, with the activity's hash code as the last argument, and
        // handles the response in onExitResult.
        ApiRequests.exitBillShare(getCurrentSheetId(), new ApiRequest() {
            @Override
            public void finish(Object baseReponse) {
                onExitResult((RespBase) baseReponse);
            }

            public void onExitResult(RespBase respBase) {
                // On success the local delete runs off the main thread; the event post, the
                // sheet-changed notice and the toast wait in onPostExecute until that delete has
                // returned.
                if ("0000".equals(respBase.getStatus())) {

                    new AsyncTask<RespBase, RespBase, RespBase>() {

                        @Override
                        protected RespBase doInBackground(RespBase... params) {
                            return deleteLocalShare(params);
                        }

                        @Override
                        protected void onPostExecute(RespBase base) {
                            onExitFinished(base);
                        }

                        protected RespBase deleteLocalShare(RespBase... params) {
                            UserSheetRepository.getInstance().deleteSheet(getCurrentSheetId());
                            // Passes the server response through unchanged so that onPostExecute
                            // can show its message.
                            return params[0];
                        }

                        protected void onExitFinished(RespBase base) {
                            EventBus.getDefault().post(new EventMessage(48));
                            // Type 3 is sent with getCurrentSheet() read after the local delete
                            // has finished.
                            PresenterController.getInstance().notifySheetChanged(getCurrentSheet(),3);
                            getBaseActivity().showToast(base.getMessage());
                            getBaseActivity().hideLoadingView(true);
                        }

                    }.execute(respBase);

                } else {
                    // A failed exit shows the server's message and hides the loading view; the
                    // local sheet is left in place.
                    getBaseActivity().showToast(respBase.getMessage());
                    getBaseActivity().hideLoadingView(true);
                }
            }
        }, getBaseActivity().hashCode());
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same key 2 as the register call in onStart.
        ObserverRegistry.unregister(this, 2);
    }

}
