/*
 * Reads sheet template rows through a greenDAO DAO and resolves the home-screen settings of the
 * template behind the sheet that PresenterController reports as current. getHomeHead falls back to
 * template id 1 when there is no current sheet or it has no template id. getChildHomeHead and
 * getHomeChart return null in those cases. These lookups go through getInstance(), the registry's
 * shared helper, rather than through this object.
 */
package com.selravo.wjz.bill.query;

import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.SheetTempleteDbDao;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.PresenterController;

import java.util.List;

public class SheetTempleteCache extends DbCache<SheetTempleteDbDao> {
    public SheetTempleteCache(SheetTempleteDbDao dao){
        super(dao, "sheet_templete");
    }

    public static SheetTempleteCache getInstance() {
        return (SheetTempleteCache) DbCacheRegistry.instance.getCache(SheetTempleteDbDao.class);
    }

    /**
     * Null when no template has this id.
     */
    public SheetTempleteDb getById(long id) {
        return getDao().queryBuilder().where(SheetTempleteDbDao.Properties.Id.eq(id)).unique();
    }

    public synchronized void insertAll(List<SheetTempleteDb> list){
        getDao().insertOrReplaceInTx(list);
    }

    /**
     * 获取当前账本模板首页顶部数据
     */
    public String getHomeHead(){
        UserSheetDb userSheet = PresenterController.getInstance().getCurrentSheet();
        // Default template: a current sheet with a null template id, or no current sheet at all,
        // still reads template 1.
        long templete_id = 1;
        if (userSheet!=null){
            Long sTempleteId =userSheet.getSheet_templete_id();
            templete_id = sTempleteId !=null ? sTempleteId :templete_id;
        }
        SheetTempleteDb sheetTempleteDb =  SheetTempleteCache.getInstance().getById(templete_id);
        String result = null;
        if (sheetTempleteDb !=null){
            result = sheetTempleteDb.getHome_head();
        }
        return result;
    }

    /**
     * There is no default template here: a missing sheet, template id or template row each yields
     * null.
     */
    public String getChildHomeHead(){
        String result = null;
        UserSheetDb userSheet = PresenterController.getInstance().getCurrentSheet();
        if (userSheet!=null){
            Long sTempleteId =userSheet.getSheet_templete_id();
            if (sTempleteId !=null){
                SheetTempleteDb sheetTempleteDb = getInstance().
                        getById(sTempleteId );
                if (sheetTempleteDb !=null){
                    result = sheetTempleteDb.getChild_home_head();
                }
            }
        }
        return result;
    }

    /**
     * 获取当前账本模板首页图表数据
     */
    public String getHomeChart(long childSheetId){
        SheetTempleteDb sheetTempleteDb = null;
        UserSheetDb userSheet = PresenterController.getInstance().getCurrentSheet();
        if (userSheet!=null){
            Long sTempleteId =userSheet.getSheet_templete_id();
            if (sTempleteId !=null){
                sheetTempleteDb = SheetTempleteCache.getInstance().
                        getById(sTempleteId );
                if (sheetTempleteDb!=null){
                    // A positive childSheetId picks the child chart, while 0 or a negative id
                    // picks the main one; getHomeChart(5) returns child_home_chart and
                    // getHomeChart(0) returns home_chart.
                    return childSheetId>0 ? sheetTempleteDb.getChild_home_chart(): sheetTempleteDb.getHome_chart();
                }
            }
        }
        return null;
    }

    /**
     * Only rows with status 1, ordered by sort_order ascending.
     */
    public List<SheetTempleteDb> getEnabledTemplates() {
        return getDao().queryBuilder()
                .where(SheetTempleteDbDao.Properties.Status.eq(1))
                .orderAsc(SheetTempleteDbDao.Properties.Sort_order)
                .list();
    }

    /**
     * Runs the same query as getById.
     */
    public SheetTempleteDb getTemplateById(long templeteId) {
        return getDao().queryBuilder().where(SheetTempleteDbDao.Properties.Id.eq(templeteId)).unique();
    }

    public long getLastUpdated(){
        SheetTempleteDb result=(SheetTempleteDb) getDao().queryBuilder().orderDesc(SheetTempleteDbDao.Properties.Updated).limit(1).unique();
        // 0 when the table is empty.
        return result==null ? 0 : result.getUpdated();
    }

    public SheetTempleteDb findById(long id) {
        return getById(id);
    }

    /**
     * The template the sheet was made from, or null when the sheet or its template is not stored.
     */
    public SheetTempleteDb findBySheetId(long sheetId) {
        // Requires a DaoProvider, because the sheet is loaded by primary key through the session's
        // UserSheetDbDao.
        UserSheetDb sheet = getDaoSession().getUserSheetDbDao().load(sheetId);
        return sheet == null || sheet.getSheet_templete_id() == null ? null : getById(sheet.getSheet_templete_id());
    }
}
