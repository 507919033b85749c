/*
 * Turns a URL into in-app navigation and reports whether it was handled. http URLs open
 * CommonActivity as a web page. App-scheme URLs are dispatched by path in navigate, where each
 * path may require login, reject foreign or unsupported sheets, start an activity directly, or
 * append extra query parameters before the whole URL goes to Routers. Besides the context, the
 * only instance state read during dispatch is the pair of sheet ids from setSheetIds, used only by
 * budgetSetting. Login, current sheet and template come from the UserSession and
 * PresenterController singletons.
 */
package com.selravo.wjz.op.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.github.mzule.activityrouter.router.Routers;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.setting.LockSettingActivity;
import com.selravo.wjz.activity.setting.LockSetupActivity;
import com.selravo.wjz.activity.sheet.EditSheetActivity;
import com.selravo.wjz.bill.query.UserBudgetStore;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.budget.activity.BudgetDetailDisplayActivity;
import com.selravo.wjz.budget.activity.BudgetDetailSetActivity;
import com.selravo.wjz.budget.activity.BudgetSetActivity;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.GfNoticeClass;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter2.MainViewPresenter;
import com.selravo.wjz.op.util.ToastHelper;
import com.selravo.wjz.op.util.UriUtils;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;
import com.lanrovan.wjz.common.logging.LogManager;
import com.lanrovan.wjz.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Page Link navigator.
 * Provide app navigation support with url and paths.
 * Url is used to target a certain page within the range of the application.
 */

public class UrlNavigator {

    // 白名单内的页面路径
    private static List<String> routeWhitelist = new ArrayList<>();

    static {
        // These 20 paths are exactly the cases navigate's switch handles, so a new route needs an
        // entry here and a case there; navigate itself does not consult this list.
        routeWhitelist.add("budgetSetting");
        routeWhitelist.add("statusAnalysis");
        routeWhitelist.add("billQuery");
        routeWhitelist.add("sheetSetting");
        routeWhitelist.add("familyUnion");
        routeWhitelist.add("appSetting");
        routeWhitelist.add("notice");
        routeWhitelist.add("addSheet");
        routeWhitelist.add("catelogManager");
        routeWhitelist.add("baoxiaoStatistics");
        routeWhitelist.add("financeSDK");
        routeWhitelist.add("shareToFriend");
        routeWhitelist.add("feedBack");
        routeWhitelist.add("bankCard");
        routeWhitelist.add("authorityNotice");
        routeWhitelist.add("gestureLock");
        routeWhitelist.add("outputBill");
        routeWhitelist.add("feedBackReply");
        routeWhitelist.add("aboutUs");
        routeWhitelist.add("accountManager");
    }

    private static UrlNavigator instance;
    private static final String TAG = UrlNavigator.class.getSimpleName();

    private Context context;
    /**
     * Written only by setSheetIds and read only by the budgetSetting case; both start at 0 until
     * set.
     */
    private long userSheetId = 0L;
    private long userSheetChildId = 0L;

    /**
     * Public, so callers can also build separate instances beside the shared one.
     */
    public UrlNavigator(Context context) {
        this.context = context;
    }

    /**
     * Double-checked lazy creation: only the first caller's context is kept, and later contexts
     * are ignored. That context decides whether navigate adds FLAG_ACTIVITY_NEW_TASK.
     */
    public static UrlNavigator getInstance(Context context) {
        if (instance == null) {
            synchronized (UrlNavigator.class) {
                if (instance == null) {
                    instance = new UrlNavigator(context);
                }
            }
        }
        return instance;
    }

    /**
     * Page path white list check.
     * @param url resource pointer
     * @return true if in whitelist.
     */
    public static boolean isWhitelisted(String url) {
        // Only app-scheme URLs can pass. The path is matched exactly as UriUtils.getPath returns
        // it, with no trimming, so http URLs and unknown paths give false.
        boolean whitelisted = false;
        if (UriUtils.isAppScheme(url)) {
            url = UriUtils.getPath(url);
            whitelisted = routeWhitelist.contains(url);
        }
        return whitelisted;
    }

