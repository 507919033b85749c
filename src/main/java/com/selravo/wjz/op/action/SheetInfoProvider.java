/*
 * Supplies a user id and a sheet template id to whatever code consumes them.
 */
package com.selravo.wjz.op.action;

public interface SheetInfoProvider {

    long getUId();

    long getSheetTemplateId();
}
