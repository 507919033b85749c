/*
 * Receives Getui push callbacks and routes transmitted JSON payloads by their model string.
 * handlePayload parses the payload into the static mMessageGetui and branches on the foreground
 * state: in the background it only decides on a notification, otherwise it posts EventMessage
 * codes on the default EventBus and, when not in the foreground, also notifies. createLogicHandler
 * reads the static message, so handlePayload must set it first; postShareEvent maps the share
 * models to their codes.
 */
package com.selravo.wjz.other;

import android.content.Context;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.selravo.wjz.analytics.AnalyticsEvents;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.logic.CustomNotificationManager;
import com.selravo.wjz.logic.PromptPointHelper;
import com.selravo.wjz.model.api.GetuiUserLike;
import com.selravo.wjz.model.api.MessageGetui;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.api.response.RespBillAdd;
import com.selravo.wjz.model.view.CirclePointModel;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.op.action.UrlNavigator;
import com.selravo.wjz.utils.ImageUrlHelper;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;
import com.selravo.wjz.utils.LayoutUtils;
import com.selravo.wjz.utils.FileUtils;
import com.lanrovan.wjz.common.analytics.EventLogger;

import org.greenrobot.eventbus.EventBus;

public class GetuiIntentService extends GTIntentService {
	private final String tag = "GetuiIntentService";
	/**
	 * Last parsed push message, overwritten on every payload; createLogicHandler and the text case
	 * read it instead of the local copy.
	 */
	public static MessageGetui mMessageGetui;

	@Override
	public void onReceiveServicePid(Context context, int pid) {

	}

