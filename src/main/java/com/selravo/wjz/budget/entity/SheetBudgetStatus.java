/*
 * Holds one sheet's budget switch for one user, with equality over sheet, user and switch state
 * together.
 */
package com.selravo.wjz.budget.entity;

/**
 * Whether the budget is switched on for one sheet of one user.
 */
public class SheetBudgetStatus {
    private long user_sheet_id;
    private long uid;
    public boolean is_budget_on;

    public long getUser_sheet_id() {
        return user_sheet_id;
    }

    public long getUid() {
        return uid;
    }

    public SheetBudgetStatus(long user_sheet_id, long uid, boolean is_budget_on) {
        this.user_sheet_id = user_sheet_id;
        this.uid = uid;
        this.is_budget_on = is_budget_on;
    }

    public boolean is_budget_on() {
        return is_budget_on;
    }

    /** Takes the on/off state of another status of the same sheet. */
    public void apply(SheetBudgetStatus status) {
        // Only the switch is taken; this object's sheet and user ids stay as they are.
        this.is_budget_on = status.is_budget_on;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SheetBudgetStatus)) {
            return false;
        }
        SheetBudgetStatus other = (SheetBudgetStatus) o;
        // Two statuses for the same sheet and user are unequal when their switches differ.
        return user_sheet_id == other.user_sheet_id && uid == other.uid && is_budget_on == other.is_budget_on;
    }

    @Override
    public int hashCode() {
        // Folds each long to an int by XOR of its halves, then takes sheet times 31 plus user plus
        // 1 when on. For example, sheet 2, uid 3, on gives 2*31 + 3 + 1 = 66.
        return (int) (user_sheet_id ^ (user_sheet_id >>> 32)) * 31 + (int) (uid ^ (uid >>> 32)) + (is_budget_on ? 1 : 0);
    }
}
