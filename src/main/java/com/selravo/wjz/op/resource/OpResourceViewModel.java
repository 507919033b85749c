/*
 * Data-binding view model for one operation resource. It copies id, URLs and type from an
 * OpResourceEntity, and uid and sheet template from a SheetInfoProvider. Clicks are handled by
 * tagging the view with this model and passing it to a ClickListenerProvider.
 */
package com.selravo.wjz.op.resource;

import android.databinding.BaseObservable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.op.action.ClickListenerProvider;
import com.selravo.wjz.op.action.SheetInfoProvider;
import com.selravo.wjz.op.action.TouchListenerProvider;
import com.selravo.wjz.op.entity.OpResourceEntity;

public class OpResourceViewModel extends BaseObservable {
    public long id;
    public String resourceUrl;
    public String navUrl;
    public String type;
    public long uid;
    public long sheetTemplateId;
    /**
     * Starts false; nothing in this class changes it.
     */
    public ObservableBoolean checked = new ObservableBoolean(false);

    private ObservableField<TouchListenerProvider> observableModel;
    private ClickListenerProvider clickHandler;

    public OpResourceViewModel(OpResourceEntity entity, SheetInfoProvider sheetInfoProvider) {
        this.id = entity.id;
        this.resourceUrl = entity.resource_url;
        this.navUrl = entity.nav_url;
        this.type = entity.type;
        this.uid = sheetInfoProvider.getUId();
        this.sheetTemplateId = sheetInfoProvider.getSheetTemplateId();
    }

    /**
     * setClickHandler must be called first, otherwise clickHandler is null here. The tag under
     * R.id.tag_resource lets the created listener read this model back from the view.
     */
    public void handleClick(View view) {
        view.setTag(R.id.tag_resource, this);
        View.OnClickListener clickListener = clickHandler.createClickListener(view);
        // When the provider returns null, the click is dropped.
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    public void setClickHandler(ClickListenerProvider clickHandler) {
        this.clickHandler = clickHandler;
    }

    /**
     * Each call wraps the provider in a new ObservableField. getObservableModel returns null until
     * this is called.
     */
    public void setObservableModel(TouchListenerProvider observableModel) {
        this.observableModel = new ObservableField<>(observableModel);
    }

    public ObservableField<TouchListenerProvider> getObservableModel() {
        return observableModel;
    }
}