	@Override
	public void onReceiveClientId(Context context, String clientid) {
		AppLog.log(tag, "onReceiveClientId ->  clientid = " + clientid);

	}

	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		handlePayload(context, msg);
		// Logging and the push-arrive analytics event run after handlePayload returns, whether it
		// handled, skipped or failed, since its exceptions are caught inside.
		AppLog.log(tag, "onReceiveMessageData ->  clientid = ");
		EventLogger.logEvent(AnalyticsEvents.Companion.getPushArrive());
	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
		AppLog.log(tag, "onReceiveCommandResult ->  clientid = ");

	}

	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
		AppLog.log(tag, "onReceiveOnlineState ->  clientid = " + online);

	}

	private void handlePayload(Context context, GTTransmitMessage msg) {
		byte[] payload = msg.getPayload();
		if (payload == null)
			return;
		String json = new String(payload);
		AppLog.log(tag, "receiver payload : " + json);
		try {
			mMessageGetui = new Gson().fromJson(json, MessageGetui.class);
			// Most branches below read this copy, while the text case and createLogicHandler read
			// the static field.
			MessageGetui messageToHandle = mMessageGetui.clone();
			String content = messageToHandle.getContent();
			AppLog.log(tag, "json " + content + " mMessageGetui " + mMessageGetui.getModel());
			if (StringUtil.isEmpty(content)) {
				return;
			}
			// 1 = foreground, 2 = not in foreground, 3 = background
			int foregroundState = LayoutUtils.getForegroundState(context);
			// Outside foreground state 1, share pushes save the whole JSON and the like push saves
			// only its content to preferences, before any branch below can return.
			if (foregroundState != 1 && messageToHandle.getModel() != null) {
				if (messageToHandle.getModel().equals("bill_sheet_share_invite") || messageToHandle.getModel().equals("bill_sheet_share_join")
						|| messageToHandle.getModel().equals("bill_sheet_share_exit")) {
					PreferenceHelper pref = new PreferenceHelper(context);
					pref.put("family_push_data", json);
				} else if ("user_like_app".equals(messageToHandle.getModel())) {
					PreferenceHelper pref = new PreferenceHelper(context);
					pref.put("push_user_like_data", messageToHandle.getContent());
				}
			}

			CustomNotificationManager notificationHandler = null;

			if (foregroundState == 3) {
				notificationHandler = createLogicHandler(context);
			} else {
				switch (messageToHandle.getModel()) {
					case "bill_sheet_share_join"://家庭账本确认消息
					case "bill_sheet_share_exit":
					case "bill_sheet_share_invite":
						// Share events are posted only in foreground state 1; in state 2 the push
						// is handled only by the preference write above and the notification
						// below.
						if (foregroundState == 1) {
							postShareEvent(messageToHandle);
						}
						break;
					case "text":
						//内容提醒
						if (String.valueOf(UserSession.getInstance().getUid()).equals(mMessageGetui.getTo())) {
							EventBus.getDefault().post(new EventMessage(40, messageToHandle));
						} else {
							// Returning here, as in the bill cases, leaves the try block, so no
							// notification is shown for messages addressed to someone else.
							return;
						}
						break;
					case "bill_add":
						//添加账单
						if (String.valueOf(UserSession.getInstance().getUid()).equals(messageToHandle.getTo())) {
							// The content string is itself JSON for a UserBill; add and update
							// wrap it in RespBillAdd and differ only in the code, 4 versus 6.
							UserBill userBill = new Gson().fromJson(content, UserBill.class);
							if (userBill != null) {
								RespBillAdd respDataUserBill = new RespBillAdd();
								respDataUserBill.setData(userBill);
								EventBus.getDefault().post(new EventMessage(4, respDataUserBill));
							} else {
								return;
							}
						} else {
							return;
						}
						break;
					case "bill_update":
						//修改账单
						if (String.valueOf(UserSession.getInstance().getUid()).equals(messageToHandle.getTo())) {
							UserBill userBill = new Gson().fromJson(content, UserBill.class);
							if (userBill != null) {
								RespBillAdd respDataUserBill = new RespBillAdd();
								respDataUserBill.setData(userBill);
								EventBus.getDefault().post(new EventMessage(6, respDataUserBill));
							} else {
								return;
							}
						} else {
							return;
						}
						break;
					case "bill_delete":
						//删除账单
						if (String.valueOf(UserSession.getInstance().getUid()).equals(messageToHandle.getTo())) {
							UserBill userBill = new Gson().fromJson(content, UserBill.class);
							if (userBill != null) {
								// Delete posts the bare UserBill under code 18, then removes the
								// local file whose path is derived from the bill's sound value.
								EventBus.getDefault().post(new EventMessage(18, userBill));
								String sound_path = ImageUrlHelper.getInstance().getLocalPath(userBill.getSound());
								FileUtils.getInstance().deleteFile(sound_path);
							} else {
								return;
							}
						} else {
							return;
						}
						break;
					case "user_like_app":
						//用户喜欢app
						if (foregroundState == 1) {
							// Parsed and posted as code 113 only in foreground state 1; in other
							// states the content was stored under push_user_like_data above.
							GetuiUserLike getuiUserLike = new Gson().fromJson(messageToHandle.getContent(), GetuiUserLike.class);
							EventBus.getDefault().post(new EventMessage(113, getuiUserLike));
						}
						break;
					case "user_feedback_reply":
						AppLog.log(tag, "EB_SHOW_CIRCLE_POINT收到反馈回复");
						// Records prompt point 2 and posts code 59 carrying a CirclePointModel for
						// the same id 2 set to true.
						PromptPointHelper.addPromptPoint(2L);
						EventBus.getDefault().post(new EventMessage(59, new CirclePointModel(2L, true)));
						break;
					case "active":
						//离线激活配置
						EventBus.getDefault().post(new EventMessage(42, messageToHandle));
						break;
					case "nav_url":
						// Skipped while the session reports a locked screen; otherwise the
						// navigator gets the current sheet template and child ids before
						// navigating with the content.
						if (!UserSession.getInstance().isLockScreen()) {
							UrlNavigator.getInstance(this).setSheetIds(PresenterController.getInstance().getSheetTempleteId(), PresenterController.getInstance().getCurrentChildId());
							UrlNavigator.getInstance(context).navigate(false, content);
						}
						break;
				}

				// State 2 builds the notification after the events are posted; state 1 never gets
				// one.
				if (foregroundState == 2) {
					notificationHandler = createLogicHandler(context);
				}
			}

			if (notificationHandler != null) {
				notificationHandler.showNotification("msgId", messageToHandle);

			}
		} catch (Exception e) {
			// Any exception, such as from malformed JSON, is printed and the rest of handling is
			// dropped.
			e.printStackTrace();
		}

	}

	/**
	 * Returns null for self-sent messages and unlisted models. Example: "bill_month_report" from
	 * "a" to "b" gets a manager regardless of uid, while "text" to "b" needs the current uid to be
	 * "b".
	 */
	private CustomNotificationManager createLogicHandler(Context context) {
		if (mMessageGetui.getFrom().equals(mMessageGetui.getTo())) {
			return null;
		}

		CustomNotificationManager mRealCall = null;
		switch (mMessageGetui.getModel()) {
			case "bill_sheet_share_invite":
			case "bill_sheet_share_join":
			case "bill_sheet_share_exit":
			case "text":
			case "user_wake":
			case "alert_day":
				// only for messages addressed to the current user
				if (String.valueOf(UserSession.getInstance().getUid()).equals(mMessageGetui.getTo())) {
					mRealCall = new CustomNotificationManager(context);
				}
				break;
			case "bill_month_report":
			case "bill_year_report":
			case "active":
			case "user_feedback_reply":
				mRealCall = new CustomNotificationManager(context);
				break;
			default:
				break;
		}
		return mRealCall;

	}

	public static void postShareEvent(MessageGetui mMessageGetui) {
		// Only messages addressed to the current uid post anything: invite 14, exit 13, join 15;
		// other models post nothing.
		if (String.valueOf(UserSession.getInstance().getUid()).equals(mMessageGetui.getTo())) {

			switch (mMessageGetui.getModel()) {
				case "bill_sheet_share_invite":
					//家庭账本邀请消息
					AppLog.log("evenlog", "联手记邀请");
					EventBus.getDefault().post(new EventMessage(14, mMessageGetui));
					break;
				case "bill_sheet_share_exit":
					//家庭账本退出消息
					EventBus.getDefault().post(new EventMessage(13, mMessageGetui));
					break;
				case "bill_sheet_share_join":
					EventBus.getDefault().post(new EventMessage(15, mMessageGetui));
					//家庭账本确认消息
					break;
			}
		}
	}
}
