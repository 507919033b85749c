/*
 * Receives the sheet, category and record ids of an inserted record in one callback.
 */
package com.selravo.wjz.op.action;

/**
 * 插入事件监听器
 */

public interface RecordInsertListener {

    void onRecordInsert(long sheetId, long cateId, long recordId);
}
