/*
 * Shows sheet templates in a three-column grid and creates a sheet from the tapped one. onStart
 * shows a loading view, builds the grid with cell sizes derived from the list width, and loads
 * templates unless the presenter controller reports data insertion in progress; onRefresh reloads
 * them. A tap checks the 15-sheet limit and a single-selection guard, marks the template, and
 * starts the sheet-create task plus an optional card request. onSheetChanged with event 1 then
 * closes this screen and opens the next one.
 */
package com.selravo.wjz.mvp.presenter2;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.sheet.AddSheetActivity;
import com.selravo.wjz.activity.sheet.EditSheetActivity;
import com.selravo.wjz.adapter.BindingViewHolder;
import com.selravo.wjz.adapter.DelegateAdapter;
import com.selravo.wjz.adapter.ItemDelegate;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.common.task.SheetCreateTask;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.card2.CardEventHelper;
import com.selravo.wjz.home.request.CardListTask;
import com.selravo.wjz.model.view.VSheetTemplete;
import com.selravo.wjz.mvp.ActivityHostPresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.ViewProvider;
import com.selravo.wjz.mvp.presenter.SheetTemplatePresenter;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.ui.tint.TintDrawableSource;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.tint.TintRelativeLayout;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.AnalyticsUtil;
import com.selravo.wjz.utils.ImageUrlHelper;
import com.selravo.wjz.utils.ImageUtil;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddSheetPresenter extends ActivityHostPresenter<ViewProvider, SheetTemplatePresenter> implements ItemDelegate, PresenterController.RefreshListener, PresenterController.SheetListener {

    @Override
    public Base getBaseActivity() {
        return getAddSheetActivity();
    }

    /**
     * Builds the model from the activity's intent extras and caches the four-dp corner radius used
     * by every template background.
     */
    public AddSheetPresenter(ViewProvider view) {
        super(view);
        setModel(new SheetTemplatePresenter(getAddSheetActivity().getIntent().getExtras()));
        cornerRadius = (int)getAddSheetActivity().getResources().getDimensionPixelSize(R.dimen.four_dp);
    }

    /**
     * Created in setupRecyclerView. refreshTemplates calls notifyDataSetChanged on it, so setup
     * must run first, as it does in onStart.
     */
    private DelegateAdapter<VSheetTemplete> adapter;

    @Override
    public void onStart() {
        super.onStart();
        getAddSheetActivity().showLoadingView(true, getAddSheetActivity().getString(R.string.initing_data));
        setupRecyclerView();
        // While data insertion is in progress, loading is left to onRefresh, which is reached
        // through RefreshListener.
        if (!PresenterController.getInstance().isDataInserting())
            refreshTemplates();
    }

    private void setupRecyclerView() {
        adapter = new DelegateAdapter<VSheetTemplete>(getModel().getTemplates(), this);

        spanCount = 3;
        GridLayoutManager layoutManager = new GridLayoutManager(getAddSheetActivity(), spanCount);
        RecyclerView rlv = (RecyclerView) getView().getView(R.id.rl_list);

        sideMargin = getAddSheetActivity().getResources().getDimension(R.dimen.eight_dp);
        bottomMargin = getAddSheetActivity().getResources().getDimension(R.dimen.twenty_dp);
        // For a 1080 px list where 8dp is 24 px, 1080 / 3 - 48 gives a cell 312 px wide, and
        // dividing by 0.8 makes it 390 px tall.
        itemWidth = rlv.getWidth() / spanCount - sideMargin * 2;
        itemHeight = itemWidth / 0.8f;

        rlv.setLayoutManager(layoutManager);
        rlv.setAdapter(adapter);
        // The loading view from onStart is hidden once the adapter is attached, and again when the
        // templates finish loading.
        getAddSheetActivity().hideLoadingView(true);
    }

    private void refreshTemplates() {
        getModel().initDataFinish(new TaskCallback() {
            @Override
            public void finish(Object result) {
                // Touches the loading view and the adapter only when getAddSheetActivity returns
                // non-null at callback time.
                if (getAddSheetActivity() != null) {
                    getAddSheetActivity().hideLoadingView(true);
                    adapter.notifyDataSetChanged();
                }
            }
        }, 0);
    }

    @Override
    public void onRefresh() {
        refreshTemplates();
    }

    /**
     * One listener is shared by every view holder. A long press is reported as handled, and a tap
     * runs selectTemplate.
     */
    private OnItemClickListener<VSheetTemplete> templateClickListener = new OnItemClickListener<VSheetTemplete>() {

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, VSheetTemplete templete, int position) {
            return canSelect(parent, view, templete, position);
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, VSheetTemplete templete, int position) {
            selectTemplate(parent, view, templete, position);
        }

        public boolean canSelect(ViewGroup parent, View view, VSheetTemplete templete, int position) {
            return true;
        }

        public void selectTemplate(ViewGroup parent, View view, VSheetTemplete templete, int position) {
            // Counts all sheets of the session user. At 15 or more, a toast stating the maximum is
            // shown instead of creating a sheet.
            long sheetCount = UserSheetRepository.getInstance().countSheets(UserSession.getInstance().getUid());
            if (sheetCount < 15L) {
                // Ignore the click while another template is already being created
                for (VSheetTemplete temp : getModel().getTemplates()) {
                    if (temp.isSelected.get()) {
                        return;
                    }
                }
                // Marking the template before the task starts makes any later tap return at the
                // guard above.
                templete.isSelected.set(true);
                // In the first-time flow the creation is reported to analytics and the
                // controller's hand-work-login flag is set.
                if(getAddSheetActivity().getIntent().getBooleanExtra("is_first",false)){
                    AnalyticsUtil.onEventWithParams(getAddSheetActivity(),"guest_create_sheet");
                    PresenterController.getInstance().setHandWorkLogin(true);
                }
                // Event 48 is posted with no payload before the create task starts.
                EventBus.getDefault().post(new EventMessage(48));

                // The create task receives a database template filled from the view template, not
                // the view object itself.
                SheetTempleteDb res = new SheetTempleteDb().assignment(templete);
                ActivityNavigator.startTask(getAddSheetActivity(), new SheetCreateTask(res));
                getAddSheetActivity().showLoadingView(false, getAddSheetActivity().getString(R.string.creating_sheet));
                // The card request is built from the template id, the session uid and the value
                // 1006, and it starts only when the helper returns a task.
                CardListTask cardTask = CardEventHelper.getInstance().createRequest(templete.getId(), UserSession.getInstance().getUid(), 1006);
                if (cardTask != null) {
                    // With a uid of 0, the card helper is told to skip its request before the
                    // card task starts.
                    if (UserSession.getInstance().getUid() == 0) {
                        CardEventHelper.getInstance().setSkipRequest(true);
                    }
                    ActivityNavigator.startTask(getAddSheetActivity(), cardTask);
                }
            } else {
                String tip = String.format(getAddSheetActivity().getString(R.string.format_can_create_sheets_at_most), "15");
                getAddSheetActivity().showToast(tip);
            }
        }

    };

    // recycler view item design

    private float sideMargin;
    /**
     * Bottom margin of each cell, from the twenty-dp dimension. sideMargin is applied to both the
     * left and the right.
     */
    private float bottomMargin;
    /**
     * Cell size in pixels, set in setupRecyclerView and applied in createItem. The int casts drop
     * any fraction.
     */
    private float itemWidth;
    private float itemHeight;
    /**
     * Column count of the grid, fixed at 3, and also the divisor used for itemWidth.
     */
    private int spanCount;

    @Override
    public BindingViewHolder createItem(ViewGroup parent, int itemViewType) {
        final View root = LayoutInflater.from(getAddSheetActivity()).inflate(R.layout.layout_sheet_item, parent, false);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) root.getLayoutParams();
        // Each cell gets the fixed width and height computed from the list width in place of the
        // layout's own size.
        layoutParams.width = (int) itemWidth;
        layoutParams.height = (int) itemHeight;

        root.setLayoutParams(layoutParams);
        // The holder keeps the template list and the shared click listener, so a tap maps back to
        // its template by position.
        return new BindingViewHolder<VSheetTemplete>(root, android.databinding.DataBindingUtil.bind(root), getModel().getTemplates(),templateClickListener);
    }

    private int cornerRadius ;

    @Override
    public void onBindItem(BindingViewHolder holder, int position) {
        final VSheetTemplete template = getModel().getTemplates().get(position);
        // The template is set on binding variable 7, and the pending bindings run at once so the
        // views match this position before the tint and image steps.
        holder.getBinding().setVariable(7, template);
        holder.getBinding().executePendingBindings();

        View v = holder.getView();
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
        // Margins are set on every bind because holders are reused.
        lp.setMargins((int) sideMargin, 0, (int) sideMargin, (int) bottomMargin);
        v.setLayoutParams(lp);

        final TintRelativeLayout tintRelativeLayout = (TintRelativeLayout) holder.findView(R.id.rl_cover);
        // The source builds the background on demand as a state drawable from the darkened and the
        // plain bg_color with the cached corner radius. When bg_color is empty, the weak reference
        // holds null.
        tintRelativeLayout.setTintBackgroundListener(new TintDrawableSource() {
            @Override
            public WeakReference<Drawable> getDrawableRef() {
                Drawable drawable = null;
                if (StringUtil.isNotEmpty(template.getBg_color())) {
                    drawable = TintHelper.createStateDrawable(
                            TintHelper.darkenColor(template.getBg_color()), Color.parseColor(template.getBg_color()), cornerRadius);
                }
                return  new WeakReference<>(drawable);
            }
        });tintRelativeLayout.setTintBackground(tintRelativeLayout.getDrawableRef());

        // The cover URL comes from the helper with type 1 and the template's bg_image, and the
        // image is loaded with the default options.
        String pic_url = ImageUrlHelper.getInstance().getImageUrl(1, template.getBg_image());
        ImageLoader.getInstance().displayImage(pic_url, (ImageView) holder.findView(R.id.iv_cover), ImageUtil.createDefaultOptions());
    }

    /**
     * The view given to the constructor is the activity itself, and this cast fails for any other
     * view.
     */
    public AddSheetActivity getAddSheetActivity() {
        return (AddSheetActivity) getView();
    }

    @Override
    public void onSheetChanged(UserSheetDb record, int event) {
        // Only event 1 is handled. It hides the loading view and finishes this screen before the
        // next screen is chosen.
        if (event == 1) {
            getAddSheetActivity().hideLoadingView(true);
            getAddSheetActivity().finish();
            // Outside the first-time flow the new sheet opens in the editor. In the first-time
            // flow a uid of 0 goes to the main view, and any other uid just closes.
            if (!getModel().isFirst()) {
                Intent intent = new Intent(getAddSheetActivity(), EditSheetActivity.class);
                intent.putExtra("user_sheet", record);
                intent.putExtra("is_from_add_sheet", true);
                getAddSheetActivity().startActivity(intent);
            } else if (UserSession.getInstance().getUid() == 0) {
                ActivityNavigator.startActivity(getAddSheetActivity(), MainViewActivity.class);
            }
        }
    }

    @Override
    public void onSheetListChanged(List<UserSheetDb> sheetRecords, int event) {

    }
}
