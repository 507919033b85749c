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

    public SheetTempleteDb getById(long id) {
        return getDao2().queryBuilder().a(SheetTempleteDbDao.Properties.Id.a(id)).e();
    }

    public synchronized void insertAll(List<SheetTempleteDb> list){
        getDao2().insertOrReplaceInTx(list);
    }

    /**
     * 获取当前账本模板首页顶部数据
     */
    public String getHomeHead(){
        // Falls back to template id 1 when there is no current sheet or the sheet has no template
        // id. Returns null only if that template row is missing.
        UserSheetDb userSheet = PresenterController.getInstance().getCurrentSheet();
        long templete_id = 1;
        if (userSheet!=null){
            Long sTempleteId =userSheet.getSheet_templete_id();
            templete_id = sTempleteId !=null ? sTempleteId :templete_id;
        }
        // Goes through the registered instance rather than this.
        SheetTempleteDb sheetTempleteDb =  SheetTempleteCache.getInstance().getById(templete_id);
        String result = null;
        if (sheetTempleteDb !=null){
            result = sheetTempleteDb.getHome_head();
        }
        return result;
    }

    /**
     * Unlike getHomeHead there is no fallback template. Returns null when there is no current
     * sheet, no template id, or no template row.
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
        // A childSheetId above 0 picks the child chart; 0 or below picks the main chart. Returns
        // null when the sheet, template id or template row is missing.
        SheetTempleteDb sheetTempleteDb = null;
        UserSheetDb userSheet = PresenterController.getInstance().getCurrentSheet();
        if (userSheet!=null){
            Long sTempleteId =userSheet.getSheet_templete_id();
            if (sTempleteId !=null){
                sheetTempleteDb = SheetTempleteCache.getInstance().
                        getById(sTempleteId );
                if (sheetTempleteDb!=null){
                    return childSheetId>0 ? sheetTempleteDb.getChild_home_chart(): sheetTempleteDb.getHome_chart();
                }
            }
        }
        return null;
    }

    public List<SheetTempleteDb> getEnabledTemplates() {
        return getDao2().queryBuilder()
                .a(SheetTempleteDbDao.Properties.Status.a(1))
                .a(SheetTempleteDbDao.Properties.Sort_order)
                .d();
    }

    public SheetTempleteDb getTemplateById(long templeteId) {
        return getDao2().queryBuilder().a(SheetTempleteDbDao.Properties.Id.a(templeteId)).e();
    }

    public long getLastUpdated(){
        SheetTempleteDb result=(SheetTempleteDb) getDao2().queryBuilder().b(SheetTempleteDbDao.Properties.Updated).a(1).e();
        return result==null ? 0 : result.getUpdated();
    }
}
