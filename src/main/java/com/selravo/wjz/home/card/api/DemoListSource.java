/*
 * Supplies the demo list for a given sheet template id.
 */
package com.selravo.wjz.home.card.api;

import com.selravo.wjz.home.entity.data.DemoJsonObjList;

public interface DemoListSource {
    DemoJsonObjList queryDemoList(long sheetTemplateId);
}
