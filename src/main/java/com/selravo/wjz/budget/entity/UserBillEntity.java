/*
 * Holds one bill: ids, expense flag, amount and cash, time in milliseconds, currency, text fields,
 * category name and icon, two baoxiao status values and an attached BillItemViewModel. isMatchId
 * and isMatchTime compare two bills by id and by calendar day. getCash_time_format gives the same
 * yyyyMMdd key that SectionEntity.createByTime builds, so a bill's day can be matched to a
 * section's date_format.
 */
package com.selravo.wjz.budget.entity;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selravo.wjz.budget.viewmodel.BillItemViewModel;
import com.selravo.wjz.utils.DateHelper;

public class UserBillEntity implements IModelEntity<BillItemViewModel>,Comparable<UserBillEntity> {
    private long id;
    private long uid;
    private boolean is_expense;
    private double amount;
    /**
     * Millisecond timestamp read by isMatchTime, getCash_time_format and compareTo.
     */
    private long cash_time;
    private String currency;//货币单位
    private String content;
    private String pic;
    private String user_name_shared;
    private String remark;//备注
    private double cash;
    private String catelog_name;
    private String catelog_icon;


    /**
     * 报销允许状态
     */
    private int baoxiao_allow;

    /**
     * 报销完成状态
     */
    private int baoxiao_had;


    private BillItemViewModel viewModelAttach;

    public boolean isExpense() {
        return is_expense;
    }

    public void setIs_expense(boolean is_expense) {
        this.is_expense = is_expense;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getCatelog_name() {
        return catelog_name;
    }

    public void setCatelog_name(String catelog_name) {
        this.catelog_name = catelog_name;
    }

    public String getCatelog_icon() {
        return catelog_icon;
    }

    public void setCatelog_icon(String catelog_icon) {
        this.catelog_icon = catelog_icon;
    }

    public double getCash() {
        return cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public long getCash_time() {
        return cash_time;
    }

    public void setCash_time(long cash_time) {
        this.cash_time = cash_time;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUser_name_shared() {
        return user_name_shared;
    }

    public void setUser_name_shared(String user_name_shared) {
        this.user_name_shared = user_name_shared;
    }


    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getBaoxiao_allow() {
        return baoxiao_allow;
    }

    public void setBaoxiao_allow(int baoxiao_allow) {
        this.baoxiao_allow = baoxiao_allow;
    }

    public int getBaoxiao_had() {
        return baoxiao_had;
    }

    public void setBaoxiao_had(int baoxiao_had) {
        this.baoxiao_had = baoxiao_had;
    }


    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    @Override
    public void attachViewModel(BillItemViewModel viewModelAttach) {
        this.viewModelAttach = viewModelAttach;
    }

    @Override
    public BillItemViewModel getViewModel() {
        return viewModelAttach;
    }

    /**
     * False for a null argument; otherwise only the id fields are compared, so two bills with the
     * same id match even if every other field differs.
     */
    public boolean isMatchId(UserBillEntity another){
        if(another!=null&&id==another.id){
            return true;
        }
        return false;
    }

    /**
     * Formats both times to yyyyMMdd and compares the strings, so 09:00 and 23:59 of the same day
     * match, while 23:59 and 00:01 of the next day do not. A null argument or a formatting
     * exception gives false.
     */
    public boolean isMatchTime(UserBillEntity another){
        boolean is_match=false;
        if(another!=null){
            try {
                String force_time=DateHelper.formatTime(cash_time,"yyyyMMdd");
                String compare_time = DateHelper.formatTime(another.cash_time,"yyyyMMdd");
                if(TextUtils.equals(force_time,compare_time)){
                    is_match=true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return is_match;
    }

    /**
     * There is no catch here, so any exception from DateHelper.formatTime reaches the caller.
     */
    public String getCash_time_format(){
        return DateHelper.formatTime(cash_time,"yyyyMMdd");
    }

    /**
     * Later cash_time sorts first. Equal times return 0.
     */
    @Override
    public int compareTo(@NonNull UserBillEntity another) {
        // Starting at 1 means a smaller cash_time returns 1: for times 2000 and 1000, the 2000
        // bill returns -1 and the 1000 bill returns 1.
        int result=1;
        if(cash_time>another.cash_time){
            result=-1;
        }else if(cash_time==another.cash_time){
            result=0;
        }
        return result;
    }

}
