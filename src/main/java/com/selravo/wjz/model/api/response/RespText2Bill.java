package com.selravo.wjz.model.api.response;

import com.selravo.wjz.model.api.HpText2BillData;
import java.util.List;

/**
 * Bills read out of text: one under data, or several under datas sharing multi_id.
 */
public class RespText2Bill extends RespBase {
    private HpText2BillData data;
    private List<HpText2BillData> datas;
    private String multi_id;

    public HpText2BillData getData() {
        return data;
    }

    public List<HpText2BillData> getDatas() {
        return datas;
    }

    public String getMulti_id() {
        return multi_id;
    }
}
