package com.selravo.wjz.model.api;

import com.selravo.wjz.op.entity.OpResourceEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * The operation resources of one answer, one object per resource type.
 */
public class OpResourcesList {
    public OpResourceEntity indexOverlay;
    public OpResourceEntity indexFloatIcon;
    public OpResourceEntity jybInsurancePopup;

    /** The resources the answer holds, without the absent ones. */
    public List<OpResourceEntity> getList() {
        List<OpResourceEntity> list = new ArrayList<>();
        for (OpResourceEntity entity : new OpResourceEntity[]{indexOverlay, indexFloatIcon, jybInsurancePopup}) {
            if (entity != null) {
                list.add(entity);
            }
        }
        return list;
    }
}
