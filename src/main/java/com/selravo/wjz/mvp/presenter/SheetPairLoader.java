/*
 * Loads two sheets by id, along with their members and catalogs, on a background thread and passes
 * each stage to the main thread as soon as it is ready. The stages come in a fixed order: sheets,
 * then members, then catalogs. For each stage, the main-thread handler stores the values in this
 * object's fields and calls the callback with that stage's tag. A caller can therefore read the
 * sheets after tag 0, the members after tag 1 and the catalogs after tag 2. The first sheet's
 * members are keyed by name, and the other sheet's members are kept as a list. findCatalog and
 * removeMember act on the first sheet's data and find nothing before their stage has arrived.
 */
package com.selravo.wjz.mvp.presenter;

import android.os.AsyncTask;

import com.selravo.wjz.bill.query.UserMemberStore;
import com.selravo.wjz.bill.query.UserSheetCatalogCache;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.task.TaskCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 聚合数据加载task
 */
public class SheetPairLoader extends BaseModel2 {

    /**
     * These tags double as switch labels and as the values passed to callback.finish, so they must
     * stay distinct.
     */
    public final static int TAG_GET_SHEET_FINISH = 0;
    public final static int TAG_GET_USER_MEMBERS_FINISH = 1;
    public final static int TAG_GET_USER_SHEET_CATELOGS_FINISH = 2;

    private long sheetId;
    private UserSheetDb sheet;
    private UserSheetDb otherSheet;
    /**
     * The map is filled from a HashMap, so its order follows that map's iteration, not the load
     * order.
     */
    private LinkedHashMap<String,UserMemberDb> members = new LinkedHashMap<>();
    private List<UserSheetCatalogDb> otherCatalogs = new ArrayList<>();
    private List<UserSheetCatalogDb> catalogs = new ArrayList<>();
    private List<UserMemberDb> otherMembers = new ArrayList<>();

    private long otherSheetId;

    public SheetPairLoader(long u_sheet_id, long ru_sheet_id) {
        sheetId = u_sheet_id;
        otherSheetId = ru_sheet_id;
    }

    @Override
    public void initDataFinish(final TaskCallback callback, final int tag) {

        AsyncTask<Long,Object,Void> task = new AsyncTask<Long,Object,Void>() {

            @Override
            protected Void doInBackground(Long... params) {
                // Values are read from params in the order given to execute, not from the fields
                // of the same name.
                long sheetId = params[0];
                long otherSheetId = params[1];
                //加载sheetpair
                UserSheetDb sheet1 = UserSheetRepository.getInstance().findById(sheetId);
                UserSheetDb sheet2 = UserSheetRepository.getInstance().findById(otherSheetId);
                // Each publishProgress packs the tag first and then its payload; onProgressUpdate
                // casts by position, so the two sides must match.
                publishProgress(TAG_GET_SHEET_FINISH,sheet1,sheet2);
                //加载成员
                List<UserMemberDb> m1s = UserMemberStore.getInstance().listMembers(sheetId);
                List<UserMemberDb> m2s = UserMemberStore.getInstance().listMembers(otherSheetId);
                HashMap<String,UserMemberDb> mMap = new HashMap<>();
                // When two members share a name, the later one replaces the earlier. A null list
                // from the store would throw here.
                for (UserMemberDb mem:m1s) mMap.put(mem.getName(),mem);
                publishProgress(TAG_GET_USER_MEMBERS_FINISH,mMap,m2s);
                //加载类标
                List<UserSheetCatalogDb> c1s = UserSheetCatalogCache.getInstance().getBySheet(sheetId);
                List<UserSheetCatalogDb> c2s = UserSheetCatalogCache.getInstance().getBySheet(otherSheetId);
                publishProgress(TAG_GET_USER_SHEET_CATELOGS_FINISH,c1s,c2s);

                return null;
            }

            @Override
            protected void onProgressUpdate(Object... value) {
                // Unboxes the tag packed first by publishProgress. This local tag hides the tag
                // parameter of initDataFinish.
                int tag = (int) value[0];
                switch (tag){
                    case TAG_GET_SHEET_FINISH:
                        sheet = (UserSheetDb) value[1];
                        otherSheet = (UserSheetDb) value[2];
                        callback.finish(TAG_GET_SHEET_FINISH);
                        break;
                    case TAG_GET_USER_MEMBERS_FINISH:
                        // Each stage clears before filling, so a second run replaces earlier data
                        // instead of appending to it.
                        members.clear();
                        members.putAll((HashMap<String,UserMemberDb>)value[1]);
                        // 加载member
                        otherMembers.clear();
                        otherMembers.addAll((List<UserMemberDb>)value[2]);
                        callback.finish(TAG_GET_USER_MEMBERS_FINISH);
                        break;
                    case TAG_GET_USER_SHEET_CATELOGS_FINISH:
                        catalogs.clear();
                        catalogs.addAll((List<UserSheetCatalogDb>)value[1]);
                        otherCatalogs.clear();
                        otherCatalogs.addAll((List<UserSheetCatalogDb>)value[2]);
                        callback.finish(TAG_GET_USER_SHEET_CATELOGS_FINISH);
                        break;
                }
            }
        };

        task.execute(sheetId, otherSheetId);

    }

    /**
     * Linear search that returns the first catalog matching both name and income flag, or null if
     * there is none; for example, ("A",1) skips an entry ("A",0).
     */
    public UserSheetCatalogDb findCatalog(String name, short isincome){
        UserSheetCatalogDb usc= null;
        for (int i = 0; i < catalogs.size(); i++) {
            usc = catalogs.get(i);
            if(usc.getName().equals(name) && usc.getIsincome()==isincome){
                return usc;
            }
        }
        return null;
    }

    /**
     * Returns the removed member or null. The map is the same object getMembers returns, so
     * callers see the removal.
     */
    public UserMemberDb removeMember(String memberName) {
        return members.remove(memberName);
    }

    public UserSheetDb getSheet() {
        return sheet;
    }

    public UserSheetDb getOtherSheet() {
        return otherSheet;
    }

    public List<UserMemberDb> getOtherMembers() {
        return otherMembers;
    }

    /**
     * Returns the internal LinkedHashMap through its HashMap supertype.
     */
    public HashMap<String,UserMemberDb> getMembers() {
        return members;
    }

    public List<UserSheetCatalogDb> getOtherCatalogs() {
        return otherCatalogs;
    }

    public List<UserSheetCatalogDb> getCatalogs() {
        return catalogs;
    }
}
