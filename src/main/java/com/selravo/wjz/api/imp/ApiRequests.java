/*
 * Sends every call to the app's server, plus two calls to the Weixin host. Each method picks a
 * path, builds form params and names the type the answer is parsed into. Params come from
 * params(...) name/value pairs, which drop null values and turn numbers and flags into text, or
 * from toParams(request), which reads a request object's fields by reflection. The inherited post
 * or get wraps the caller's listener in parsing: Gson turns the answer text into the named type
 * before the caller's finish runs, and the wrapper copies the listener's count, record and offline
 * settings. The hashCode argument goes to the task unchanged.
 */
package com.selravo.wjz.api.imp;

import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.api.ApiBaseRequests;
import com.selravo.wjz.home.entity.data.CardJsonObj;
import com.selravo.wjz.home.entity.data.ReqGetCardList;
import com.selravo.wjz.http.base.ApiResponseTask;
import com.selravo.wjz.http.base.BaseResponse;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.AppVersion;
import com.selravo.wjz.model.api.BankCard;
import com.selravo.wjz.model.api.Feedback;
import com.selravo.wjz.model.api.GfNoticeClass;
import com.selravo.wjz.model.api.HpBankCards;
import com.selravo.wjz.model.api.HpPoiData;
import com.selravo.wjz.model.api.LabelList;
import com.selravo.wjz.model.api.LabelSetAlways;
import com.selravo.wjz.model.api.LabelsBill;
import com.selravo.wjz.model.api.LabelsList;
import com.selravo.wjz.model.api.LanrovanAuthInfo;
import com.selravo.wjz.model.api.OpResourcesList;
import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.model.api.UserAlertClassReq;
import com.selravo.wjz.model.api.WeixinResponseToken;
import com.selravo.wjz.model.api.WeixinUserInfoResponse;
import com.selravo.wjz.model.api.request.GetOpResourcesRequest;
import com.selravo.wjz.model.api.request.ReqFeedback;
import com.selravo.wjz.model.api.request.ReqGetLanrovanAuthInfo;
import com.selravo.wjz.model.api.request.ReqLogin;
import com.selravo.wjz.model.api.request.ReqReg;
import com.selravo.wjz.model.api.request.ReqText2Bill;
import com.selravo.wjz.model.api.response.RespAccountBind;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespBillShareInvite;
import com.selravo.wjz.model.api.response.RespBootPic;
import com.selravo.wjz.model.api.response.RespBudgetAdviceList;
import com.selravo.wjz.model.api.response.RespCardToBank;
import com.selravo.wjz.model.api.response.RespConstList;
import com.selravo.wjz.model.api.response.RespHeadBack;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.api.response.RespText2Bill;
import com.selravo.wjz.model.api.response.RespUserSetting;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * Every call to the app's server: one request each through ApiTask, the answer parsed into the
 * type the caller reads.
 */
public class ApiRequests extends ApiBaseRequests {

    /**
     * The answer type for calls whose reply carries no data of its own; Gson parses the whole
     * answer into RespBase.
     */
    private static final Type BASE = RespBase.class;
    /**
     * A TypeToken subclass keeps the generic argument, so the data part is parsed as HpUser; a
     * plain class literal would lose it. login and register share this type.
     */
    private static final Type USER = new TypeToken<RespTBase<HpUser>>() {}.getType();

    /** A new user starts: the next "0097" answer may log in again. */
    public static void init() {
        // logoutHandled is a static field of ApiTask, so clearing it here affects every later
        // request, not just one.
        ApiTask.logoutHandled = false;
    }

    /**
     * Returns the same Integer, null included, typed as Object.
     */
    public static Object mapInteger(Integer integer) {
        return integer;
    }

    // ---- account ----

    public static void login(ReqLogin request, com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // toParams sends every non-null instance field of the request, superclass fields included;
        // a null request sends no fields at all.
        post("/user/login", toParams(request), USER, listener, hashCode);
    }

    public static void register(ReqReg request, com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // Parsed with the same USER type as login, so the listener receives a RespTBase<HpUser>.
        post("/user/oauth_reg", toParams(request), USER, listener, hashCode);
    }

    public static void logout(com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // params() with no pairs gives an empty map; the call still goes out as a form POST.
        post("/user/logout", params(), BASE, listener, hashCode);
    }

    public static void checkAccountExists(String account, com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // A null account is dropped by params, so the request then carries no "account" field
        // rather than an empty one.
        post("/user/check_account", params("account", account), BASE, listener, hashCode);
    }

