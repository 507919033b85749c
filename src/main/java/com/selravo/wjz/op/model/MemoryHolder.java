/*
 * Keeps two in-memory caches: lists of operation resource entities per uid and sheet template,
 * filled from the server, and read flags per uid, sheet template and resource id, backed by
 * ResourceStatusDb rows. requestOpResourceList gives the callback any cached entities first, then
 * fetches fresh ones, merges them by type and reports the cache again. The read-state calls check
 * memory, fall back to the database and write back. Each save of a read row in
 * ResourceStatusDbManager calls back into onRecordInsert, and that callback is how the read cache
 * follows database writes. Both caches are searched by scanning entries, because their key classes
 * only overload equals.
 */
package com.selravo.wjz.op.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.greendao.ResourceStatusDb;
import com.selravo.wjz.model.api.OpResourcesList;
import com.selravo.wjz.model.api.request.GetOpResourcesRequest;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.op.action.OpResourceCallback;
import com.selravo.wjz.op.action.OpSourceType;
import com.selravo.wjz.op.action.RecordInsertListener;
import com.selravo.wjz.op.action.SheetInfoProvider;
import com.selravo.wjz.op.entity.OpResourceEntity;
import com.selravo.wjz.utils.ImageUtil;
import com.lanrovan.wjz.common.logging.LogManager;
import com.lanrovan.wjz.util.NetworkUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * 临时数据保存
 */

public class MemoryHolder implements RecordInsertListener {
    public static final String TAG = MemoryHolder.class.getSimpleName();

    /**
     * Used only to check whether the network is available.
     */
    private Context mContext;

    /**
     * Registered with this holder as its listener, so saving a read row flows back into
     * onRecordInsert.
     */
    private ResourceStatusDbManager mRecordDbManager;
    /**
     * Keys are compared by identity, because RequestParamEntity does not override Object.equals or
     * hashCode, so lookups scan entries and compare uid and sheetTemplateId. The stored list is
     * the one from the first response for that key, and later merges change it in place.
     */
    private ConcurrentHashMap<RequestParamEntity, List<OpResourceEntity>> mRequestParamEntityListHashMap = new ConcurrentHashMap<>();

    /**
     * Values are mutable BaseResponse holders, so a cached flag can be flipped in place without
     * replacing the entry. Keys are compared by identity, as in the list cache.
     */
    private ConcurrentHashMap<RequestStateQueryEntity, BaseResponse<Boolean>> mRequestStateQueryEntityBooleanHashMap = new ConcurrentHashMap<>();


    /**
     * The database manager uses the application-wide DaoSession rather than the given context.
     */
    public MemoryHolder(Context context) {
        this.mContext = context;
        this.mRecordDbManager = new ResourceStatusDbManager(MyApplication.getAppContext().getDaoSession());
        this.mRecordDbManager.setListener(this);
    }

