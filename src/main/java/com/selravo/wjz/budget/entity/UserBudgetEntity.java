/*
 * Mutable budget record with public fields, filled directly or through the apply* helpers and then
 * copied by convert2BudgetDb into a UserBudgetDb. A zero child sheet id or category id is written
 * there as null.
 */
package com.selravo.wjz.budget.entity;

import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.utils.AppUtils;

public class UserBudgetEntity {

    public long id;
    public long uid;
    public int type;//1:账本的预算,2:分类预算
    public long type_id;//分类id
    public double amount;
    public int status;
    public String time;
    public long user_sheet_id;
    public long user_sheet_child_id;
    public int sheet_budget_type;
    /**
     * Millisecond timestamps that the convert2Entity methods set from DateHelper.getNowMillis.
     */
    public long created;
    public long updated;
    public int syncstatus;


    /**
     * 创建id
     */
    public void createId(){
        // Replaces any existing id with a fresh value from AppUtils.generateSeed.
        this.id= AppUtils.generateSeed();
    }

    /**
     * 赋值账本相关信息
     * @param uid
     * @param user_sheet_id
     * @param user_sheet_child_id
     */
    public void applyId(long uid,long user_sheet_id,long user_sheet_child_id){
        this.uid=uid;
        this.user_sheet_id=user_sheet_id;
        this.user_sheet_child_id=user_sheet_child_id;
    }


    /**
     * 赋予状态
     * @param status
     * @param syncStatus
     */
    public void applyStatus(int status,int syncStatus){
        this.status=status;
        this.syncstatus=syncStatus;
    }

    /**
     * 设置预算类型
     * @param sheet_budget_type
     */
    public void applySheetBudgetType(int sheet_budget_type){
        this.sheet_budget_type=sheet_budget_type;
    }

    /**
     * 赋予时间
     * @param time
     */
    public void applyTime(String time){
        this.time=time;
    }


    /**
     * 转化为数据库预算实体
     * @return
     */
    public UserBudgetDb convert2BudgetDb(){
        UserBudgetDb entity=new UserBudgetDb();
        entity.setId(id);
        entity.setBudget(this.amount);
        entity.setCreated(this.created);
        entity.setUpdated(this.updated);
        entity.setUid(this.uid);
        entity.setUser_sheet_id(this.user_sheet_id);
        // The conditional yields a boxed Long, so 0 is written as null rather than as 0.
        entity.setUser_sheet_child_id(this.user_sheet_child_id == 0 ? null : this.user_sheet_child_id);
        entity.setSyncstatus(this.syncstatus);
        entity.setStatus(this.status);
        entity.setTime(this.time);
        entity.setType(this.type);
        entity.setSheet_budget_type(this.sheet_budget_type);
        long catelog_id=this.type_id;
        // Sheet budgets from UserSheetBudgetEntity carry type_id 0, so their category id is
        // written as null.
        entity.setType_id(catelog_id == 0 ? null : catelog_id);
        return entity;
    }

}