    public static void sendValidCode(String account, com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        post("/user/send_valid_code", params("account", account), BASE, listener, hashCode);
    }

    public static void resendValidCode(String account, com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        post("/user/resend_valid_code", params("account", account), BASE, listener, hashCode);
    }

    public static void changePassword(String account, String validCode, String password, String oldPassword,
                                      String verifyType, com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // Each null argument is left out of the form, so callers can pass only the fields that
        // apply. The pairs must alternate name and value, or a value lands under the wrong name.
        post("/user/change_password", params("account", account, "valid_code", validCode, "password", password,
                "old_password", oldPassword, "verify_type", verifyType), BASE, listener, hashCode);
    }

    public static void bindAccount(String account, String validCode, String password,
                                      com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // The answer is parsed into RespAccountBind rather than the plain base type.
        post("/user/bind_account", params("account", account, "valid_code", validCode, "password", password),
                RespAccountBind.class, listener, hashCode);
    }

    public static void bindOauth(String type, String openId, String unionId, String name,
                                      com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // A null unionId or name is dropped, not sent as an empty field.
        post("/user/oauth_bind", params("type", type, "openid", openId, "unionid", unionId, "name", name),
                BASE, listener, hashCode);
    }

    public static void unbindOauth(String type, String openId,
                                      com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        post("/user/oauth_unbind", params("type", type, "openid", openId), BASE, listener, hashCode);
    }

    public static void editUserInfo(String field, String value,
                                      com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        post("/user/edit_info", params("field", field, "value", value), BASE, listener, hashCode);
    }

    public static void uploadHead(String picturePath, com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // value() leaves a File as it is rather than turning it into text. The File is built from
        // the path without checking that it exists.
        post("/user/upload_head", params("head", new File(picturePath)), RespHeadBack.class, listener, hashCode);
    }

    public static void getLanrovanAuthInfo(ReqGetLanrovanAuthInfo request,
                                      com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // toParams sends a list of texts as the fields name[0], name[1] and so on; other fields go
        // under their own names.
        post("/user/lanrovan_auth_info", toParams(request), new TypeToken<RespTBase<LanrovanAuthInfo>>() {}.getType(),
                listener, hashCode);
    }

    /**
     * Uses get with a whole URL on ApiUrls.weixinHost instead of a path on the app host. The
     * answer is parsed straight into WeixinResponseToken, not wrapped in RespTBase.
     */
    public static void getWeixinAccessToken(String code, com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        get(ApiUrls.weixinHost + "/sns/oauth2/access_token", params("code", code, "grant_type", "authorization_code"),
                WeixinResponseToken.class, listener, hashCode);
    }

    /**
     * A get to the Weixin host, parsed directly into WeixinUserInfoResponse.
     */
    public static void getWeixinUserInfo(String accessToken,
                                      com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        get(ApiUrls.weixinHost + "/sns/userinfo", params("access_token", accessToken),
                WeixinUserInfoResponse.class, listener, hashCode);
    }

    // ---- settings ----

    public static void getUserSettings(com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // No params; the settings come back parsed as RespUserSetting.
        post("/user/settings", params(), RespUserSetting.class, listener, hashCode);
    }

    public static void saveUserSetting(String key, String value,
                                      com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // Both key and value go as given; a null value drops the "value" field.
        post("/user/save_setting", params("key", key, "value", value), BASE, listener, hashCode);
    }

    public static void setDayBillTips(boolean enabled, int hour,
                                      com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // Uses the same endpoint as saveUserSetting with one extra field. For example, enabled
        // true and hour 21 send key "day_bill_tips", value "on" and hour "21", because value()
        // turns the int into text.
        post("/user/save_setting", params("key", "day_bill_tips", "value", enabled ? "on" : "off", "hour", hour),
                BASE, listener, hashCode);
    }

    public static void pushCountry(String country) {
        // With no listener, the parsing wrapper's finish does nothing, no settings are copied onto
        // it, and the hash code is 0.
        post("/user/push_country", params("country", country), BASE, null, 0);
    }

    public static void exportBill(String email, long userId,
                                      com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // userId goes under the name "uid", turned into text by value().
        post("/user/export_bill", params("email", email, "uid", userId), BASE, listener, hashCode);
    }

    // ---- sync and sheets ----