    /**
     * Callback order on the network path: the cached list if there is one, then onSaveAddBillDate,
     * then either the merged list followed by onFinish(true), or onFailure. When
     * forceDoCacheReturn is true or there is no network, only the cached list and onFinish(false)
     * are delivered.
     */
    public void requestOpResourceList(final long uid, final long sheetTemplateId, final List<String> types, final OpResourceCallback listener, boolean forceDoCacheReturn) {
        List<OpResourceEntity> cacheList = getFromCache(uid, sheetTemplateId, types);
        // A new key object is built here and matched later by its fields, not by identity.
        final RequestParamEntity entity = new RequestParamEntity(uid, sheetTemplateId);
        // Null means nothing is cached for this uid and sheet template. A filtered result that is
        // empty is still delivered.
        if (cacheList != null) {
            notifyOpResourceListGet(listener, cacheList);
        }

        /**
         * 1.主动拉取，需要请求
         * 2.网络不允许
         */
        boolean noMatterNetwork = forceDoCacheReturn || !NetworkUtils.isNetworkAvailable(mContext);
        if (!noMatterNetwork) {
            LogManager.getLogger(TAG).log("==> op_resource http request");
        }
        if (noMatterNetwork) {
            if (listener != null) {
                listener.onFinish(false);
            }
            return;
        }
        if (listener != null) {
            listener.onSaveAddBillDate();
        }

        // The empty Flowable completes after a zero delay on another scheduler, and observeOn
        // moves doOnComplete onto the main thread. The API call therefore runs later on the main
        // thread, not inside this method, which has already returned.
        Flowable.empty().delay(0, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(()-> {
                    try {
                        ApiRequests.getOpResources(new GetOpResourcesRequest.Builder()
                                .setUId(uid)
                                .setType(types)
                                .setSheetTemplateId(sheetTemplateId)
                                .create(), new ApiRequest<RespTBase<OpResourcesList>>() {
                            @Override
                            public void finish(RespTBase<OpResourcesList> result) {
                                // Only status "0000", compared without case, counts as success.
                                // Any other status goes to onFailure, and onFinish is not called
                                // on that path.
                                if ("0000".equalsIgnoreCase(result.getStatus())) {
                                    // After merging, the callback gets the whole cached list for
                                    // this uid and sheet template with types null, so it can
                                    // include types that this call did not ask for.
                                    List<OpResourceEntity> list = result.getData().getList();

                                    // 缓存内存空间
                                    save2Cache(entity, list);

                                    // 回调
                                    notifyOpResourceListGet(listener, getFromCache(uid, sheetTemplateId, null));

                                    if (listener != null) {
                                        listener.onFinish(true);
                                    }
                                } else {
                                    notifyOpResourceListFailure(listener, result.getStatus(), result.getMessage());
                                }
                            }
                        }, hashCode());
                    } catch (Exception e) {
                        // Exceptions raised while building or sending the request are only
                        // printed, and the listener gets no further callback.
                        e.printStackTrace();
                    }
                }).subscribe();
    }

    /**
     * Also starts preloading every non-empty resource_url through ImageLoader on a new thread.
     * Preload errors are logged and do not affect the cache update.
     */
    private void save2Cache(RequestParamEntity entity, List<OpResourceEntity> list) {
        // 预加载图片
        Flowable.fromArray(list)
                .flatMap((resourceEntities) -> Flowable.fromIterable(resourceEntities))
                .map((opResourceEntity) -> opResourceEntity.resource_url)
                .filter((s) -> !TextUtils.isEmpty(s))
                .observeOn(Schedulers.newThread())
                .subscribe((url) -> ImageLoader.getInstance().loadImage(url, ImageUtil.createDefaultOptions(), new SimpleImageLoadingListener() {
                    // The loaded bitmap is not used here; the load only fills ImageLoader's own
                    // cache.
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                    }
                }), (throwable)->LogManager.getLogger(TAG).log(throwable, "error happens when pre-load image-url"));


        // Example merge: cache [A type x, B type y] and new [C type y, D type z]. B is removed,
        // then C and D are appended, giving [A, C, D].
        List<OpResourceEntity> requestParamEntityList = getListCacheListByEntity(entity);
        // The first insert stores the caller's list object itself, not a copy.
        if (requestParamEntityList == null) {
            // 第一次插入，直接插入到list
            mRequestParamEntityListHashMap.put(entity, list);
        } else {
            // 已有缓存，按type替换
            for (OpResourceEntity currentResEntity: list) {
                // Only the first cached entry with a matching type is removed, so an older
                // duplicate of that type stays.
                OpResourceEntity oldResEntity = getEntityByType(requestParamEntityList, currentResEntity.type);
                if (oldResEntity != null) {
                    requestParamEntityList.remove(oldResEntity);
                }
                requestParamEntityList.add(currentResEntity);
            }

        }
    }

