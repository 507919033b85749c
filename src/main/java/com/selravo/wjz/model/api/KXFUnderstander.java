/*
 * Models one speech dictation result and turns it into plain text. getContent uses the text field
 * when it is non-empty. Otherwise it rebuilds the text by walking the ws list and the nested
 * getCw() lists of each entry.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.utils.StringUtil;

import java.util.List;

/**
 * 科大讯飞听写的结果
 */
public class KXFUnderstander extends BaseModel {
    private final String TAG = "KXFUnderstander";

    private int sn;
    private boolean ls;
    private int bg;
    private int ed;
    private List<KXFWord> ws;

    private String text;

    private int rc;

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public boolean isLs() {
        return ls;
    }

    public void setLs(boolean ls) {
        this.ls = ls;
    }

    public int getBg() {
        return bg;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }

    public int getEd() {
        return ed;
    }

    public void setEd(int ed) {
        this.ed = ed;
    }

    public List<KXFWord> getWs() {
        return ws;
    }

    public void setWs(List<KXFWord> ws) {
        this.ws = ws;
    }

    /**
     * Prefers the ready-made text. If text is empty it joins every getW() piece in list order, so
     * ws must be set in that case. Each branch logs which source it used.
     */
    public String getContent() {
        String result;
        if (StringUtil.isEmpty(text)) {
            AppLog.log(TAG, "讯飞识别结果：text为空，使用拼接字符！！！！");
            StringBuilder sb = new StringBuilder();
            int size = ws.size();
            for (int i = 0; i < size; i++) {
                for (int j = 0; j < ws.get(i).getCw().size(); j++) {
                    String w = ws.get(i).getCw().get(j).getW();
                    // Drops blank pieces and pieces equal to the full stop "。". For example,
                    // pieces "今天", "。" and "  " give "今天".
                    if (StringUtil.isNotBlank(w) && !w.equals("。")) {
                        sb.append(w);
                    }
                }
            }
            result = sb.toString();
        } else {
            AppLog.log(TAG, "讯飞识别结果：使用text");
            result = text;
        }
        return result;
    }
}
