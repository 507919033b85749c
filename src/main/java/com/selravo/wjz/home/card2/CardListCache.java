/*
 * Caches card lists, deleted cards and per-sheet bill records as Gson JSON strings in a
 * PreferenceStore. Each entry's key is a fixed prefix followed by the ids joined with underscores.
 * Card list and deleted card reads can return null, while record reads always return a list.
 */
package com.selravo.wjz.home.card2;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.home.entity.data.CardDeleteJsonObj;
import com.selravo.wjz.home.entity.data.CardJsonObj;
import com.selravo.wjz.home.entity.data.SheetRecordJsonObj;
import com.lanrovan.wjz.cookie.storage.PreferenceStore;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CardListCache{

    private Context context;
    private PreferenceStore store;
    private Gson gson = new Gson();

    public CardListCache(Context context) {
        this.context = context;
        store = new PreferenceStore(this.context);
    }

    /**
    * 获取缓存的卡片列表，解析失败时返回 null
    */
    public List<CardJsonObj> loadCardList(long sheetTempleteId, long userSheetId) {
        Type type = new TypeToken<ArrayList<CardJsonObj>>(){}.getType();
        StringBuilder sb = new StringBuilder();
        // Template 12 and sheet 34 give the key card_list_12_34, which is the same key
        // saveCardList writes.
        sb.append("card_list").append("_").append(sheetTempleteId).append("_").append(userSheetId);
        String json = store.get(sb.toString(), "");
        List<CardJsonObj> cards = null;
        try {
            // An absent entry parses to null and malformed JSON is swallowed, so both cases return
            // null.
            cards = gson.fromJson(json, type);
        }catch (Exception e){

        }
        return cards;
    }

    /**
     * 获取缓存的已删除卡片
     */
    public List<CardDeleteJsonObj> loadDeletedCards(long sheetTempleteId, long userSheetId) {
        Type type = new TypeToken<ArrayList<CardDeleteJsonObj>>(){}.getType();
        StringBuilder sb = new StringBuilder();
        sb.append("card_list_delete").append("_").append(sheetTempleteId).append("_").append(userSheetId);
        String json = store.get(sb.toString(), "");
        // This empty list survives only when parsing throws; an absent entry still parses to null
        // and replaces it.
        List<CardDeleteJsonObj> cards = new ArrayList<>();
        try {
            cards = gson.fromJson(json, type);
        }catch (Exception e){

        }
        return cards;
    }

    /**
     * 持久化修改后的cardlist
     */
    public void saveCardList(long sheetTempleteId,long userSheetId,List<CardJsonObj> cards){
        StringBuilder sb = new StringBuilder();
        sb.append("card_list").append("_").append(sheetTempleteId).append("_").append(userSheetId);

        // Writing a null list stores the JSON text null, which loadCardList reads back as null.
        store.put(sb.toString(), gson.toJson(cards));
    }

    /**
     * 获取缓存的账本记录，没有缓存时写入并返回空列表
     */
    public List<SheetRecordJsonObj> loadSheetRecords(long userSheetId){
        Type type = new TypeToken<ArrayList<SheetRecordJsonObj>>(){}.getType();
        StringBuilder sb = new StringBuilder();
        // The key uses only the user sheet id, for example user_sheet_bill_record_list_34, and no
        // template id.
        sb.append("user_sheet_bill_record_list").append("_").append(userSheetId);
        String json = store.get(sb.toString(), "");
        List<SheetRecordJsonObj> sheetRecordJsonObjs = null;
        try {
            sheetRecordJsonObjs = gson.fromJson(json, type);
            // A missing entry is replaced by an empty list that is also written back, so later
            // reads find an empty JSON array.
            if(sheetRecordJsonObjs==null){
                sheetRecordJsonObjs = new ArrayList<>();
                saveSheetRecords(userSheetId, sheetRecordJsonObjs);
            }
        }catch (Exception e){
            // Malformed JSON gives an empty list that is not written back, so the stored text
            // stays as it was.
            sheetRecordJsonObjs = new ArrayList<>();
        }
        return  sheetRecordJsonObjs;
    }

    /**
     * 保存账本记录
     */
    public void saveSheetRecords(long userSheetId, List<SheetRecordJsonObj> records){
        StringBuilder sb = new StringBuilder();
        sb.append("user_sheet_bill_record_list").append("_").append(userSheetId);

        store.put(sb.toString(), gson.toJson(records));
    }
}