    /**
     * Returns null for a null key or when no entry has the same uid and sheetTemplateId.
     */
    private List<OpResourceEntity> getListCacheListByEntity(RequestParamEntity requestParamEntity) {
        if (requestParamEntity == null) {
            return null;
        }
        for (Map.Entry<RequestParamEntity, List<OpResourceEntity>> tempEntry : mRequestParamEntityListHashMap.entrySet()) {
            RequestParamEntity tempRequestParamEntity = tempEntry.getKey();
            List<OpResourceEntity> tempList = tempEntry.getValue();
            // Calls the field-wise equals overload, because a map get with a new key object would
            // not match.
            if (requestParamEntity.equals(tempRequestParamEntity.uid, tempRequestParamEntity.sheetTemplateId)) {
                return  tempList;
            }
        }
        return null;
    }

    /**
     * 根据过滤类型返回数据，当type未为null或者为空，不过滤
     */
    public List<OpResourceEntity> getFromCache(long uid, long sheetTemplateId, List<String> types) {
        // Returns null when nothing is cached for this uid and sheet template. Otherwise it
        // returns the result of getListByTypes, which can be the cached list itself.
        List<OpResourceEntity> list = null;
        RequestParamEntity requestParamEntity = null;
        for (Map.Entry<RequestParamEntity, List<OpResourceEntity>> tempEntry : mRequestParamEntityListHashMap.entrySet()) {
            requestParamEntity = tempEntry.getKey();
            list = tempEntry.getValue();
            if (requestParamEntity.equals(uid, sheetTemplateId)) {
                return getListByTypes(list, types);
            }
        }
        return null;
    }

    /**
     * 根据过滤类型返回数据，当type未为null或者为空，不过滤
     */
    private List<OpResourceEntity> getListByTypes(List<OpResourceEntity> list, List<String> types) {
        // Example: types ["a"] and entries of types a, b, a give a new list of the two a entries.
        // Null or empty types return the cached list itself, so changing the result changes the
        // cache.
        if (types != null && types.size() != 0) {
            List<OpResourceEntity> listNew = new ArrayList<>();
            for (OpResourceEntity entity : list) {
                if (types.contains(entity.type)) {
                    listNew.add(entity);
                }
            }
            return listNew;
        }
        return list;
    }

    /**
     * 根据type获取list中唯一元素
     */
    private OpResourceEntity getEntityByType(List<OpResourceEntity> list, String type) {
        // Returns the first entry whose type matches. TextUtils.equals treats two null types as
        // equal.
        if (list == null || list.size() == 0) {
            return null;
        }
        for (OpResourceEntity entity : list) {
            if (TextUtils.equals(entity.type, type)) {
                return entity;
            }
        }
        return null;
    }

    /**
     * The callback's isPending state decides the route: onSuccess when it is pending, otherwise
     * onCacheLoaded. The same path serves both cached and network results.
     */
    final void notifyOpResourceListGet(OpResourceCallback listener, List<OpResourceEntity> list) {
        if (listener != null) {
            if (listener.isPending()) {
                listener.onSuccess(list);
            } else {
                listener.onCacheLoaded(list);
            }
        }
    }

    /**
     * A null listener is ignored.
     */
    final void notifyOpResourceListFailure(OpResourceCallback listener, String status, String message) {
        if (listener != null) {
            listener.onFailure(status, message);
        }
    }


    public void cancel() {
    }

