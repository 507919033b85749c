package com.selravo.wjz.utils;

import com.selravo.wjz.model.api.Feedback;
import com.selravo.wjz.model.view.MessageModel;

/**
 * Turns a feedback entry from the server into a message shown in the feedback history.
 */
public class MessageConverter {

    public static MessageModel toMessageModel(Feedback feedback) {
        MessageModel model = new MessageModel();
        model.setId(feedback.getId());
        model.setType(feedback.getType());
        model.setOwner(feedback.getOwner());
        model.setTime(feedback.getCreated());
        model.setContent(feedback.getContent());
        return model;
    }
}
