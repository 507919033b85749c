/*
 * Holds the rows of a travel sheet's child list as a plain object list that is created lazily. A
 * refresh replaces the rows with the given children. If none remain and the sheet template is
 * still flagged as new, sample children fill the list instead, and once real rows exist the flag
 * is cleared for that template. replaceChild and removeChild match rows by child id and act only
 * on the first match.
 */
package com.selravo.wjz.mvp.presenter;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.logic.ExampleNewState;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.SampleDataProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TravelSheetChildListModel extends BaseModel2 {
    private List<Object> items;

    public List<Object> getItems() {
        // Creates the list on first use, so callers never get null, even after setItems(null).
        return items != null ? items : (items = new ArrayList<>());
    }

    public void refreshItems(List<TravelSheetChildModel> childlist) {
        getItems().clear();
        getItems().addAll(childlist);
        loadCachedItems();
    }

    /**
     * Samples are added only when the list is empty, so they never mix with real rows. Example: a
     * refresh with no children on a template still flagged shows the sample rows; a refresh with
     * any children turns the flag off, keyed by the template id as a string.
     */
    private void loadCachedItems() {
        if (getItems().size() == 0) {
            if (ExampleNewState.isExampleNew(MyApplication.getAppContext(), Long.toString(PresenterController.getInstance().getSheetTempleteId()))) {
                List<TravelSheetChildModel> travelSheetChildModels
                        = SampleDataProvider.getInstance().getTravelSheetChildList();
                if (travelSheetChildModels != null && travelSheetChildModels.size() > 0) {
                    getItems().addAll(travelSheetChildModels);
                }
            }
        } else {
            ExampleNewState.setExampleNew(MyApplication.getAppContext(), Long.toString(PresenterController.getInstance().getSheetTempleteId()), false);
        }
    }

    public void setItems(List<Object> items) {
        this.items = items;
    }

    public void replaceChild(TravelSheetChildModel childModel) {
        int size = getItems().size();
        for (int i = 0; i < size; i++) {
            if (getItems().get(i) instanceof TravelSheetChildModel) {
                if (childModel.getSheet_child_id() == ((TravelSheetChildModel) getItems().get(i)).getSheet_child_id()) {
                    getItems().set(i, childModel);
                    break;
                }
            }
        }
    }

    public void removeChild(TravelSheetChildModel childModel) {
        for (Iterator<Object> it = getItems().iterator(); it.hasNext(); ) {
            Object item = it.next();
            if (item instanceof TravelSheetChildModel) {
                if (childModel.getSheet_child_id() == ((TravelSheetChildModel) item).getSheet_child_id()) {
                    it.remove();
                    break;
                }
            }
        }
    }
}