    /**
     * 查询资源是否被阅读过
     */
    public boolean requestResourceReadState(long uid, long sheetTemplateId, long resourceId, String type) {
        // A cache hit returns the cached flag without touching the database. On a miss, the row
        // for all four keys is read, missing or stale rows are written, and the result is
        // hasReadRecord.
        boolean hasRead = false;
        BaseResponse<Boolean> baseResponse = getFromCache(uid, sheetTemplateId, resourceId);
        if (baseResponse != null) {
            hasRead = baseResponse.getData();
        } else {
            // 未在缓存中查找到记录，从db查找
            RequestStateQueryEntity requestStateQueryEntity = new RequestStateQueryEntity();
            requestStateQueryEntity.uid = uid;
            requestStateQueryEntity.sheetTemplateId = sheetTemplateId;
            requestStateQueryEntity.resourceId = resourceId;
            ResourceStatusDb resourceStatusDb = mRecordDbManager.queryRecord(uid, sheetTemplateId, resourceId, type);
            // Looks at any read row for this uid and resource, whatever its sheet template or
            // type. Example: a read row under sheet 1 makes this check true for sheet 2.
            boolean hasReadRecord = mRecordDbManager.hasReadRecord(uid, resourceId);
            // If the row exists but is unread while another row is read, the row is flipped to
            // read. Otherwise the row's own flag is cached. If no row exists, a row is inserted.
            if (resourceStatusDb != null) {
                // 有记录
                if (resourceStatusDb.getIsRead() == 0 && hasReadRecord) {
                    // 更新db
                    resourceStatusDb.setIsRead(1);
                    // Saving a row with isRead 1 makes ResourceStatusDbManager call
                    // onRecordInsert, which caches the true flag, so save2Cache is not needed on
                    // this branch.
                    mRecordDbManager.saveRecord(resourceStatusDb);
                } else {
                    // 缓存记录
                    save2Cache(requestStateQueryEntity, resourceStatusDb);
                }
            } else {
                // 新增记录
                ResourceStatusDb db = new ResourceStatusDb();
                db.setType(type);
                db.setUid(uid);
                db.setSheetTemplateId(sheetTemplateId);
                db.setResourceId(resourceId);
                // An inserted row with isRead 1 is cached through onRecordInsert. An unread insert
                // is not cached, so the next call reads the database again.
                db.setIsRead(hasReadRecord ? 1 : 0);
                mRecordDbManager.saveRecord(db);

            }
            // A row with isRead 1 also satisfies hasReadRecord, so every branch agrees with this
            // value.
            hasRead = hasReadRecord;
        }
        return hasRead;
    }

    /**
     * Updates the first entry whose key has the same three fields. Otherwise it stores the passed
     * key object with a new holder.
     */
    private void save2Cache(final RequestStateQueryEntity requestStateQueryEntity, ResourceStatusDb resourceStatusDb) {
        boolean find = false;
        for (Map.Entry<RequestStateQueryEntity, BaseResponse<Boolean>> tempEntry
                : mRequestStateQueryEntityBooleanHashMap.entrySet()) {
            RequestStateQueryEntity tempKey = tempEntry.getKey();
            if (tempKey.equals(requestStateQueryEntity)) {
                find = true;
                // 缓存中找到记录
                tempEntry.getValue().setData(resourceStatusDb.getIsRead() == 1);
                break;
            }
        }
        if (!find) {
            // 缓存未找到记录
            BaseResponse<Boolean> booleanBaseResponse = new BaseResponse<>(resourceStatusDb.getIsRead() == 1);
            mRequestStateQueryEntityBooleanHashMap.put(requestStateQueryEntity, booleanBaseResponse);
        }
    }

    /**
     * Returns the holder of the first entry that matches all three fields, or null.
     */
    private BaseResponse<Boolean> getFromCache(final long uid, final long sheetTemplateId, final long resourceId) {
        BaseResponse<Boolean> cacheData = null;
        for (Map.Entry<RequestStateQueryEntity, BaseResponse<Boolean>> tempEntry : mRequestStateQueryEntityBooleanHashMap.entrySet()) {
            RequestStateQueryEntity tempKey = tempEntry.getKey();
            if (tempKey.equals(uid, sheetTemplateId, resourceId)) {
                cacheData = tempEntry.getValue();
                break;
            }
        }
        return cacheData;
    }

    /**
     * 设置资源阅读状态
     */
    public void setResourceStateRead(long uid, long sheetTemplateId, long resourceId, String type) {
        // Runs on a new thread, so the method returns before the write. It marks the matching row
        // read or creates one with isRead 1. saveRecord then calls onRecordInsert on that same
        // thread, which updates the cache.
        Flowable.empty().observeOn(Schedulers.newThread())
                .doOnComplete(()-> {
                    try {
                        ResourceStatusDb db = mRecordDbManager.queryRecord(uid, sheetTemplateId, resourceId, type);
                        if (db != null) {
                            db.setIsRead(1);
                        } else {
                            db = new ResourceStatusDb();
                            db.setType(type);
                            db.setUid(uid);
                            db.setSheetTemplateId(sheetTemplateId);
                            db.setResourceId(resourceId);
                            db.setIsRead(1);
                        }
                        mRecordDbManager.saveRecord(db);
                    } catch (Exception e) {
                        // Database errors are only printed.
                        e.printStackTrace();
                    }
                }).subscribe();
    }