    public static void syncAll(HashMap<String, Object> params,
                                      com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // The caller's map is sent as it is. Unlike params(...), nothing converts its numbers to
        // text or drops null values here.
        post("/sync/sync_all", params, new TypeToken<RespTBase<RespSyncData>>() {}.getType(), listener, hashCode);
    }

    public static void changeCurrency(String fromCurrency, String toCurrency, long sheetId,
                                      com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // Parsed with the raw RespTBase class, without a type argument, so the data part is not
        // tied to any model class.
        post("/sheet/change_currency", params("from_currency", fromCurrency, "to_currency", toCurrency, "user_sheet_id", sheetId),
                RespTBase.class, listener, hashCode);
    }

    public static void inviteBillShare(String key, long uid,
                                      com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // The answer is parsed into RespBillShareInvite.
        post("/sheet/share_invite", params("key", key, "uid", uid), RespBillShareInvite.class, listener, hashCode);
    }

    public static void joinBillShare(long sheetId, com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // The sheet id goes under the name "user_sheet_id", the same name that changeCurrency
        // uses.
        post("/sheet/share_join", params("user_sheet_id", sheetId), BASE, listener, hashCode);
    }

    public static void exitBillShare(long id, com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // The id is sent as text under "id".
        post("/sheet/share_exit", params("id", id), BASE, listener, hashCode);
    }

    /**
     * The only method here that returns the ApiTask given back by submit(), so the caller can keep
     * hold of the running request.
     */
    public static ApiTask textToBill(ReqText2Bill request, com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        return post("/bill/text_to_bill", toParams(request), RespText2Bill.class, listener, hashCode);
    }

    // ---- labels ----

    public static void getBillLabels(String uid, com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // Uses the same path and params as getUserLabels; only the parse type, LabelsBill.Data,
        // differs.
        post("/label/list", params("uid", uid), new TypeToken<RespTBase<LabelsBill.Data>>() {}.getType(), listener, hashCode);
    }

    /** The same list as label management keeps it: groups with their ids and the always-used labels. */
    public static void getUserLabels(String uid, com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // Both label calls read the same server answer; a change to this endpoint's reply affects
        // both parse types.
        post("/label/list", params("uid", uid), new TypeToken<RespTBase<LabelsList.LabelsData>>() {}.getType(), listener, hashCode);
    }

    public static void saveUserLabel(long groupId, String name,
                                      com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // The new label comes back parsed as LabelList.
        post("/label/save", params("group_id", groupId, "name", name), new TypeToken<RespTBase<LabelList>>() {}.getType(),
                listener, hashCode);
    }

    public static void updateUserLabel(long groupId, long id, String name,
                                      com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // Sends group, id and name; a null name is dropped.
        post("/label/update", params("group_id", groupId, "id", id, "name", name),
                new TypeToken<RespTBase<LabelList>>() {}.getType(), listener, hashCode);
    }

    public static void deleteUserLabel(long id, com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // Only the id is sent; the answer uses the base type.
        post("/label/delete", params("id", id), BASE, listener, hashCode);
    }

    public static void addLabelLike(String name, com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // The answer is parsed as LabelSetAlways.LabelAddAlways.
        post("/label/like_add", params("name", name),
                new TypeToken<RespTBase<LabelSetAlways.LabelAddAlways>>() {}.getType(), listener, hashCode);
    }

    public static void deleteLabelLike(long id, com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // Only the id is sent; the answer uses the base type.
        post("/label/like_delete", params("id", id), BASE, listener, hashCode);
    }

    // ---- alerts, notices, feedback ----

    public static void saveUserAlert(UserAlertClassReq alert,
                                      com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // The alert object's non-null fields become the form fields, with numbers and flags as
        // text.
        post("/alert/save", toParams(alert), new TypeToken<RespTBase<UserAlertClass>>() {}.getType(), listener, hashCode);
    }

    public static void deleteUserAlert(long id, com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // Only the id is sent; the answer uses the base type.
        post("/alert/delete", params("id", id), BASE, listener, hashCode);
    }

    public static void getActiveNotices(com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // The data part is parsed as a List<GfNoticeClass>.
        post("/base/active_notices", params(), new TypeToken<RespTBase<List<GfNoticeClass>>>() {}.getType(),
                listener, hashCode);
    }

    public static void sendFeedback(ReqFeedback request, com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // The feedback fields come from the request object; the answer's data part is parsed as
        // RespMonthStatClass.
        post("/feedback/send", toParams(request), new TypeToken<RespTBase<RespMonthStatClass>>() {}.getType(),
                listener, hashCode);
    }

