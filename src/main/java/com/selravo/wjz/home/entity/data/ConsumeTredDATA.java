/*
 * Content of the consume trend card: the list of daily records, a month label and two flags read
 * through isExpense and isEmpty. Plain getters and setters with no checks.
 */
package com.selravo.wjz.home.entity.data;

import com.selravo.wjz.home.entity.ConsumeTredItemEntity;
import java.util.List;

/**
 * The daily amounts of one month for the consume trend card.
 */
public class ConsumeTredDATA implements CardDATA {
    /**
     * Null until setConsume_record_list runs. The getter returns this same list, so edits made
     * through it change the stored records.
     */
    private List<ConsumeTredItemEntity> consume_record_list;
    private String month;
    private boolean is_expense;
    private boolean is_empty;

    public List<ConsumeTredItemEntity> getConsume_record_list() {
        return consume_record_list;
    }

    public void setConsume_record_list(List<ConsumeTredItemEntity> consume_record_list) {
        this.consume_record_list = consume_record_list;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setIs_expense(boolean is_expense) {
        this.is_expense = is_expense;
    }

    public void setIs_empty(boolean is_empty) {
        this.is_empty = is_empty;
    }

    /**
     * The is_ prefixed fields are read through isExpense and isEmpty rather than getters named
     * after the fields.
     */
    public boolean isExpense() {
        return is_expense;
    }

    public boolean isEmpty() {
        return is_empty;
    }
}
