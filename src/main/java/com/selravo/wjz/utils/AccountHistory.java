/*
 * Keeps up to three recently used login accounts, newest first, as a JSON string array under
 * "history_accounts" in the "app_setting" preferences. Every static method reads or writes that
 * one key through a fresh preference helper, so no in-memory copy is shared and each change is
 * read back from storage.
 */
package com.selravo.wjz.utils;

import com.google.gson.Gson;
import com.selravo.wjz.activity.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class AccountHistory {

    private static AccountHistory instance;

    private AccountHistory() {
    }

    /**
     * 获取最近登陆的帐户
     */
    public final static List<String> getHistoryAccounts() {
        String accounts = getPrefs().get("history_accounts", "");
        if (StringUtil.isNotEmpty(accounts)) {
            return new Gson().fromJson(accounts, List.class);
        } else {
            // A missing or empty value gives null rather than an empty list, so callers must check
            // for null; addHistoryAccount replaces it with a new list.
            return null;
        }
    }

    /**
     * 保存历史登陆的账户
     */
    public final static void saveHistoryAccounts(List<String> accounts) {
        getPrefs().put("history_accounts", new Gson().toJson(accounts));
    }

    /**
     * 保存最近登陆的帐户
     * 最多保持三条
     *
     * @param account
     */
    public final static void addHistoryAccount(String account) {
        // An existing entry moves to the front; otherwise the last entry is dropped once three are
        // held and the new one goes first. Example: [a, b, c] plus d gives [d, a, b], and [a, b,
        // c] plus b gives [b, a, c].
        List<String> accounts = getHistoryAccounts();
        accounts = accounts == null ? new ArrayList<String>() : accounts;
        boolean exist = false;
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).equals(account)) {
                accounts.remove(i);
                accounts.add(0, account);
                exist = true;
                break;
            }
        }
        if (!exist) {
            if (accounts.size() >= 3) {
                accounts.remove(accounts.size() - 1);
            }
            accounts.add(0, account);
        }
        getPrefs().put("history_accounts", new Gson().toJson(accounts));
    }

    public static AccountHistory getInstance() {
        if (instance == null) {
            synchronized (AccountHistory.class) {
                if (instance == null) {
                    instance = new AccountHistory();
                }
            }
        }
        return instance;
    }

    /**
     * 登陆后会话保存
     */
    private static PreferenceHelper getPrefs() {
        return new PreferenceHelper(MyApplication.getAppContext(), "app_setting");
    }

}
