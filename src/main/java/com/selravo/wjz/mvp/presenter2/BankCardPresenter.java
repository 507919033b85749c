/*
 * Manages a bank card list in a RecyclerView with a debit tab and a credit tab, both backed by
 * lists held in the BankCardListPresenter model. Cards come from ApiRequests.getBankList when
 * isActive() is true. Either way, an empty tab gets a demo card, and an add tile is appended to
 * each tab when the stored "sp_to_credit_card_url" preference is non-empty. Edits and deletions
 * come back as EventBus EventMessages handled in onEventMainThread, which patches the model lists
 * and notifies the adapter. The adapter shows whichever list debitSelected picks, so switching
 * tabs only flips that flag and refreshes.
 */
package com.selravo.wjz.mvp.presenter2;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.other.AssetsAddActivity;
import com.selravo.wjz.activity.other.EditBankCardActivity;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.common.BankCardInfoDialog;
import com.selravo.wjz.model.api.BankCard;
import com.selravo.wjz.model.api.HpBankCards;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.ActivityHostPresenter;
import com.selravo.wjz.mvp.PresenterController.ActivityListener;
import com.selravo.wjz.mvp.presenter.BankCardListPresenter;
import com.selravo.wjz.mvp.view.ContextSizeView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.view.dialog.CustomDialog;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.ImageUtil;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BankCardPresenter extends ActivityHostPresenter<ContextSizeView,BankCardListPresenter> implements ActivityListener {

    /**
     * Chooses which model list the adapter reads; true means getCards(true), the debit list, is
     * shown first.
     */
    private boolean debitSelected=true;

    // ids of the demo cards shown in place of an empty list
    private long debitPlaceholderId=900001;
    private long creditPlaceholderId=900002;
    /**
     * Id of the add tile (type 2), which is drawn with its content hidden; it is not one of the
     * demo cards.
     */
    private long addPlaceholderId=900003;

    /**
     * At most one card info dialog exists at a time; the field is set back to null when it is
     * dismissed.
     */
    private BankCardInfoDialog infoDialog;
    /**
     * Created on first use by onMenuItemSelected when isActive() is false.
     */
    private RegistGuestPresenter addMenu;

    private Context context;
    private BankCardAdapter adapter;
    private RecyclerView recyclerView;

    public BankCardPresenter(ContextSizeView view) {
        super(view);
        this.context=getView().initPrepare();
        setModel(new BankCardListPresenter());
        setup();
    }

    /**
     * The model lists must be in place before the adapter is attached, because getItemCount reads
     * them directly. They start empty and are filled by loadCards().
     */
    public void setup() {
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        recyclerView=(RecyclerView)getView().getView(R.id.rv_list);
        recyclerView.setLayoutManager(layoutManager);
        List<BankCard> debitList=new ArrayList<>();
        List<BankCard> creditList=new ArrayList<>();
        HpBankCards data=new HpBankCards();
        data.setBankcard_list_debit(debitList);
        data.setBankcard_list_credit(creditList);
        RespTBase<HpBankCards> bases=new RespTBase<>();
        bases.setData(data);
        // Hands the two empty lists to the model; all later changes go through getCards(...).
        getModel().loadCards(data);
        adapter=new BankCardAdapter();
        recyclerView.setAdapter(adapter);
        loadCards();
    }

    public void onTabClicked(View view) {
        switch (view.getId()){
            case R.id.btn_left:
                setDebitSelected(true);
                break;
            case R.id.btn_right:
                setDebitSelected(false);
                break;
        }
        // Refreshes the empty-state views for the tab that is now selected.
        updateEmptyState();
    }

    private void loadCards() {
        // When isActive() is true, cards come from the server. Otherwise both tabs show
        // only demo cards.
        if(isActive()) {
            getView().setLoading(false);
            ApiRequests.getBankList(new ApiRequest<RespTBase<HpBankCards>>() {
                @Override
                public void finish(RespTBase<HpBankCards> result) {
                    getView().setVisibleState(true);
                    if (result.getStatus().equals("0000")) {
                        // Both lists are cleared and rebuilt only when the status is "0000". Any
                        // other status leaves them as they were and shows the server message.
                        // Example: two debit cards, no credit cards and a stored URL give debit
                        // [card, card, add] and credit [demo, add].
                        getModel().getCards(true).clear();
                        getModel().getCards(false).clear();
                        if (result.getData().getBankcard_list_debit() != null && result.getData().getBankcard_list_debit().size() != 0) {
                            getModel().getCards(true).addAll(result.getData().getBankcard_list_debit());
                        } else {
                            getModel().getCards(true).add(createDebitPlaceholder());
                        }

                        if (result.getData().getBankcard_list_credit() != null && result.getData().getBankcard_list_credit().size() != 0) {
                            getModel().getCards(false).addAll(result.getData().getBankcard_list_credit());
                        } else {
                            getModel().getCards(false).add(createCreditPlaceholder());
                        }
                        // The add tile is appended after the real or demo cards, so here it ends
                        // each list.
                        addAddCardPlaceholder(true);
                        addAddCardPlaceholder(false);
                        adapter.notifyDataSetChanged();
                        updateEmptyState();
                    } else {
                        ((Base) context).showToast(result.getMessage());
                    }
                }
            }, hashCode());
        }else{
            getModel().getCards(true).clear();
            getModel().getCards(false).clear();
            getModel().getCards(true).add(createDebitPlaceholder());
            getModel().getCards(false).add(createCreditPlaceholder());
            addAddCardPlaceholder(true);
            addAddCardPlaceholder(false);
            adapter.notifyDataSetChanged();
            updateEmptyState();
        }
    }

    /**
     * Adds the add tile only when the "sp_to_credit_card_url" preference holds a non-empty string.
     * It does not notify the adapter; callers do that.
     */
    private void addAddCardPlaceholder(boolean debit){
        String url=new PreferenceHelper(context).get("sp_to_credit_card_url","");
        if(StringUtil.isNotEmpty(url)) {
            getModel().getCards(debit).add(createAddPlaceholder());
        }
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        switch (message.getType()){
            // Reloads both lists from scratch.
            case 201:
                loadCards();
                break;
            // Carries an edited BankCard, which replaces the card with the same id in the selected
            // tab. Both lists are then rechecked so that a demo card is dropped once a real card
            // exists. The debit list is passed type 0 and the credit list type 2, and any non-zero
            // type yields a credit demo.
            case 202:
                BankCard bankCard=(BankCard) message.getData();
                int i=getModel().findCardIndex(bankCard.getId(),debitSelected);
                getModel().replaceCard(i,bankCard,debitSelected);
                adjustPlaceholder(getModel().getCards(true),0);
                adjustPlaceholder(getModel().getCards(false),2);
                adapter.notifyDataSetChanged();
                break;
            // Carries the id of a deleted card. The row is removed with an item-level
            // notification, and handleDeleted then fixes up the empty-state views.
            case 203:
                long id=(Long) message.getData();
                i=getModel().findCardIndex(id, debitSelected);
                getModel().removeCard(i, debitSelected);
                adapter.notifyItemRemoved(i);
                handleDeleted(id);
                break;
        }
    }

    /**
     * With at least one real card, only the first demo card (type 1) is removed, e.g. [demo, real]
     * becomes [real]. With no real card and no demo card, a demo card is inserted at index 0: a
     * debit demo for type 0, a credit demo for any other type.
     */
    public void adjustPlaceholder(List<BankCard> list, int type){
        int real=0;
        int demo=-1;
        // Add tiles (type 2) count as neither real nor demo, so a list holding only [add] has no
        // real card and becomes [demo, add].
        for (int i = 0; i < list.size(); i++) {
            BankCard card=list.get(i);
            if(card.getType()==1){
                if(demo<0){
                    demo=i;
                }
            }else if(card.getType()!=2){
                real++;
            }
        }
        if(real>0){
            if(demo>=0){
                list.remove(demo);
            }
        }else if(demo<0){
            if(type==0){
                list.add(0, createDebitPlaceholder());
            }else{
                list.add(0, createCreditPlaceholder());
            }
        }
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops this presenter receiving EventMessages after the base teardown; needsEventBus()
        // above returns true for it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * With the selected list empty, isExpanded() decides whether tv_prompt or tv_no_wifi is shown;
     * with any card present, both are hidden. setSize is passed visibility constants here.
     */
    private void updateEmptyState() {
        if(getModel().getCards(debitSelected).size()==0){
            if(getView().isExpanded()){
                getView().setSize(R.id.tv_no_wifi,View.GONE);
                getView().setSize(R.id.tv_prompt,View.VISIBLE);
            }else {
                getView().setSize(R.id.tv_prompt,View.GONE);
                getView().setSize(R.id.tv_no_wifi,View.VISIBLE);
            }
        }else{
            getView().setSize(R.id.tv_prompt,View.GONE);
            getView().setSize(R.id.tv_no_wifi, View.GONE);
        }
    }

    /**
     * Runs after a card was removed from the selected tab. If the list is now empty and the
     * removed card was a demo, the empty-state views are shown. If it is empty and a real card was
     * removed, a demo card is added back. If only the add tile remains, the list is rebuilt as
     * [demo] plus the add tile when the preference URL is set. Otherwise both empty-state views
     * are hidden.
     */
    private void handleDeleted(long id) {
        if(getModel().getCards(debitSelected).size()==0){
            if(id==debitPlaceholderId||id==creditPlaceholderId){
                if(getView().isExpanded()){
                    getView().setSize(R.id.tv_no_wifi,View.GONE);
                    getView().setSize(R.id.tv_prompt,View.VISIBLE);
                }else {
                    getView().setSize(R.id.tv_prompt,View.GONE);
                    getView().setSize(R.id.tv_no_wifi,View.VISIBLE);
                }
            }else {
                addPlaceholderIfEmpty();
            }
        }else if(getModel().getCards(debitSelected).size()==1&&getModel().getCards(debitSelected).get(0).getId()==addPlaceholderId){
            getModel().getCards(debitSelected).clear();
            addPlaceholderIfEmpty();
            addAddCardPlaceholder(debitSelected);
        } else{
            getView().setSize(R.id.tv_prompt, View.GONE);
            getView().setSize(R.id.tv_no_wifi, View.GONE);
        }
    }

    /**
     * Each activation reloads both lists, checking isActive() again to pick the server path or the
     * demo path.
     */
    @Override
    public void onActivated() {
        loadCards();
    }

    @Override
    public void onDeactivated() {

    }

    private class BankCardAdapter extends RecyclerView.Adapter<BankCardAdapter.BankCardViewHolder>{

        /**
         * Type 1 (demo) rows show the demo badge, and type 2 (add tile) rows hide the card content
         * and skip the rest. Visibility is reset first because view holders are reused between
         * rows.
         */
        public void bindCard(BankCardViewHolder vh,int position){
            BankCard card=getCard(position);
            vh.contentLayout.setVisibility(View.VISIBLE);
            vh.demoIcon.setVisibility(View.GONE);
            if(card.getType()==1){
                vh.demoIcon.setVisibility(View.VISIBLE);
            }else if(card.getType()==2){
                vh.contentLayout.setVisibility(View.GONE);
                vh.demoIcon.setVisibility(View.GONE);
                return;
            }
            vh.nameText.setText(card.getCard_name());
            vh.numberText.setText(StringUtil.maskCardNumber(card.getCard_number()));
            ImageLoader.getInstance().displayImage(card.getBank_icon(),vh.bankIcon, ImageUtil.createDisplayOptions(R.drawable.ic_default_bank));
            // Each bind installs a new listener holding the card for this position.
            vh.contentLayout.setOnLongClickListener(new CardLongClickListener(card));
        }

        @Override
        public void onBindViewHolder(BankCardViewHolder vh, int i) {
            bindCard(vh, i);
        }

        @Override
        public BankCardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return inflateViewHolder(viewGroup,i);
        }

        /**
         * The count comes from whichever list debitSelected picks, so flipping the flag and
         * notifying switches tabs.
         */
        @Override
        public int getItemCount() {
            return getModel().getCards(debitSelected).size();
        }

        public BankCardViewHolder inflateViewHolder(ViewGroup parent, int viewType){
            View view=LayoutInflater.from(context).inflate(R.layout.layout_bank_card_item,parent,false);
            return new BankCardViewHolder(view);
        }

        private BankCard getCard(int position) {
            return getModel().getCards(debitSelected).get(position);
        }

        private class CardLongClickListener implements View.OnLongClickListener {
            BankCard card;

            public CardLongClickListener(BankCard card){
                this.card=card;
            }

            @Override
            public boolean onLongClick(View v) {
                // Demo cards return false, so the long press is not consumed and no delete prompt
                // appears.
                if (card.getType() != 1) {
                    String message=context.getString(R.string.delete_bank_card);
                    CustomDialog customDialog = new CustomDialog(context, 0, message, R.string.cancel, R.string.sure, new CustomDialog.OnSelectListener() {
                        @Override
                        public void onSelect(int code) {
                            // Only select code -1 requests deletion; any other code leaves the
                            // card.
                            switch (code) {
                                case -1:
                                    requestDelete(card.getId());
                                    break;
                            }
                        }
                    });
                    customDialog.setCanceledOnTouchOutside(true);
                    customDialog.show();
                    return true;
                }
                return false;
            }
        }

        /**
         * Demo ids skip the server and post the 203 event at once. Real cards post it only after
         * the delete call returns status "0000". The list itself changes only in
         * onEventMainThread.
         */
        private void requestDelete(final long id) {
            getView().setLoading(false);
            if(id==creditPlaceholderId||id==debitPlaceholderId){
                EventBus.getDefault().post(new EventMessage(203, id));
            }else {
                ApiRequests.deleteBankCard(id, new ApiRequest<RespBase>() {
                    @Override
                    public void finish(RespBase result) {
                        getView().setVisibleState(true);
                        if (result.getStatus().equals("0000")) {
                            EventBus.getDefault().post(new EventMessage(203, id));
                        }
                    }
                }, hashCode());
            }
        }

        class BankCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            RelativeLayout contentLayout;
            ImageView bankIcon;
            TextView nameText;
            TextView numberText;
            ImageView demoIcon;

            private View view;

            public BankCardViewHolder(View itemView) {
                super(itemView);
                view=itemView;
                contentLayout=(RelativeLayout)findView(R.id.rl_content);
                contentLayout.setOnClickListener(this);
                findView(R.id.tv_bank_share).setOnClickListener(this);
                bankIcon=(ImageView)findView(R.id.iv_bank_icon);
                nameText=(TextView)findView(R.id.tv_bank_name);
                numberText=(TextView)findView(R.id.tv_bank_card_num);
                demoIcon=(ImageView)findView(R.id.iv_show_demo);
            }

            @Override
            public void onClick(View v) {
                // Looks the card up by the adapter position at click time, so it matches the
                // current list.
                BankCard card=getCard(getAdapterPosition());
                switch (v.getId()){
                    case R.id.rl_content:
                        openEditor(card);
                        break;
                    case R.id.tv_bank_share:
                        shareCard(card);
                        break;
                }
            }

            public <T extends View> T findView(int id){
                return (T) view.findViewById(id);
            }

            private void openEditor(BankCard card) {
                HashMap<String,Object> map=new HashMap<>();
                // The edit screen receives the whole BankCard under the "bankCard" extra.
                map.put("bankCard",card);
                ActivityNavigator.startActivityWithExtras(context,EditBankCardActivity.class,map);
            }

            private void shareCard(BankCard bankCard) {
                // A click while a dialog is open does nothing. The dismiss listener resets
                // infoDialog, so the next click builds a new dialog for that card.
                if(infoDialog==null) {
                    infoDialog = new BankCardInfoDialog(context);
                    infoDialog.setBankName(bankCard.getCard_name());
                    infoDialog.setHolderName(bankCard.getName());
                    infoDialog.setIssuingBank(bankCard.getBank_issuing());
                    infoDialog.setCardNumber(bankCard.getCard_number());
                    // card_type 1 marks a credit card; any other value is shown as debit.
                    if (bankCard.getCard_type() == 1) {
                        infoDialog.setCredit(true);
                    } else {
                        infoDialog.setCredit(false);
                    }
                    infoDialog.getDialogWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    infoDialog.show();
                    infoDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            infoDialog=null;
                        }
                    });
                }
            }
        }
    }

    /**
     * Always reports the selection as handled, even for ids other than action_add.
     */
    public boolean onMenuItemSelected(int id) {
        switch (id){
            case R.id.action_add:
                if(isActive()) {
                    ActivityNavigator.startActivity((Base)context,AssetsAddActivity.class);
                }else{
                    // The guest presenter is built once and reused on later clicks.
                    if(addMenu==null){
                        addMenu=new RegistGuestPresenter(getView());
                    }
                    addMenu.initWxApi();
                }
                break;
        }
        return true;
    }

    /**
     * Adds the selected tab's demo card at the end of its list and hides tv_prompt; tv_no_wifi is
     * left as it was.
     */
    private void addPlaceholderIfEmpty() {
        if(debitSelected){
            getModel().getCards(true).add(createDebitPlaceholder());
        }else{
            getModel().getCards(false).add(createCreditPlaceholder());
        }
        adapter.notifyDataSetChanged();
        getView().setSize(R.id.tv_prompt,View.GONE);
    }

    /**
     * Notifies only on a real change, so tapping the active tab does not rebind.
     */
    public void setDebitSelected(boolean debitSelected){
        if(this.debitSelected!=debitSelected) {
            this.debitSelected = debitSelected;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each call returns a new instance with the fixed debit demo id and type 1, so handleDeleted
     * and requestDelete can recognise it by id.
     */
    private BankCard createDebitPlaceholder() {
        BankCard d=new BankCard();
        d.setId(debitPlaceholderId);
        d.setBank_icon("http://www.apix.cn/banklogo/ccb.png");
        d.setCard_name("建设银行");
        d.setCard_number("6217001588888888888");
        d.setName("Alex");
        d.setBank_issuing("中国建设银行杭州市华星支行");
        d.setService_phone("95533");
        d.setCard_type(0l);
        d.setType(1);
        return d;
    }

    /**
     * Like the debit demo but with the credit demo id and card_type 1, which the share dialog
     * shows as credit.
     */
    private BankCard createCreditPlaceholder() {
        BankCard c=new BankCard();
        c.setId(creditPlaceholderId);
        c.setBank_icon("http://www.apix.cn/banklogo/cmb.png");
        c.setCard_name("招商银行");
        c.setCard_number("4392258388888888");
        c.setName("Alex");
        c.setService_phone("95555");
        c.setCard_type(1l);
        c.setType(1);
        return c;
    }

    /**
     * Only id and type are set. bindCard hides the content of type 2 rows, so the other fields are
     * never read there.
     */
    private BankCard createAddPlaceholder(){
        BankCard c=new BankCard();
        c.setId(addPlaceholderId);
        c.setType(2);
        return c;
    }
}