    /**
     * Returns true when the URL was handled, which includes a guest being sent to login through
     * redirectIfGuest. Returns false for invalid URLs, other schemes, unknown paths and paths
     * rejected by a sheet or template check. fromNoticeCenter only affects http URLs.
     */
    public boolean navigate(boolean fromNoticeCenter, String url) {
        LogManager.getLogger(TAG).info("==> handle url nav:" + url, new Object[0]);
        boolean consumed = false;

        if (UriUtils.isValidUrl(url)) {
            if (UriUtils.isHttpUrl(url)) {
                Intent intent = new Intent(context, CommonActivity.class);
                // From the notice center, CommonActivity gets presenter type 8 plus a
                // GfNoticeClass carrying the link; otherwise it gets type 0. The URL extra is set
                // in both cases.
                if (fromNoticeCenter) {
                    intent.putExtra("presenter_type", 8);
                    GfNoticeClass gfNoticeClass = new GfNoticeClass();
                    gfNoticeClass.setLink(url);
                    intent.putExtra("notice_class", gfNoticeClass);
                } else {
                    intent.putExtra("presenter_type", 0);
                }
                intent.putExtra("URL", url);
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // or startActivity can throw.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                consumed = true;
            } else if (UriUtils.isAppScheme(url)) {
                String path = UriUtils.getPath(url);
                // sb starts as the full URL; cases append a separator and extra parameters, and
                // the result is what Routers.open receives at the end.
                StringBuilder sb = new StringBuilder(url);

                long uid = UserSession.getInstance().getUid();
                // Boolean.parseBoolean gives true only for "true" in any letter case, and false
                // for null or anything else. So a missing needLogin means no login check here,
                // though several cases still check login on their own.
                String needLogin = UriUtils.getQueryParam(url, "needLogin");
                boolean login = false;
                try {
                    login = Boolean.parseBoolean(needLogin);
                    if (login) {
                        consumed = redirectIfGuest();
                        if (consumed) return consumed;
                    }
                } catch (Exception e) {
                    LogManager.getLogger(TAG).error("NeedLogin parse error", e);
                }

                // Trimmed so a path with stray spaces still matches its case.
                if (!StringUtils.isEmpty(path)) {
                    path = path.trim();
                }
                switch (path) {
                    case "baoxiaoStatistics":
                        consumed = redirectIfGuest();
                        if (consumed) return consumed;

                        // Picks the separator: ? when the URL has no query yet, & when it has one.
                        // E.g. a URL with query a=1 gains
                        // &fragment_type=4&is_show_back_menu=true&sub_fragment_type=3, and one
                        // without gains the same starting with ?.
                        if (UriUtils.hasQueryParams(url)) {
                            sb.append("&");
                        } else {
                            sb.append("?");
                        }
                        // This route is allowed only for sheet template 2; for any other template
                        // navigate returns false and the partly built URL is dropped.
                        if (PresenterController.getInstance().getSheetTempleteId() != 2) return false;
                        sb.append("fragment_type=4");
                        sb.append("&is_show_back_menu=true");
                        sb.append("&sub_fragment_type=3");
                        break;

                    case "addSheet": // 新建账本
                        consumed = redirectIfGuest();
                        if (consumed) return consumed;

                        List<UserSheetDb> userSheetDbsList = UserSheetRepository.getInstance().listSheetsForUser(uid);
                        // A logged-in user with 15 or more sheets gets a toast instead of the
                        // new-sheet page.
                        if (uid != 0 && userSheetDbsList != null && userSheetDbsList.size() >= 15) {
                            ToastHelper.show(context, "账本数量已到上限，不能再新建哦！");
                            return false;
                        }
                        if (UriUtils.hasQueryParams(url)) {
                            sb.append("&");
                        } else {
                            sb.append("?");
                        }
                        sb.append("is_can_back=true");
                        break;

                    case "catelogManager": // 类别管理
                        consumed = redirectIfGuest();
                        if (consumed) return consumed;

                        // Rejected when the current sheet belongs to another user or uses template
                        // 6.
                        if (isForeignSheet() || PresenterController.getInstance().getSheetTempleteId() == 6) {
                            return false;
                        }
                        if (UriUtils.hasQueryParams(url)) {
                            sb.append("&");
                        } else {
                            sb.append("?");
                        }
                        sb.append("is_income=0");
                        break;

                    case "billQuery": // 单笔流水查询
                        break;

                    case "appSetting":
                    case "aboutUs":
                        break;

                    case "budgetSetting": // 预算设置
                        // Uses the ids from setSheetIds, not the PresenterController sheet. It is
                        // rejected when a child id is set and the sheet id is not 3, when the
                        // sheet is foreign, or when there is no child id and the sheet id is 3, 6
                        // or 10. E.g. setSheetIds(3, 7) passes for an own sheet, while
                        // setSheetIds(5, 7) and setSheetIds(6, 0) return false.
                        if ((userSheetChildId != 0 && userSheetId != 3) || isForeignSheet()) {
                            return false;
                        } else if (userSheetChildId == 0 && (userSheetId == 3 || userSheetId == 6 || userSheetId == 10)) {
                            return false;
                        }
                        // 这几类账本模板直接打开预算页面
                        long sheetTempleteId = PresenterController.getInstance().getSheetTempleteId();
                        // Templates 2, 8 and 1 skip the router and open one of three budget
                        // screens directly, returning true once the date check passes.
                        if (sheetTempleteId == 2 || sheetTempleteId == 8 || sheetTempleteId == 1) {
                            HashMap<String, Object> param = new HashMap<>();
                            param.put("User_sheet_child_id", userSheetChildId);
                            // This local shadows the field: from here userSheetId is the
                            // PresenterController's current sheet, and that is what
                            // listActiveBudgets receives.
                            long userSheetId = PresenterController.getInstance().getCurrentSheetId();
                            String budgetTime = DateHelper.getBillMonthKey(DateHelper.getNowMillis(true));
                            int dateFormatType = DateHelper.getDateFormatType(budgetTime);
                            // A month key whose format type comes back as -1 stops navigation with
                            // false.
                            if (dateFormatType == -1) return false;
                            BudgetQueryParams budgetQueryParams = new BudgetQueryParams();
                            budgetQueryParams.budget_time = budgetTime;
                            budgetQueryParams.user_sheet_child_id = userSheetChildId;
                            budgetQueryParams.user_sheet_id = PresenterController.getInstance().getCurrentSheetId();
                            budgetQueryParams.uid = UserSession.getInstance().getUid();
                            param.put("budget_query_params", budgetQueryParams);
                            List<UserBudgetDb> budgetDbList = UserBudgetStore.getInstance()
                                    .listActiveBudgets(userSheetId, userSheetChildId, uid);
                            // No active budget for this sheet, child and user opens
                            // BudgetSetActivity. Otherwise a budget matching this month and format
                            // type opens BudgetDetailDisplayActivity, and none opens
                            // BudgetDetailSetActivity.
                            if (budgetDbList == null || budgetDbList.size() == 0) {
                                ActivityNavigator.startActivityWithExtras(context, BudgetSetActivity.class, param);
                            } else {
                                UserBudgetDb userBudgetDb =
                                        UserBudgetStore.getInstance().findBudgetByType(userSheetChildId, budgetTime, dateFormatType);
                                if (userBudgetDb == null) {
                                    ActivityNavigator.startActivityWithExtras(context, BudgetDetailSetActivity.class, param);
                                } else {
                                    ActivityNavigator.startActivityWithExtras(context, BudgetDetailDisplayActivity.class, param);
                                }
                            }
                            return true;
                        }

                        // Other templates go through the router, with the child id from
                        // setSheetIds appended as User_sheet_child_id.
                        if (UriUtils.hasQueryParams(url)) {
                            sb.append("&");
                        } else {
                            sb.append("?");
                        }
                        sb.append("User_sheet_child_id=");
                        sb.append(String.valueOf(userSheetChildId));
                        break;

                    case "bankCard":
                        consumed = redirectIfGuest();
                        if (consumed) return consumed;

                        if (UriUtils.hasQueryParams(url)) {
                            sb.append("&");
                        } else {
                            sb.append("?");
                        }
                        sb.append("fragment_type=5");
                        sb.append("&is_show_back_menu=true");
                        break;

                    case "sheetSetting": // 账本设置
                        consumed = redirectIfGuest();
                        if (consumed) return consumed;

                        // A sheet owned by another user returns false; otherwise EditSheetActivity
                        // opens directly with the saved sheet and the router is skipped.
                        if (isForeignSheet()) {
                            return false;
                        }
                        Intent intent = new Intent(context, EditSheetActivity.class);
                        intent.putExtra("user_sheet", PresenterController.getInstance().getSavedSheet());
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                        return true;

                    case "outputBill": // 导出账单
                        if (UriUtils.hasQueryParams(url)) {
                            sb.append("&");
                        } else {
                            sb.append("?");
                        }
                        // Appends presenter_type=1; this route has no login check.
                        sb.append("presenter_type").append("=").append(String.valueOf(1));
                        break;

                    case "notice": // 通知中心
                        consumed = redirectIfGuest();
                        if (consumed) return consumed;

                        if (UriUtils.hasQueryParams(url)) {
                            sb.append("&");
                        } else {
                            sb.append("?");
                        }
                        sb.append("fragment_type=2");
                        sb.append("&is_show_back_menu=true");
                        break;

                    case "statusAnalysis": {
                        consumed = redirectIfGuest();
                        if (consumed) return consumed;

                        SheetTempleteDb templeteDb = PresenterController.getInstance().getSheetTemplete();
                        // Only a known template with charts set to 0 blocks this; a null template
                        // lets it through.
                        if (templeteDb != null && templeteDb.getCharts() == 0) {
                            return false;
                        }
                        if (UriUtils.hasQueryParams(url)) {
                            sb.append("&");
                        } else {
                            sb.append("?");
                        }
                        sb.append("fragment_type=4");
                        sb.append("&is_show_back_menu=true");
                        break;
                    }

                    case "familyUnion":
                        consumed = redirectIfGuest();
                        if (consumed) return consumed;

                        SheetTempleteDb sheetTempleteDb = PresenterController.getInstance().getSheetTemplete();
                        // Templates with id 6 or 10 return false; a null template is allowed.
                        if (sheetTempleteDb != null && (sheetTempleteDb.getId() == 6 || sheetTempleteDb.getId() == 10)) {
                            return false;
                        }
                        if (UriUtils.hasQueryParams(url)) {
                            sb.append("&");
                        } else {
                            sb.append("?");
                        }
                        sb.append("fragment_type=3");
                        sb.append("&is_show_back_menu=true");
                        break;

                    case "gestureLock":
                        consumed = redirectIfGuest();
                        if (consumed) return consumed;

                        // Returns true even when openLockScreen opens nothing, which happens when
                        // the context is not a MainViewActivity and no phone or email is bound.
                        openLockScreen();
                        return true;

                    case "shareToFriend":
                        // Posts a MainViewPresenter.Share2FriendsEvent and returns true, with no
                        // login check and no router call.
                        new MainViewPresenter.Share2FriendsEvent.Builder()
                                .build().post();
                        return true;

                    case "authorityNotice":
                        break;

                    case "accountManager":
                        consumed = redirectIfGuest();
                        if (consumed) return consumed;
                        break;

                    case "feedBack": // 反馈
                    case "feedBackReply":
                        break;

                    case "financeSDK": // 需要添加登录用户信息
                        consumed = redirectIfGuest();
                        if (consumed) return consumed;

                        if (UriUtils.hasQueryParams(url)) {
                            sb.append("&");
                        } else {
                            sb.append("?");
                        }
                        // Adds a waiting message and the current uid, plus phone_num when the
                        // passport has a non-empty phone.
                        sb.append("message").append("=").append("正在获取数据，请稍后...");
                        sb.append("&").append("uid").append("=").append(String.valueOf(UserSession.getInstance().getUid()));
                        UserPassport userPassport = UserSession.getInstance().getUserPassport();
                        if (userPassport != null) {
                            String phoneNum = userPassport.getPhone();
                            if (!StringUtils.isEmpty(phoneNum)) {
                                sb.append("&").append("phone_num").append("=").append(phoneNum);
                                break;
                            }
                        }
                        break;

                    default:
                        // Unknown paths are left to the caller by returning false.
                        consumed = false;
                        return consumed;
                }

                // Every case that breaks out of the switch lands here and counts as handled once
                // the built URL is passed to the router.
                Routers.open(context, sb.toString());
                consumed = true;
            }

        }
        return consumed;
    }