    /**
     * 按sheetTemplateId清除缓存记录
     */
    public void onClearRecordBySheetTemplateId(long sheetTemplateId) {
        // Removal happens on new threads after this method returns. A ConcurrentHashMap key set
        // allows entries to be removed while it is being iterated. The list cache is not touched.
        Flowable.fromIterable(((AbstractMap<RequestStateQueryEntity, BaseResponse<Boolean>>) mRequestStateQueryEntityBooleanHashMap).keySet())
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .filter((entry)->entry.sheetTemplateId == sheetTemplateId)
                .subscribe((entry)-> mRequestStateQueryEntityBooleanHashMap.remove(entry), (throwable)-> {
                    throwable.printStackTrace();
                });
    }

    /**
     * 按uid清除缓存记录
     */
    public void onClearRecordByUid(long uid) {
        // Works like the sheet-template clear but matches on uid, and it also leaves the list
        // cache untouched.
        Flowable.fromIterable(((AbstractMap<RequestStateQueryEntity, BaseResponse<Boolean>>) mRequestStateQueryEntityBooleanHashMap).keySet())
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .filter((entry)->entry.uid == uid)
                .subscribe((entry)-> mRequestStateQueryEntityBooleanHashMap.remove(entry), (throwable)-> {
                    throwable.printStackTrace();
                });
    }

