/*
 * Response wrapper for a list of budget advice entries and the mapping of each entry to a
 * BudgetAdviceDb row. The response holds data, and its budgetAdvices list carries RespBudgetAdvice
 * items. Each item's assignment copies its own fields into a new database bean, marks it unread
 * and derives the row id from the sheet id and the advice id. The digest input is the same for the
 * same pair of ids, so one advice in one sheet maps to the same row id each time.
 */
package com.selravo.wjz.model.api.response;

import android.text.TextUtils;

import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.model.api.HpBaseModel;
import com.selravo.wjz.utils.DigestUtil;

import java.util.List;

public class RespBudgetAdviceList extends RespBase {

    /**
     * Null when the response carries no data object, so callers must check it before reading
     * budgetAdvices.
     */
    private RespBudgetAdviceModel data;


    public RespBudgetAdviceModel getData() {
        return data;
    }

    public void setData(RespBudgetAdviceModel data) {
        this.data = data;
    }

    public class RespBudgetAdviceModel {

        List<RespBudgetAdvice> budgetAdvices;

        public List<RespBudgetAdvice> getBudgetAdvices() {
            return budgetAdvices;
        }

        public void setBudgetAdvices(List<RespBudgetAdvice> budgetAdvices) {
            this.budgetAdvices = budgetAdvices;
        }
    }


    public static class RespBudgetAdvice extends HpBaseModel<BudgetAdviceDb, RespBudgetAdvice> {
        /**
         * The advice's own id, stored in the bean as advice_id. The row id is computed separately
         * in assignment.
         */
        private long id;

        private String user_sheet_id;

        private String advice_content; //推荐内容

        private String nav_url;//跳转链接

        private String begin_time; //开始时间

        private String end_time; //结束时间

        private String updated_time; //修改时间

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getAdvice_content() {
            return advice_content;
        }

        public void setAdvice_content(String advice_content) {
            this.advice_content = advice_content;
        }

        public String getNav_url() {
            return nav_url;
        }

        public void setNav_url(String nav_url) {
            this.nav_url = nav_url;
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

        public String getUpdated_time() {
            return updated_time;
        }

        public void setUpdated_time(String updated_time) {
            this.updated_time = updated_time;
        }

        public String getUser_sheet_id() {
            return user_sheet_id;
        }

        public void setUser_sheet_id(String user_sheet_id) {
            this.user_sheet_id = user_sheet_id;
        }

        @Override
        public BudgetAdviceDb assignment(RespBudgetAdvice model) {
            BudgetAdviceDb dbBean = new BudgetAdviceDb();
            dbBean.setUser_sheet_id(this.getUser_sheet_id());
            dbBean.setBegin_time(this.getBegin_time());
            dbBean.setEnd_time(this.getEnd_time());
            dbBean.setAdvice_content(this.getAdvice_content());
            dbBean.setNav_url(this.getNav_url());
            dbBean.setAdvice_id(this.getId());
            // Each mapped row starts unread, so saving a fresh copy over an existing row resets
            // its read state.
            dbBean.setIsread(0);
            // TextUtils.isEmpty is true for both null and "", and either case takes the fixed id
            // of 0.
            if (!TextUtils.isEmpty(this.getUser_sheet_id())) {
                // Row id derived from a digest of sheet id + advice id
                String md5 = DigestUtil.md5(this.getUser_sheet_id() + this.getId());
                // The id is appended as decimal text; for example sheet "abc" with id 7 digests
                // "abc7". The substring uses characters 8 through 23, so the digest string must be
                // at least 24 characters long.
                dbBean.setId(DigestUtil.parseDigitsToLong(md5.substring(8, 24)).longValue());
            } else {
                dbBean.setId(0L);
            }
            return dbBean;
        }
    }

}