    /**
     * Requires a bound phone or email: without a passport, or with both empty, it asks
     * MainViewActivity for its bind dialog and does nothing for other contexts. With one bound, it
     * opens LockSettingActivity if a gesture is already set, else LockSetupActivity.
     */
    private void openLockScreen() {
        UserPassport passport = UserSession.getInstance().getUserPassport();
        if (passport == null) {
            if (context instanceof MainViewActivity) {
                ((MainViewActivity) context).showBindDialog();
            }
        } else if (StringUtil.isEmpty(passport.getPhone()) && StringUtil
                .isEmpty(passport.getEmail())) {
            if (context instanceof MainViewActivity) {
                ((MainViewActivity) context).showBindDialog();
            }
        } else {
            if (UserSession.getInstance().hasLockGesture()) {
                ActivityNavigator.startActivityWithExtras(context, LockSettingActivity.class, null);
            } else {
                ActivityNavigator.startActivityWithExtras(context, LockSetupActivity.class, null);
            }

        }
    }

    /**
     * True only for a loaded current sheet whose owner uid differs from the signed-in uid; no
     * current sheet gives false.
     */
    private boolean isForeignSheet() {
        UserSheetDb userSheetDb = PresenterController.getInstance().getCurrentSheet();
        return userSheetDb != null && userSheetDb.getUid() != UserSession.getInstance().getUid();
    }

    /**
     * A uid of 0 means guest: posts EventMessage 44 on the default EventBus and returns true, so
     * the caller returns right away as handled.
     */
    private boolean redirectIfGuest() {
        boolean guest = UserSession.getInstance().getUid() == 0;
        if (guest) {
            EventMessage msg = new EventMessage(44);
            EventBus.getDefault().post(msg);
        }
        return guest;
    }

    /**
     * The only writer of the two sheet id fields; call it before navigate so budgetSetting checks
     * the intended sheet.
     */
    public void setSheetIds(long userSheetId, long userSheetChildId) {
        this.userSheetChildId = userSheetChildId;
        this.userSheetId = userSheetId;
    }
}
