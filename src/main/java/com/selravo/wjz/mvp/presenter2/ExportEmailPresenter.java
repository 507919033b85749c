/*
 * Lets the user type an email address to export bills to, shows address completions in a list
 * under the input, then runs a sync and sends the export request. onStart builds a RecyclerView
 * backed by EmailSuggestAdapter, which is also the input's TextWatcher and rebuilds its item list
 * on each text change, while this presenter creates and binds the rows through ViewHolderCallback.
 * Tapping a suggestion writes it into the field and raises ignoreNextChange so that write does not
 * reopen the list. Confirming from the toolbar checks the text, shows loading and starts a
 * SyncTask, and onSyncResult then calls the export API with the current input and closes the
 * screen when it finishes.
 */
package com.selravo.wjz.mvp.presenter2;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.adapter.SimpleViewHolder;
import com.selravo.wjz.adapter.ViewHolderCallback;
import com.selravo.wjz.adapter.WrapperAdapter;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.PresenterController.SyncListener;
import com.selravo.wjz.mvp.view.LimitInputView;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.utils.AccountHistory;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

public class ExportEmailPresenter extends EditCommonPresenter implements ViewHolderCallback<String>, SyncListener {

    public ExportEmailPresenter(LimitInputView view) {
        super(view);
    }

    private EmailSuggestAdapter         adapter;

    @Override
    public void onStart() {
        super.onStart();
        getView().getEditText().setLimitCount(0);
        getView().getEditText().setHint(getEditCommonActivity().getString(R.string.please_input_your_email));

        View rv = null;
        // The list gets a fixed height from a dimension resource, so a long suggestion list
        // scrolls inside that space instead of pushing the layout.
        int height =getEditCommonActivity().getResources().getDimensionPixelSize(R.dimen.one_hundres_ten_dp) ;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getEditCommonActivity());
        adapter = new EmailSuggestAdapter();
        rv = new RecyclerView(getEditCommonActivity());
        ((RecyclerView)rv).setAdapter(adapter);
        rv.setLayoutParams(layoutParams);
        ((RecyclerView)rv).setLayoutManager(layoutManager);

        ((LinearLayout)getView().getView(R.id.ll_root)).addView(rv);

        getView().getEditText().setHint(R.string.please_input_email);
        // Prefills the field with the email stored on the user's passport when both exist; an
        // empty email leaves the field as it is.
        if(UserSession.getInstance().getUserPassport() != null) {
            String email = UserSession.getInstance().getUserPassport().getEmail();

            if(StringUtil.isNotEmpty(email)) {
                getView().getEditText().setText(email);
            }
        }

