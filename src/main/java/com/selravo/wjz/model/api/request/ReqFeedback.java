/*
 * Feedback request made of a contact, the content and picture names for the JSON body, plus a list
 * of local picture files kept apart from them.
 */
package com.selravo.wjz.model.api.request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReqFeedback {
    private String contact;
    private String content;
    private List<String> pics;

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * pics holds strings while picfiles holds File objects; the two lists are set separately and
     * nothing here keeps them in step.
     */
    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    /** Local pictures that go up as upload parts beside the JSON. */
    private transient ArrayList<File> picfiles;

    /**
     * Returns the stored list itself, so changes made through it show in this request.
     */
    public ArrayList<File> getPicfiles() {
        return picfiles;
    }

    public void setPicfiles(ArrayList<File> picfiles) {
        this.picfiles = picfiles;
    }
}