    /**
     * 数据库新增查看记录回调（被动行为）
     */
    @Override
    public void onRecordInsert(long uid, long sheetTemplateId, long resourceId) {
        // No scheduler is given, so this runs synchronously on the thread that called saveRecord.
        Flowable.empty().doOnComplete(()-> {
            try {
                RequestStateQueryEntity requestStateQueryEntity = new RequestStateQueryEntity();
                requestStateQueryEntity.uid = uid;
                requestStateQueryEntity.sheetTemplateId = sheetTemplateId;
                requestStateQueryEntity.resourceId = resourceId;

                for (Map.Entry<RequestStateQueryEntity, BaseResponse<Boolean>> tempEntry
                        : mRequestStateQueryEntityBooleanHashMap.entrySet()) {
                    RequestStateQueryEntity tempKey = tempEntry.getKey();
                    // Matches on uid and resourceId across every sheet template, in line with
                    // hasReadRecord.
                    if (tempKey.uid == requestStateQueryEntity.uid && tempKey.resourceId == requestStateQueryEntity.resourceId) {
                        tempEntry.getValue().setData(true);
                    }
                }
                BaseResponse<Boolean> booleanBaseResponse = new BaseResponse<>(true);
                // put always adds a new entry, because keys compare by identity. Matching older
                // entries were already set true by the loop, so any lookup for these ids returns
                // true.
                mRequestStateQueryEntityBooleanHashMap.put(requestStateQueryEntity, booleanBaseResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).subscribe();
    }

    private <T> RespTBase<T> hijackHttpResult(Class<T> clazz, List<String> types) {
        String jsonData = "";
        Type type = null;
        Gson gson = new Gson();

        if (clazz == OpResourcesList.class) {
            type = new TypeToken<RespTBase<OpResourcesList>>() {}.getType();
            jsonData = types.contains(OpSourceType.RECOMMEND.getKey()) ?
                    "{\n" +
                            "    \"data\": {\n" +
                            "        \"jybInsurancePopup\": {\n" +
                            "            \"id\": 7,\n" +
                            "            \"type\": \"jyb_ins_popup\",\n" +
                            "            \"resource_url\": \"http://img.cdn.example/ads/20170929/3ac36891-f167-4211-9d96-f2ad78f7cace.png\",\n" +
                            "            \"nav_url\": \"nt://app-wjz/budgetSetting\",\n" +
                            "            \"begin_time\": \"2017-09-29 00:00:00.000\",\n" +
                            "            \"end_time\": \"2017-11-10 00:00:00.000\"\n" +
                            "        }\n" +
                            "    },\n" +
                            "    \"status\": \"0000\",\n" +
                            "    \"message\": \"成功\"\n" +
                            "}" :
                    "{\n" +
                    "    \"data\": {\n" +
                    "        \"indexFloatIcon\": {\n" +
                    "            \"id\": 16,\n" +
                    "            \"type\": \"index_float_icon\",\n" +
                    "            \"resource_url\": \"http://img.cdn.example/ads/20160509/13351a25-e619-4d9b-ab96-f2ed0f217e6a.JPG\",\n" +
                    "            \"nav_url\": \"nt://app-wjz/budgetSetting\",\n" +
                    "            \"begin_time\": \"2017-09-29 00:00:00.000\",\n" +
                    "            \"end_time\": \"2017-11-10 00:00:00.000\"\n" +
                    "        },\n" +
                    "        \"indexOverlay\": {\n" +
                    "            \"id\": 6,\n" +
                    "            \"type\": \"index_overlay\",\n" +
                    "            \"resource_url\": \"http://img.cdn.example/ads/20160727/7c174b16-438a-44d1-a268-78cd99212d8d.png\",\n" +
                    "            \"nav_url\": \"nt://app-wjz/budgetSetting\",\n" +
                    "            \"begin_time\": \"2017-09-29 00:00:00.000\",\n" +
                    "            \"end_time\": \"2017-11-10 00:00:00.000\"\n" +
                    "        }\n" +
                    "    },\n" +
                    "    \"status\": \"0000\",\n" +
                    "    \"message\": \"成功\"\n" +
                    "}";
        }
        return gson.fromJson(jsonData, type);
    }

    /**
     * Key for the list cache. It also supplies uid and sheet template to view models through
     * SheetInfoProvider.
     */
    public static class RequestParamEntity implements SheetInfoProvider {
        public long uid;
        public long sheetTemplateId;

        public RequestParamEntity(long uid, long sheetTemplateId) {
            this.uid = uid;
            this.sheetTemplateId = sheetTemplateId;
        }

        /**
         * This overloads equals rather than overriding Object.equals, so map operations do not use
         * it.
         */
        public boolean equals(long uid, long sheetTemplateId) {
            return this.uid == uid && this.sheetTemplateId == sheetTemplateId;
        }


        public boolean equals(RequestParamEntity requestParamEntity) {
            return requestParamEntity == null ? false : equals(requestParamEntity.uid, requestParamEntity.sheetTemplateId);
        }

        @Override
        public long getUId() {
            return uid;
        }

        @Override
        public long getSheetTemplateId() {
            return sheetTemplateId;
        }
    }

    /**
     * Key for the read-state cache. Fields are assigned directly after construction.
     */
    public static class RequestStateQueryEntity {
        public long uid;
        public long sheetTemplateId;
        public long resourceId;

        /**
         * Like the other key class, this overloads equals and leaves hashCode unchanged.
         */
        public boolean equals(long uid, long sheetTemplateId, long resourceId) {
            return this.uid == uid && this.sheetTemplateId == sheetTemplateId && this.resourceId == resourceId;
        }

        public boolean equals(RequestStateQueryEntity requestStateQueryEntity) {
            return requestStateQueryEntity == null ? false : equals(requestStateQueryEntity.uid, requestStateQueryEntity.sheetTemplateId, requestStateQueryEntity.resourceId);
        }

    }

    /**
     * A mutable holder, so cached read flags can be changed through setData while the entry stays
     * in the map.
     */
    public static class BaseResponse<T> {
        private T data;
        public BaseResponse(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }
    }
}