        // The watcher is attached only after the prefill above, so setting the saved email does
        // not call onTextChanged and the suggestion list starts empty.
        getView().getEditText().addTextChangedListener(adapter);
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(getEditCommonActivity()).inflate(
                        R.layout.layout_left_text_right_image, parent, false);
        root.setBackgroundResource(R.drawable.ripple_click_bg_white);
        root.findViewById(R.id.iv_right).setVisibility(View.GONE);
        // The holder is given the same list object the adapter edits, together with itemCallback
        // for clicks on the row.
        return new SimpleViewHolder(root, adapter.getItems(), itemCallback);
    }

    /**
     * Click handler for suggestion rows; a long click returns false, so it is not consumed.
     */
    private OnItemClickListener<String> itemCallback = new OnItemClickListener<String>() {
        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, String o, int position) {
            return rejectLongClick(parent,view,o,position);
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, String o, int position) {
            selectEmail(parent,view,o,position);
        }

        public void selectEmail(ViewGroup parent, View view, String o, int position){
            // Must be set before setText, because setText calls onTextChanged at once; the flag
            // makes that one call skip rebuilding and reset itself, so the chosen address is not
            // offered again.
            adapter.ignoreNextChange = true;
            getView().getEditText().setText(o);
            // Moves the caret to the end of the chosen address.
            getView().getEditText().setSelection(o.length());

            // Emptying the items and refreshing hides the suggestion list after a choice.
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
        }

        public boolean rejectLongClick(ViewGroup parent, View view, String o, int position){
            return false;
        }
    };

    @Override
    public void onBindViewHolder(SimpleViewHolder<String> holder, int position) {
        holder.findTextView(R.id.tv_left).setText(adapter.getItems().get(position));
    }

    /**
     * Only action_sure does anything, and true is returned for every key id. The only format check
     * is the presence of '@', so "a@" passes.
     */
    @Override
    public boolean isSupported(int keyId) {
        switch (keyId){
            case R.id.action_sure:
                String text = getInputText();
                if(StringUtil.isEmpty(text)){
                    getEditCommonActivity().showToast(getEditCommonActivity().getString(R.string.please_input_email));
                }else if(!text.contains("@")){
                    getEditCommonActivity().showToast(getEditCommonActivity().getString(R.string.please_input_right_format_of_email));
                } else{
                    getView().hideInput();
                    getEditCommonActivity().showLoadingView(true);
                    // The export request is not sent here; it is made from onSyncResult, after
                    // this task reports back.
                    ActivityNavigator.startTask(getEditCommonActivity(),new SyncTask(1,6));
                }
                break;
        }
        return true;
    }

    /**
     * The export goes out without looking at data, syncType or errCode, using the input text as it
     * is at this moment and the activity's hashCode as the last argument.
     */
    @Override
    public void onSyncResult(RespTBase<RespSyncData> data, int syncType, int errCode) {
        //请求接口
        ApiRequests.exportBill(getInputText(), 0, new ApiRequest<RespBase>() {
            @Override
            public void finish(RespBase respBase) {
                handleExportResult(respBase);
            }

            public void handleExportResult(RespBase base){
                // Whatever the response holds, loading is hidden, the server message is shown and
                // the activity is closed.
                getEditCommonActivity().hideLoadingView(true);
                getEditCommonActivity().showToast(base.getMessage());
                getEditCommonActivity().finish();
            }

        },getEditCommonActivity().hashCode());
    }

    @Override
    public void onResult(final ToolbarController toolbar, int skin) {
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.setTitleRes(R.string.export_bills);
        toolbar.addMenuItems(new int[]{R.menu.menu_sure});
    }

    //自定义适配器
    private class EmailSuggestAdapter extends WrapperAdapter<String> implements TextWatcher{
        /**
         * One-shot flag: true makes the next onTextChanged skip its rebuild and reset the flag to
         * false.
         */
        boolean ignoreNextChange = false;
        public EmailSuggestAdapter() {
            super(new ArrayList<String>(), ExportEmailPresenter.this);
        }
        /**
         * Both lists are built lazily on first need and then kept for the adapter's life:
         * domainSuffixes from R.array.email_type_items, commonDomains from the account history.
         */
        private List<String> domainSuffixes;
        private List<String> commonDomains;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(!ignoreNextChange){
                if (s == null) {
                    return;
                }

                String trimed = s.toString();
                List<String> suggets = new ArrayList<>();

                //包含@符号
                if (trimed.contains("@")) {
                    //获取@后面的邮箱后缀条目
                    if (domainSuffixes == null) {
                        domainSuffixes = new ArrayList<>();
                        String[] types = getEditCommonActivity().getResources().getStringArray(R.array.email_type_items);
                        for(String item : types){
                            domainSuffixes.add(item);
                        }
                    }


                    // indexOf takes the first '@', so any later '@' becomes part of the filter
                    // text.
                    int atIndex = trimed.indexOf("@");

                    // Text ending in '@' offers every suffix appended to what was typed.
                    if (atIndex == trimed.length() - 1) {
                        //@的位置在末尾,表示要显示所有的邮箱条目
                        for (String item : domainSuffixes) {
                            suggets.add(trimed + item);
                        }

                    } else {
                        // @不仅仅包含,而且包含有内容
                        // 截取@符号后面的内容
                        String temp = trimed.substring(atIndex + 1, trimed.length());
                        // @符号及其前面的内容
                        String head = trimed.substring(0, atIndex + 1);

                        for (String domain : domainSuffixes) {
                            // The match is contains, not startsWith, so the typed part may match
                            // anywhere inside a suffix.
                            if (domain.contains(temp)) {
                                suggets.add(head + domain);// head+匹配的邮箱后缀
                            }
                        }
                    }
                } else {
                    // 不包含@符号，那么输入时候的内容就是邮箱的前缀部分，查询邮箱的历史账户名，匹配前缀部分
                    if (StringUtil.isNotEmpty(trimed)) {
                        if (commonDomains == null) {
                            commonDomains = new ArrayList<>();
                            // History entries without an '@' are removed from the returned list in
                            // place.
                            List<String> historys = AccountHistory.getHistoryAccounts();
                            if (historys != null&&historys != null) {
                                for(int i = 0;i<historys.size();i++){
                                    if(!historys.get(i).contains("@")){
                                        historys.remove(i);
                                        // Steps back after a removal so the element that shifted
                                        // into slot i is still checked.
                                        i--;
                                    }
                                }

                                commonDomains.addAll(historys);
                            }
                        }

                        for (int i = 0;i<commonDomains.size();i++) {
                            String domain = commonDomains.get(i);
                            // The typed text may match anywhere in a stored address, not only at
                            // its start.
                            if (domain.contains(trimed)) {
                                suggets.add(domain);
                            }
                        }
                    }
                }
                // The whole list is replaced and the full list refreshed on every change.
                getItems().clear();
                getItems().addAll(suggets);
                notifyDataSetChanged();
            }else{
                // Uses up the flag so the next edit rebuilds suggestions normally.
                ignoreNextChange = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
