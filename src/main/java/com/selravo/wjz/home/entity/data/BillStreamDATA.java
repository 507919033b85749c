/*
 * Holds a bill stream card's data: a map from sections to their bills, a flat list built from that
 * map for display in order, and a sheet id. setSectionMap is the only writer of both the map and
 * the list, which keeps the list in step with the map.
 */
package com.selravo.wjz.home.entity.data;

import com.selravo.wjz.budget.entity.IModelEntity;
import com.selravo.wjz.budget.entity.SectionEntity;
import com.selravo.wjz.budget.entity.UserBillEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 账单流水
 */

public class BillStreamDATA implements CardDATA {
    private List<IModelEntity> recent_bill_list = new ArrayList<>();

    public void setSectionMap(LinkedHashMap<SectionEntity, List<UserBillEntity>> sectionMap) {
        section_map = sectionMap;
        if (recent_bill_list != null) {
            // The list is emptied in place, so a list previously returned by getRecent_bill_list
            // changes too.
            recent_bill_list.clear();
        } else {
            recent_bill_list = new ArrayList<>();
        }
        if (sectionMap != null && sectionMap.size() != 0) {
            // Entries are appended in the map's insertion order, each section followed by its
            // bills. For example, {A:[b1,b2], B:[], C:[c1]} yields [A, b1, b2, C, c1].
            for (Map.Entry<SectionEntity, List<UserBillEntity>> entry : sectionMap.entrySet()) {
                SectionEntity sectionEntity = entry.getKey();
                List<UserBillEntity> userBills = entry.getValue();
                // Skips any section with a null key or null or empty bills. Skipped
                // sections drop out of the list but remain in the map.
                if (sectionEntity == null || userBills == null || userBills.size() == 0)
                    continue;
                recent_bill_list.add(sectionEntity);
                recent_bill_list.addAll(userBills);
            }
        } else if (section_map == null) {
            // A null argument leaves section_map null, so it is replaced here by an empty map. An
            // empty argument is kept and cleared. Either way, getSection_map does not return null
            // after this call.
            section_map = new LinkedHashMap<>();
        } else {
            section_map.clear();
        }
    }

    public List<IModelEntity> getRecent_bill_list() {
        return recent_bill_list;
    }

    public LinkedHashMap<SectionEntity, List<UserBillEntity>> getSection_map() {
        return section_map;
    }

    private LinkedHashMap<SectionEntity, List<UserBillEntity>> section_map = new LinkedHashMap<>();

    private long user_sheet_id;


    public void setUser_sheet_id(long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }

    public long getUser_sheet_id() {
        return user_sheet_id;
    }

}
