package com.selravo.wjz.home.entity.data;

/**
 * Asks for the card list of a sheet template.
 */
public class ReqGetCardList {
    public long sheetTemplateId;
}
