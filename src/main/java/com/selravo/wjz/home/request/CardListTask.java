/*
 * Fetches the card list for one sheet template from the server, stores it through CardManager's
 * card parser and posts an event carrying the template id and uid. The TYPE_ constants label why
 * the request was made; here taskType is only logged. The callback from setCallback fires after
 * any response, whether or not the code was "0". A template id of 0 sends no request, so no
 * callback fires.
 */
package com.selravo.wjz.home.request;

import android.text.TextUtils;

import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.home.card2.CardEventHelper;
import com.selravo.wjz.home.card2.CardManager;
import com.selravo.wjz.home.entity.data.CardJsonObj;
import com.selravo.wjz.home.entity.data.ReqGetCardList;
import com.selravo.wjz.home.event.data.CardListReqRecord;
import com.selravo.wjz.http.base.BaseResponse;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.task.TaskCallback;
import com.lanrovan.wjz.common.logging.LogManager;

import java.util.List;

public class CardListTask implements Task {

    public static final int TYPE_ENTER_MAIN_VIEW = 1000;
    public static final int TYPE_SWITCH_TO_BACK = 1001;
    public static final int TYPE_BACK_TO_FRONT = 1002;
    public static final int TYPE_DELETE_CURRENT_USER_SHEET = 1003;
    public static final int TYPE_SWITCH_TO_NEW_USER_SHEET = 1004;
    public static final int TYPE_FIRST_SYNC_FINISH = 1005;
    public static final int TYPE_ADD_NEW_USER_SHEET = 1006;
    public static final int TYPE_MERGE_USER_SHEET = 1007;
    public static final int TYPE_ADD_FAMILY_UNION = 1008;
    private static final String TAG = CardListTask.class.getSimpleName();
    private TaskCallback<Task> listener;

    private int taskType;
    private long sheetTemplateId;
    private long uid;


    public CardListTask(long sheetTemplateId, long uid, int taskType) {
        this.sheetTemplateId = sheetTemplateId;
        this.uid = uid;
        this.taskType = taskType;
    }

    @Override
    public void run() {
        ReqGetCardList req = new ReqGetCardList();
        req.sheetTemplateId = sheetTemplateId;
        LogManager.getLogger(TAG).log("==> Start to execute card_list_request task with task_type : " + taskType + ", sheet_template_id : " + sheetTemplateId + ", uid: " + uid, new Object[0]);
        if (sheetTemplateId != 0) {
            ApiRequests.getCardList(req, new ApiRequest<BaseResponse<List<CardJsonObj>>>() {
                @Override
                public void finish(BaseResponse<List<CardJsonObj>> response) {
                    // Only code "0" counts as success. The returned cards, possibly null, are
                    // saved through CardManager, whose provider must be registered for
                    // getCardParser to be non-null. Event type 3000 is then posted with a
                    // CardListReqRecord.
                    if (TextUtils.equals(response.getCode(), "0")) {
                        List<CardJsonObj> cards = response.getData();
                        CardManager.getInstance().getCardParser().saveCards(sheetTemplateId, uid, cards);
                        CardEventHelper.getInstance().postEvent(3000, new CardListReqRecord(sheetTemplateId, uid));
                    }
                    if (listener != null) {
                        listener.finish(CardListTask.this);
                    }
                }
            }, hashCode());
        }
    }

    @Override
    public void setCallback(TaskCallback<Task> listener) {
        this.listener = listener;
    }

}
