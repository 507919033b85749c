/*
 * Loads feedback entries through an API request, converts each one to a message model, and puts
 * the batch ahead of the messages already held, adding a time-label message where entries are more
 * than five minutes apart. initDataFinish starts the load with a minimum id of 0. The callback is
 * called only when the response status is "0000", so any other status leaves the list unchanged
 * and the callback uncalled. getMessages returns the held list itself.
 */
package com.selravo.wjz.mvp.presenter;

import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.model.api.Feedback;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.view.MessageModel;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.MessageConverter;

import java.util.ArrayList;
import java.util.List;

public class FeedbackMessagePresenter extends BaseModel2 {

    private final int firstKind = 0;
    private final int secondKind = 1;

    private List<MessageModel> messages = new ArrayList<>();

    @Override
    public void initDataFinish(TaskCallback callback, int tag) {
        loadFeedbacks(0,callback,tag,firstKind);
    }

    private void loadFeedbacks(long minId,final TaskCallback callback,
                               final int tag,
                               final int kind) {
        ApiRequests.getFeedbackList(minId, new ApiRequest() {
            @Override
            public void finish(Object object) {
                handleResponse((RespTBase) object);
            }

            public void handleResponse(RespTBase<List<Feedback>> responseObject) {
                String respCode = responseObject.getStatus();
                if ("0000".equals(respCode)) {
                    addFeedbacks(responseObject.getData());
                    callback.finish(null);
                }
            }
        },tag);
    }

    private void addFeedbacks(List<Feedback> feedbacks) {
        // Null data adds nothing, but the callback at the caller is still called.
        if (feedbacks == null) return;

        List<MessageModel> tmpList = new ArrayList<>();

        long lastTime = 0;
        for(Feedback f:feedbacks){
            MessageModel mm = MessageConverter.toMessageModel(f);
            // The gap is the converted time minus the created value of the previous feedback;
            // 300000 ms is five minutes, so entries at 0 s, 240 s and 600 s produce a label only
            // before the first (when its time exceeds 300000) and before the third (600000 −
            // 240000 = 360000).
            if(mm.getTime() - lastTime > 5*60*1000){
                MessageModel timeMsg = new MessageModel();
                // The label row uses id 0 and type -1, with its text produced from the same time.
                timeMsg.setId(0L);
                timeMsg.setType(-1);
                timeMsg.setTime(mm.getTime());
                timeMsg.setContent(DateHelper.formatRelativeTime(mm.getTime()));
                tmpList.add(timeMsg);
            }
            tmpList.add(mm);
            lastTime = f.getCreated();
        }

        // Inserting at index 0 keeps the batch in its own order but places it before everything
        // loaded earlier.
        messages.addAll(0,tmpList);
    }

    public List<MessageModel> getMessages() {
        return messages;
    }
}
