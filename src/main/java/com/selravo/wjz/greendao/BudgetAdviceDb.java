/*
 * Plain serializable holder for one budget notice: thirteen fields are set through the all-field
 * constructor or the setters and read back through matching getters, with no logic or checks
 * between them.
 */
package com.selravo.wjz.greendao;

import java.io.Serializable;

//用户预算通知提醒
public class BudgetAdviceDb implements Serializable {
    /**
     * Boxed, so it can stay null until a value is assigned, just as every other reference field
     * does after the no-argument constructor.
     */
    private Long id;//id
    private Long advice_id;//通知ID
    private String description; //说明
    /**
     * A primitive, so a freshly built object reports 0 here until it is set.
     */
    private int type; //预算消息类型
    private String nav_url; //跳转地址
    private String advice_content; //消息内容
    /**
     * Begin and end times are kept as raw strings; nothing in this class parses or compares them.
     */
    private String begin_time; //开始时间
    private String end_time; //结束时间
    private String user_sheet_id; //账本id
    private String packages; //区分包名
    private String version; //当前版本号
    private String platform; // 表示平台
    /**
     * The read flag is held as an int, not a boolean; like type, it defaults to 0.
     */
    private int isread; // 是否已读

    /**
     * Leaves every reference field null and both int fields at 0, for callers that fill the object
     * through setters.
     */
    public BudgetAdviceDb() {
    }

    /**
     * Assigns each argument to the field of the same name, in declared order, with no validation,
     * so null strings pass straight through.
     */
    public BudgetAdviceDb(Long id, Long advice_id, String description, int type, String nav_url, String advice_content, String begin_time, String end_time, String user_sheet_id, String packages, String version, String platform, int isread) {
        this.id = id;
        this.advice_id = advice_id;
        this.description = description;
        this.type = type;
        this.nav_url = nav_url;
        this.advice_content = advice_content;
        this.begin_time = begin_time;
        this.end_time = end_time;
        this.user_sheet_id = user_sheet_id;
        this.packages = packages;
        this.version = version;
        this.platform = platform;
        this.isread = isread;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAdvice_id() {
        return advice_id;
    }

    public void setAdvice_id(Long advice_id) {
        this.advice_id = advice_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNav_url() {
        return nav_url;
    }

    public void setNav_url(String nav_url) {
        this.nav_url = nav_url;
    }

    public String getAdvice_content() {
        return advice_content;
    }

    public void setAdvice_content(String advice_content) {
        this.advice_content = advice_content;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getUser_sheet_id() {
        return user_sheet_id;
    }

    public void setUser_sheet_id(String user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }

    public String getPackages() {
        return packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }
}
