/*
 * Mirrors the sample data: bills for the sheet itself and a list of sub-accounts, each with its
 * own three figures and its own bills. Only getters exist, so every field stays null until
 * something outside this class fills it.
 */
package com.selravo.wjz.model.view;

import com.selravo.wjz.model.api.UserBill;
import java.util.List;

/**
 * The sample data of one sheet template in assets/sample.json.
 */
public class SampleDTO {
    private List<UserBill> listBill;
    private List<SampleUserSheetChild> listUserSheetChild;

    public List<UserBill> getListBill() {
        return listBill;
    }

    public List<SampleUserSheetChild> getListUserSheetChild() {
        return listUserSheetChild;
    }

    /**
     * One sample sub-account with its figures and bills.
     */
    public static class SampleUserSheetChild {
        /**
         * Header of the sub-account. VUserSheetChild likewise exposes only getters.
         */
        private VUserSheetChild userSheetChild;
        /**
         * The three figures are kept as ready-made strings, not numbers, so nothing here formats
         * or sums them.
         */
        private String leftValue;
        private String middleValue;
        private String rightValue;
        private List<UserBill> listBill;

        public VUserSheetChild getUserSheetChild() {
            return userSheetChild;
        }

        public String getLeftValue() {
            return leftValue;
        }

        public String getMiddleValue() {
            return middleValue;
        }

        public String getRightValue() {
            return rightValue;
        }

        public List<UserBill> getListBill() {
            return listBill;
        }
    }
}