    public static void getFeedbackList(long minId, com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // minId goes as text under "min_id"; the answer is parsed as a List<Feedback>.
        post("/feedback/list", params("min_id", minId), new TypeToken<RespTBase<List<Feedback>>>() {}.getType(),
                listener, hashCode);
    }

    // ---- base data ----

    public static void getConstList(com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // No params; the whole answer is parsed as RespConstList.
        post("/base/const_list", params(), RespConstList.class, listener, hashCode);
    }

    public static void getLeftMenus(com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // The answer is parsed as a list of RespConstList.Left_menu_defineModel entries.
        post("/base/left_menus", params(),
                new TypeToken<RespTBase<List<RespConstList.Left_menu_defineModel>>>() {}.getType(), listener, hashCode);
    }

    public static void checkUpdate(com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // The version data comes back as AppVersion inside RespTBase.
        post("/base/update", params(), new TypeToken<RespTBase<AppVersion>>() {}.getType(), listener, hashCode);
    }

    public static void getBootPic(com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // No params; the answer is parsed as RespBootPic.
        post("/base/boot_pic", params(), RespBootPic.class, listener, hashCode);
    }

    public static void getClosestPoi(com.selravo.wjz.api.http.ApiRequest listener, double lat, double lng, int hashCode) {
        // The listener comes before the coordinates here, unlike in the other methods. The doubles
        // are sent as text, for example 31.2 becomes "31.2".
        post("/base/closest_poi", params("lat", lat, "lng", lng), new TypeToken<RespTBase<HpPoiData>>() {}.getType(),
                listener, hashCode);
    }

    public static void getCardNumberInfo(String cardNumber,
                                      com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // The card number goes as given; the answer is parsed as RespCardToBank.
        post("/bank/card_number_info", params("card_number", cardNumber),
                new TypeToken<RespTBase<RespCardToBank>>() {}.getType(), listener, hashCode);
    }

    public static void getBankList(com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // No params; the answer is parsed as HpBankCards.
        post("/bank/list", params(), new TypeToken<RespTBase<HpBankCards>>() {}.getType(), listener, hashCode);
    }

    public static void addBankCard(BankCard card, com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // Sends the card's own fields and parses the answer back into the same BankCard type.
        post("/bank/add_card", toParams(card), new TypeToken<RespTBase<BankCard>>() {}.getType(), listener, hashCode);
    }

    public static void deleteBankCard(long id, com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // Only the id is sent; the answer uses the base type.
        post("/bank/delete_card", params("id", id), BASE, listener, hashCode);
    }

    // ---- campaigns and operations ----

    public static void getBudgetAdvice(long uid, String time,
                                      com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // uid goes as text and time as given; the answer is parsed as RespBudgetAdviceList.
        post("/campaign/budget_advice", params("uid", uid, "time", time), RespBudgetAdviceList.class, listener, hashCode);
    }

    public static void likeApp(String batch, String act, com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // batch and act go as given; a null one is dropped.
        post("/campaign/like_app", params("batch", batch, "act", act), BASE, listener, hashCode);
    }

    public static void shareApp(String transaction, com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // Only the transaction text is sent; the answer uses the base type.
        post("/campaign/share_app", params("transaction", transaction), BASE, listener, hashCode);
    }

    public static void logBorrowAction(String url, String referer,
                                      com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // A null referer is dropped, so only "url" is then sent.
        post("/campaign/borrow_action", params("url", url, "referer", referer), BASE, listener, hashCode);
    }

    public static void getOpResources(GetOpResourcesRequest request,
                                      com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // The request object's fields become the form; the data part is parsed as OpResourcesList.
        post("/op/resources", toParams(request), new TypeToken<RespTBase<OpResourcesList>>() {}.getType(),
                listener, hashCode);
    }

    /** Answered in the code/data form that ApiResponseTask reads. */
    public static void getCardList(ReqGetCardList request, com.selravo.wjz.api.http.ApiRequest listener, int hashCode) {
        // Runs through ApiResponseTask instead of ApiTask, still with the parsing wrapper, so the
        // listener receives a BaseResponse<List<CardJsonObj>>. The task is not returned.
        new ApiResponseTask("/op/card_list", toParams(request),
                parsing(new TypeToken<BaseResponse<List<CardJsonObj>>>() {}.getType(), listener), hashCode).submit();
    }
}
