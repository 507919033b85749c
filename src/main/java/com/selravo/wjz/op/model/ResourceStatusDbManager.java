/*
 * Wraps the greenDAO DAO for ResourceStatusDb rows, which hold read flags keyed by uid, sheet
 * template, resource id and type. Saving a row that is read notifies the registered
 * RecordInsertListener, which MemoryHolder uses to keep its cache in step. Both queries clear the
 * DAO session first, so they see the current table contents.
 */
package com.selravo.wjz.op.model;

import com.selravo.wjz.greendao.DaoSession;
import com.selravo.wjz.greendao.ResourceStatusDb;
import com.selravo.wjz.greendao.ResourceStatusDbDao;
import com.selravo.wjz.op.action.BaseDaoRepository;
import com.selravo.wjz.op.action.RecordInsertListener;

import java.util.List;

public class ResourceStatusDbManager extends BaseDaoRepository<ResourceStatusDb, ResourceStatusDbDao> {
    private static final String TAG = ResourceStatusDbManager.class.getSimpleName();

    /**
     * Null until setListener is called; saves made before that notify no one.
     */
    private RecordInsertListener listener;

    public ResourceStatusDbManager(DaoSession daoSession) {
        super(daoSession);
    }

    /**
     * insertOrReplace returns the row id. Only a positive id together with isRead 1 triggers the
     * callback, so saving an unread row is silent.
     */
    public void saveRecord(ResourceStatusDb resourceStatusDb) {
        long resultId = getDao().insertOrReplace(resourceStatusDb);
        if (resultId > 0 && listener != null && resourceStatusDb.getIsRead() == 1) {
            listener.onRecordInsert(resourceStatusDb.getUid(), resourceStatusDb.getSheetTemplateId(), resourceStatusDb.getResourceId());
        }
    }

    /**
     * Matches all four keys, and unique returns null when no row matches.
     */
    public ResourceStatusDb queryRecord(long uid, long sheetTemplateId, long resourceId, String type) {
        clearSession(); // 清除session缓存后再查询
        return getDao()
                .queryBuilder()
                .where(ResourceStatusDbDao.Properties.Uid.eq(uid),
                        ResourceStatusDbDao.Properties.SheetTemplateId.eq(sheetTemplateId),
                        ResourceStatusDbDao.Properties.ResourceId.eq(resourceId),
                        ResourceStatusDbDao.Properties.Type.eq((Object) type))
                .build().unique();
    }

    /**
     * Ignores sheet template and type. Any read row for this uid and resource makes the result
     * true.
     */
    public boolean hasReadRecord(long uid, long resourceId) {
        clearSession(); // 清除session缓存后再查询
        List<ResourceStatusDb> entities = getDao().queryBuilder()
                .where(ResourceStatusDbDao.Properties.Uid.eq(uid),
                        ResourceStatusDbDao.Properties.ResourceId.eq(resourceId),
                        ResourceStatusDbDao.Properties.IsRead.eq(1))
                .build().list();
        return entities != null && entities.size() > 0;
    }

    public void setListener(RecordInsertListener listener) {
        this.listener = listener;
    }
}
