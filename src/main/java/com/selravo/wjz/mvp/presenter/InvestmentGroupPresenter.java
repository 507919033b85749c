/*
 * Keeps investment cost and income records grouped under day keys (time formatted yyyyMMdd) in an
 * insertion-ordered map, and flattens them into one item list where each key string is followed by
 * its records. setGroups, addRecord and removeRecord all rebuild the flat list from the map
 * afterwards. When the rebuilt list is empty and the example flag for the current sheet template
 * is set, sample investment entries fill it instead. When real items exist, that flag is set to
 * false for the template.
 */
package com.selravo.wjz.mvp.presenter;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.logic.ExampleNewState;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.SampleDataProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InvestmentGroupPresenter extends BaseModel2{

    private LinkedHashMap<String,List<InvestmentCostIncomeClass>> groups;
    private List<Object> items;

    public LinkedHashMap<String, List<InvestmentCostIncomeClass>> getGroups() {
        if(groups == null){
            groups = new LinkedHashMap<>();
        }
        return groups;
    }

    /**
     * A null map is allowed; getGroups then creates a new empty one.
     */
    public void setGroups(LinkedHashMap<String, List<InvestmentCostIncomeClass>> groups) {
        this.groups = groups;
        rebuildItems();
    }

    /**
     * Groups with a null or empty list are skipped, so no key appears without records:
     * {"d1":[a,b], "d2":[]} gives ["d1", a, b].
     */
    private void rebuildItems() {
        getItems().clear();
        for(Map.Entry<String,List<InvestmentCostIncomeClass>> entry:getGroups().entrySet()){
            if(entry.getValue()!=null && entry.getValue().size()>0){
                getItems().add(entry.getKey());
                getItems().addAll(entry.getValue());
            }
        }
        refreshEmptyState();
    }

    private void refreshEmptyState() {
        if(getItems().size()==0){
            if (ExampleNewState.isExampleNew(MyApplication.getAppContext(), Long.toString(PresenterController.getInstance().getSheetTempleteId()))) {
                List<Object> investExamples = SampleDataProvider.getInstance().getInvestmentList();
                if(investExamples!=null && investExamples.size()>0){
                    getItems().addAll(investExamples);
                }
            }
        }else{
            ExampleNewState.setExampleNew(MyApplication.getAppContext(), Long.toString(PresenterController.getInstance().getSheetTempleteId()), false);
        }
    }


    /**
     * The list is created once and afterwards only cleared and refilled, so a caller holding it
     * sees each rebuild.
     */
    public List<Object> getItems() {
        if(items == null){
            items = new ArrayList<>();
        }
        return items;
    }

    public void removeRecord(InvestmentCostIncomeClass icic){
        // The key must use the same format as the grouping keys. If no group matches, nothing is
        // removed, but the list is still rebuilt.
        String key = DateHelper.formatTime(icic.getTime(), "yyyyMMdd");
        for(Map.Entry<String,List<InvestmentCostIncomeClass>> entry:getGroups().entrySet()){
            if(key.equals(entry.getKey())){
                entry.getValue().remove(icic);
                break;
            }
        }
        rebuildItems();
    }

    public void addRecord(InvestmentCostIncomeClass icic){
        String key = DateHelper.formatTime(icic.getTime(), "yyyyMMdd");
        // A new day key is appended at the end of the map's order, whatever its date. An existing
        // day gets the record at the front of its list.
        if(getGroups().get(key)==null){
            List<InvestmentCostIncomeClass> lstIcics = new ArrayList<>();
            lstIcics.add(icic);
            getGroups().put(key,lstIcics);
        }else{
            getGroups().get(key).add(0,icic);
        }
        rebuildItems();
    }
}
