/*
 * Drives the login screen: password login, third-party registration handed over by the base class,
 * and a drop-down of suggestions under the account field. onStart sets up the views, loads saved
 * accounts into an AccountAdapter and attaches accountWatcher. Each keystroke builds either
 * email-domain completions or saved-account matches, and updateMatcherList pushes them into the
 * adapter's matchedItems. A row click fills the field, and a row's delete icon removes a saved
 * account. A successful login or registration stores the user in UserSession, starts
 * MainViewActivity if it is not on the stack, and then calls finishAllExceptMain.
 */
package com.selravo.wjz.mvp.presenter2;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.ActivityStack;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.logic.WidgetUpdater;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.AuthModel;
import com.selravo.wjz.model.api.request.ReqLogin;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.AuthRegPresenter;
import com.selravo.wjz.mvp.view.FinishStyleView;
import com.selravo.wjz.observer.DataObserver;
import com.selravo.wjz.observer.ObserverRegistry;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.view.AutoCompleteEditText;
import com.selravo.wjz.utils.AccountHistory;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.AnalyticsUtil;
import com.selravo.wjz.utils.AnimationUtils2;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginPresenter extends ThirdPartyLoginPresenter<FinishStyleView, AuthRegPresenter> implements DataObserver {

    /**
     * Created in onStart. The watcher, showAccountMatches and updateMatcherList all dereference
     * it, so they rely on onStart having run first.
     */
    private AccountAdapter accountAdapter;

    public LoginPresenter(FinishStyleView view) {
        super(view);
        // The AuthRegPresenter model builds the register request and later supplies the auth model
        // and oauth type that onWeixinRegistSuccess stores.
        setModel(new AuthRegPresenter());
    }

    @Override
    protected void onLoginDataReady(AuthModel authModel, String authType) {
        // Called with the third-party auth data. It sets loading until loginCallback clears it,
        // and sends a register request built by the model, passing the activity's hashCode as the
        // last argument.
        loading = true;
        ApiRequests.register(getModel().buildRegRequest(authModel, authType), loginCallback, getBaseActivity().hashCode());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers with code 1, which matches the check in update and the unregister call in
        // onDestroy.
        ObserverRegistry.register(this, 1);
        // The finish style follows the Direct_down extra, the same flag that buildAuthModel turns
        // into a transition.
        getView().setFinishStyle(isDirectDown());
        if (isWxInstalled()) {
            getView().setVisibility(R.id.btn_weixin_login, View.VISIBLE);
        } else {
            getView().setVisibility(R.id.btn_weixin_login, View.GONE);
        }
        // In forget-gesture mode only the account form stays usable: other logins, forgot password
        // and register are hidden, and a back arrow is shown.
        if (UserSession.getInstance().isForgetLockGesture()) {
            getView().setVisibility(R.id.rl_other_login, View.GONE);
            getView().setVisibility(R.id.tv_forget_password, View.GONE);
            getView().setVisibility(R.id.iv_ic_back, View.VISIBLE);
            getView().setVisibility(R.id.tv_register, View.GONE);
        }
        AutoCompleteEditText accountAutoEdit = (AutoCompleteEditText) getView().getView(R.id.et_account);
        EditText accountEdit = (EditText) accountAutoEdit.findChildView(R.id.acet_input);
        List<String> accounts = AccountHistory.getHistoryAccounts();
        // The adapter keeps this same list object, so a deletion in a row edits it and saves it
        // back through AccountHistory.
        accountAdapter = new AccountAdapter(accounts);
        ((ListView) getView().getView(R.id.lv_matcher_accounts)).setAdapter(accountAdapter);
        View rightView = accountAutoEdit.findChildView(R.id.acet_right_view);
        if (accounts != null && accounts.size() > 0) {
            // Type 0 is what registerAccount saves after a password login, so the first saved
            // account is pre-filled only when the last login used a password.
            if (UserSession.getInstance().getLastLoginType() == 0) {
                accountEdit.setText(accounts.get(0));
            }
            // The arrow's tag records whether the drop-down is open, and it starts closed. Its
            // clicks go to LoginActivity, which must therefore implement View.OnClickListener.
            rightView.setTag(false);
            rightView.setOnClickListener((LoginActivity) getBaseActivity());
        } else {
            rightView.setVisibility(View.GONE);
        }
        // The watcher is attached after the pre-fill above, so that setText does not open the
        // suggestion list on entry.
        accountEdit.addTextChangedListener(accountWatcher);
        Bundle b = getIntentExtras();
        // When the finishOther extra is true, an EventMessage with code 30 is posted on the
        // default EventBus.
        if (b != null && b.getBoolean("finishOther")) {
            EventBus.getDefault().post(new EventMessage(30));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObserverRegistry.unregister(this, 1);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void initWxApi() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Handles the third-party register response. Both branches first clear loading and hide the
     * loading view. Status "0000" counts as success. On failure, the "" + turns a null message
     * into the text "null" rather than throwing, and a weixin_reg_fail event is logged.
     */
    private ApiRequest<RespTBase<HpUser>> loginCallback = new ApiRequest<RespTBase<HpUser>>() {

        @Override
        public void finish(RespTBase<HpUser> tRespTBase) {
            loading = false;
            getBaseActivity().hideLoadingView(true);
            if ("0000".equalsIgnoreCase(tRespTBase.getStatus())) {
                onWeixinRegistSuccess(tRespTBase.getData());
            } else {
                Toast.makeText(getBaseActivity(), "" + tRespTBase.getMessage(), Toast.LENGTH_SHORT).show();
                AnalyticsUtil.onEventWithParams(getBaseActivity(), "weixin_reg_fail");
            }
        }
    };

    /**
     * With show true, a null accounts list makes updateMatcherList show every saved account, with
     * delete icons because matched is false. With show false the accounts argument is ignored: an
     * empty list is passed, which hides the list. The arrow's rotation and tag are kept in step
     * with the list.
     */
    public void showAccountMatches(boolean show, List<String> accounts) {
        View rightView = getView().getView(R.id.acet_right_view);
        if (show) {
            accountAdapter.matched = false;
            updateMatcherList(accounts);
            AnimationUtils2.rotateArrow(rightView, true);
            rightView.setTag(true);
        } else {
            updateMatcherList(new ArrayList<String>());
            AnimationUtils2.rotateArrow(rightView, false);
            rightView.setTag(false);
        }
    }

    /**
     * The user left for the register screen: the saved-account list is closed, so it is not
     * found open on return.
     */
    public void onRegisterClicked() {
        if (accountAdapter != null) {
            showAccountMatches(false, null);
        }
    }

    private TextWatcher accountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String accountValue = s.toString();
            List<String> matches = new ArrayList<>();
            // Text with an '@' gets email-domain completions instead of saved accounts. matched is
            // set true so the rows hide their delete icons, because completions are not stored
            // entries. The split is at the first '@'.
            if (accountValue.contains("@")) {
                accountAdapter.matched = true;
                String[] emailTypes = getBaseActivity().getResources().getStringArray(R.array.email_type_items);
                int position = accountValue.indexOf("@");
                // When the '@' is the last character, every domain item is offered. For "tom@",
                // each item is appended to "tom@".
                if (position == accountValue.length() - 1) {
                    for (String emailSuffix : emailTypes) {
                        matches.add(accountValue + emailSuffix);
                    }
                } else {
                    // Otherwise, for "tom@gm" the suffix is "gm" and the prefix is "tom@", and
                    // each domain item containing "gm" is offered as "tom@" plus that item. If
                    // none contains it, the list is hidden.
                    String suffix = accountValue.substring(position + 1, accountValue.length());
                    String prefix = accountValue.substring(0, position + 1);
                    for (String suffixRecommend : emailTypes) {
                        if (suffixRecommend.contains(suffix)) {
                            matches.add(prefix + suffixRecommend);
                        }
                    }
                }
            } else {
                accountAdapter.matched = false;
                // Without an '@', saved accounts whose text contains the input are offered; the
                // match is case-sensitive and empty entries are skipped. Empty input gives no
                // matches, so the list is hidden.
                if (accountAdapter.savedAccounts != null && StringUtil.isNotEmpty(accountValue)) {
                    for (int i = 0; i < accountAdapter.savedAccounts.size(); i++) {
                        String saved = accountAdapter.savedAccounts.get(i);
                        if (StringUtil.isNotEmpty(saved)) {
                            if (saved.contains(accountValue)) {
                                matches.add(saved);
                            }
                        }
                    }
                }
            }
            View rightView = getView().getView(R.id.acet_right_view);
            // If the list had been opened with the arrow, typing turns the arrow back to closed,
            // while the filtered matches are still shown below.
            if (rightView.getTag() != null && ((boolean) rightView.getTag())) {
                AnimationUtils2.rotateArrow(rightView, false);
                rightView.setTag(false);
            }
            updateMatcherList(matches);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * A null list resets matchedItems to all saved accounts and shows the list. An empty list
     * empties the items and hides the list. Any other list replaces the items and shows them.
     */
    private void updateMatcherList(List<String> matchs) {
        ListView matcherListView = (ListView) getView().getView(R.id.lv_matcher_accounts);
        int visibility = View.VISIBLE;
        if (matchs == null) {
            accountAdapter.clearMatches();
        } else {
            if (matchs.size() == 0) visibility = View.GONE;
            accountAdapter.matchedItems.clear();
            accountAdapter.addMatches(matchs);
        }
        accountAdapter.notifyDataSetChanged();
        matcherListView.setVisibility(visibility);
    }

    @Override
    public void update(Object data, int what) {
        // Only notifications with code 1, the code registered in onStart, make the model reload
        // the location.
        if (what == 1) {
            getModel().loadLocation();
        }
    }

    /**
     * Returns a BOTTOM transition when the Direct_down extra is true and RIGHT otherwise,
     * including when there are no extras.
     */
    public Base.TransitionMode buildAuthModel() {
        Base.TransitionMode mode;
        if (isDirectDown()) {
            mode = Base.TransitionMode.BOTTOM;
        } else {
            mode = Base.TransitionMode.RIGHT;
        }
        return mode;
    }

    private boolean isDirectDown() {
        Bundle b = getIntentExtras();
        if (b != null) {
            return b.getBoolean("Direct_down", false);
        }
        return false;
    }

    /**
     * Holds the saved accounts and the rows currently offered. Rows show a delete icon only for
     * saved-account matches.
     */
    private class AccountAdapter extends BaseAdapter {

        private List<String> matchedItems = new ArrayList<>();
        private List<String> savedAccounts;
        /**
         * True while the rows are email completions; getView reads it to hide the delete icons.
         */
        private boolean matched;

        public AccountAdapter(List<String> savedAccounts) {
            this.savedAccounts = savedAccounts;
        }

        @Override
        public int getCount() {
            return matchedItems.size();
        }

        @Override
        public Object getItem(int position) {
            return matchedItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every id is 0, so rows are told apart only by their position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AccountViewHolder holder;
            // A recycled row reuses the holder stored in its tag, so only a new row is inflated
            // and wired.
            if (convertView == null) {
                convertView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.layout_left_text_right_image, parent, false);
                holder = new AccountViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (AccountViewHolder) convertView.getTag();
            }
            if (matched) {
                holder.deleteIcon.setVisibility(View.GONE);
            } else {
                holder.deleteIcon.setVisibility(View.VISIBLE);
            }
            // The position is rewritten on every bind because a recycled holder may have shown
            // another row. onClick reads it.
            holder.position = position;
            holder.textLabel.setText(matchedItems.get(position));
            return convertView;
        }

        public void clearMatches() {
            matchedItems.clear();
            // Restores the full saved list, which is the case updateMatcherList uses for a null
            // argument.
            matchedItems.addAll(savedAccounts);
        }

        public void addMatches(List<String> added) {
            matchedItems.addAll(added);
        }

        /**
         * The holder is the click listener for both the row and its delete icon, and onClick tells
         * the two apart by the view id.
         */
        private class AccountViewHolder implements View.OnClickListener {

            View itemView;
            TextView textLabel;
            ImageView deleteIcon;
            int position;

            public AccountViewHolder(View itemView) {
                this.itemView = itemView;
                this.itemView.setBackgroundResource(R.drawable.ripple_click_bg_white);
                this.itemView.setOnClickListener(this);
                textLabel = findViewById(R.id.tv_left);
                deleteIcon = findViewById(R.id.iv_right);
                deleteIcon.setImageResource(R.drawable.clear);
                deleteIcon.setOnClickListener(this);
            }

            /**
             * The cast is unchecked, so a view of another type fails with ClassCastException where
             * the result is assigned, not here.
             */
            private <T extends View> T findViewById(int viewId) {
                return (T) itemView.findViewById(viewId);
            }

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_right) {
                    // A delete removes the shown row by position. It then removes the first saved
                    // entry equal to that row, saves the list through AccountHistory and refreshes
                    // the adapter.
                    String removed = matchedItems.remove(position);
                    for (int i = 0; i < savedAccounts.size(); i++) {
                        if (StringUtil.isNotEmpty(savedAccounts.get(i)) && savedAccounts.get(i).equals(removed)) {
                            savedAccounts.remove(i);
                            AccountHistory.saveHistoryAccounts(savedAccounts);
                            AccountAdapter.this.notifyDataSetChanged();
                            break;
                        }
                    }
                    // Once no rows are left, the arrow is hidden as well.
                    if (matchedItems.size() == 0) {
                        AutoCompleteEditText accountAutoEdit = (AutoCompleteEditText) LoginPresenter.this.getView().getView(R.id.et_account);
                        accountAutoEdit.setChildVisibility(R.id.acet_right_view, View.GONE);
                    }
                } else {
                    // These checks stop a click whose stored position no longer fits matchedItems,
                    // for example just after a delete.
                    if (matchedItems.size() == 0) return;
                    if (position > matchedItems.size() - 1) return;
                    String clickedItem = matchedItems.get(position);
                    AutoCompleteEditText accountAutoEdit = (AutoCompleteEditText) LoginPresenter.this.getView().getView(R.id.et_account);
                    // setText fires the watcher, which reopens the list with the matches. The list
                    // is closed afterwards, so it ends hidden.
                    accountAutoEdit.getEditText().setText(clickedItem);
                    accountAutoEdit.getEditText().setSelection(clickedItem.length());
                    showAccountMatches(false, null);
                }
            }
        }

    }

    /**
     * Sends a login request only when the account is non-empty and the password has at least 6
     * characters. For "12345" nothing is sent and no message is shown. The loading view and
     * keyboard are handled before the request.
     */
    public void registerAccount(final String account, final String password) {
        ReqLogin loginMst = UserSession.getInstance().buildLoginRequest();
        if (StringUtil.isNotEmpty(account)) {
            loginMst.setAccount(account);
            if (StringUtil.isNotEmpty(password) && password.length() >= 6) {
                loginMst.setPasswd(password);
                getBaseActivity().showLoadingView(false);
                getView().hideInput();
                ApiRequests.login(loginMst, new ApiRequest<RespTBase<HpUser>>() {

                    @Override
                    public void finish(RespTBase<HpUser> tRespTBase) {
                        getBaseActivity().hideLoadingView(true);
                        // On success the typed account and password are written onto the returned
                        // user before it is stored. The last login type is set to 0, which onStart
                        // later reads to pre-fill the account.
                        if ("0000".equalsIgnoreCase(tRespTBase.getStatus())) {
                            AnalyticsUtil.onEventWithParams(getBaseActivity(), "reg_success");
                            tRespTBase.getData().getUser().setAccount(account);
                            tRespTBase.getData().getUser().setPassword(password);
                            PresenterController.getInstance().setHandWorkLogin(true);
                            UserSession.getInstance().saveLastLoginType(0);
                            WidgetUpdater.getInstance().refreshWidget();
                            onRegistSuccess(tRespTBase.getData());
                        } else {
                            getBaseActivity().showToast(tRespTBase.getMessage());
                        }
                    }
                }, getBaseActivity().hashCode());
            }
        }
    }

    /**
     * A null user leaves the screen as it is; the loading view has already been hidden by the
     * callback.
     */
    private void onRegistSuccess(final HpUser user) {
        if (user != null) {
            UserSession.getInstance().setUserData(user, false);
            // The preference work runs in doInBackground. Navigation waits for onPostExecute,
            // which runs on the main thread.
            new AsyncTask<Object, Object, Object>() {
                @Override
                protected Object doInBackground(Object[] params) {
                    // In forget-gesture mode a stored lock key is removed and the flag is kept. If
                    // no key is stored, the flag is cleared instead.
                    if (UserSession.getInstance().isForgetLockGesture()) {
                        PreferenceHelper helper = new PreferenceHelper(getBaseActivity());
                        if (helper.contains(UserSession.getInstance().getLockKey())) {
                            helper.remove(UserSession.getInstance().getLockKey());
                        } else {
                            UserSession.getInstance().setForgetLockGesture(false);
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    // MainViewActivity is started before finishAllExceptMain, so there is a main
                    // screen to keep.
                    if (ActivityStack.getInstance().findActivityByName("com.selravo.wjz.activity.MainViewActivity") == null) {
                        ActivityNavigator.startActivity(getBaseActivity(), MainViewActivity.class);
                    }
                    UserSession.getInstance().setLockScreen(false);
                    ActivityStack.getInstance().finishAllExceptMain();
                }
            }.execute();
        }
    }

    /**
     * Handles both QQ and WeChat results, chosen by the model's oauth type. QQ saves last login
     * type 1 and WeChat saves 2, and any other type stores no third-party data. Unlike
     * onRegistSuccess, it does not change the lock-screen flag.
     */
    private void onWeixinRegistSuccess(HpUser user) {
        AnalyticsUtil.onEventWithParams(getBaseActivity(), "reg_success");
        UserSession.getInstance().setUserData(user, false);
        AuthModel authModel = getModel().getAuthModel();
        switch (getModel().getOauthType()) {
            case "qq": {
                UserSession.getInstance().saveLastLoginType(1);
                UserSession.getInstance().saveQqLogin(authModel.getOpenId(), authModel.getName());
                break;
            }
            case "weixin": {
                UserSession.getInstance().saveLastLoginType(2);
                UserSession.getInstance().saveWeixinLogin(authModel.getOpenId(), authModel.getUnionId(), authModel.getName());
                break;
            }
        }
        WidgetUpdater.getInstance().refreshWidget();
        PresenterController.getInstance().setHandWorkLogin(true);
        if (ActivityStack.getInstance().findActivityByName("com.selravo.wjz.activity.MainViewActivity") == null) {
            ActivityNavigator.startActivity(getBaseActivity(), MainViewActivity.class);
        }
        ActivityStack.getInstance().finishAllExceptMain();
    }
}
