/*
 * On each click, copies navUrl, type, id, sheetTemplateId and uid from the resource view model
 * into a freshly built NavUrlEvent and posts it. Fields are read at click time, so edits to the
 * model after binding are seen.
 */
package com.selravo.wjz.binding;

import android.view.View;

import com.selravo.wjz.op.event.NavUrlEvent;
import com.selravo.wjz.op.resource.OpResourceViewModel;

final class NavUrlClickListener implements View.OnClickListener {
    private final OpResourceViewModel params;

    private NavUrlClickListener(OpResourceViewModel params) {
        this.params = params;
    }

    public static View.OnClickListener create(OpResourceViewModel params) {
        return new NavUrlClickListener(params);
    }

    @Override
    public void onClick(View v) {
        String url = params.navUrl;
        String type = params.type;
        new NavUrlEvent.Builder().setUrl(url).setType(type).setId(params.id)
                .setSheetTemplateId(params.sheetTemplateId).setUid(params.uid).buildEvent().post();
    }
}
