/*
 * Shows one statistic row (a UserCatelogNameIconCount) in a horizontal bar view and reloads it
 * from BillDao on request. bindData stores the count and the time range, draws the bar once, then
 * subscribes to a BehaviorSubject. After that, each emitCount sends the current count through
 * loadCount on an io thread and redraws on the main thread. loadCount queries the stat again
 * according to the count's type and attaches a total, which becomes the denominator of the bar's
 * ratio. refreshView finishes the host activity when there is no count or the count is zero, so a
 * reload that comes back empty closes the screen.
 */
package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.R;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.presenter.BaseModel2;
import com.selravo.wjz.mvp.view.SpareMarkerView;
import com.selravo.wjz.ui.view.HorizontallyBarWithInfoLayout;

public class CategoryBarPresenter extends BasePresenter<SpareMarkerView,BaseModel2>{
    HorizontallyBarWithInfoLayout barView;
    UserCatelogNameIconCount catelogCount;
    long beginTime,endTime;
    /**
     * A BehaviorSubject holds its latest value and hands it to each new subscriber, so the
     * pipeline set up in bindData receives whatever count was last emitted.
     */
    private rx.subjects.BehaviorSubject<UserCatelogNameIconCount> countSubject = rx.subjects.BehaviorSubject.create();

    public CategoryBarPresenter(SpareMarkerView view) {
        super(view);
    }


    /**
     * barView is looked up only here, so bindData must run before refreshView or any reload result
     * can draw.
     */
    public void bindData(long begin,long end,UserCatelogNameIconCount count){
        this.catelogCount = count;
        beginTime = begin;
        endTime = end;
        barView = (HorizontallyBarWithInfoLayout) getView().getView(R.id.hbwil_item);
        refreshView();

        // loadCount runs its DAO queries on an io thread, and results are delivered on the Android
        // main thread because refreshView touches views.
        countSubject.observeOn(rx.schedulers.Schedulers.io()).map(new rx.functions.Func1<UserCatelogNameIconCount, UserCatelogNameIconCount>() {
            @Override
            public UserCatelogNameIconCount call(UserCatelogNameIconCount o) {
                return loadCount(o);
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<UserCatelogNameIconCount>() {
            @Override
            public void call(UserCatelogNameIconCount e) {
                //更新源数据
                catelogCount = e;
                // The reloaded object replaces catelogCount, so the next emitCount queries again
                // using its ids and type. If loadCount produced null, refreshView finishes the
                // activity.
                refreshView();
            }
        });
    }

    /**
     * Starts an asynchronous reload of the current count through the pipeline built in bindData.
     */
    public void emitCount(){
        countSubject.onNext(catelogCount);
    }

    /**
     * CATEGORY_USER rows draw the icon from getCatelogIcon, and every other type draws the
     * resource from getIconId. The count label is the number followed by the num_pen string. The
     * last argument is the share of the total, e.g. cash 25 with a total of 100 gives 0.25.
     */
    public void refreshView(){
        if(null == catelogCount || catelogCount.getCount() == 0){
            getBaseActivity().finish();
            return;
        }
        barView.setColor(catelogCount.getColor());
        String catelogIcon = catelogCount.getCatelogIcon();
        if(UserCatelogNameIconCount.TYPE.CATEGORY_USER == catelogCount.getType()) {
            barView.setDataWithImage(
                    catelogIcon,
                    catelogCount.getCatelogName(),
                    catelogCount.getCount() + getBaseActivity().getString(R.string.num_pen),
                    catelogCount.getCash(),
                    catelogCount.getCash() / catelogCount.getTotalValue()
            );
        }else {
            barView.setData(
                    catelogCount.getIconId(),
                    catelogCount.getCatelogName(),
                    catelogCount.getCount() + getBaseActivity().getString(R.string.num_pen),
                    catelogCount.getCash(),
                    catelogCount.getCash() / catelogCount.getTotalValue()
            );
        }
    }

    private Double sumCash(final long beginTime, final long endTime, boolean isCost) {
        return BillDao.getInstance().sumCash(0L, beginTime, endTime,isCost);
    }

    private Double sumCatelogCash(long beginTime, long endTime,long catelogId,boolean isExpense) {
        return BillDao.getInstance().sumCashWithFilters(beginTime, endTime,0L,-1L,catelogId,-1L,isExpense);
    }

    /**
     * Queries the same time range again with the ids from the incoming count, choosing the DAO
     * call by type. Unknown types are returned unchanged and get no new total. Type and color are
     * read before the query and copied onto the fresh object, so it keeps the caller's type and
     * color whatever the DAO sets.
     */
    private UserCatelogNameIconCount loadCount(UserCatelogNameIconCount count){
        UserCatelogNameIconCount.TYPE type = count.getType();
        int color = count.getColor();
        if(UserCatelogNameIconCount.TYPE.MEMBER == type){
            count = BillDao.getInstance().getMemberStat(beginTime,endTime,0L,
                    count.getMemberId(),count.getIsCost(),"无成员");
        }else if(UserCatelogNameIconCount.TYPE.CATEGORY == type){
            count = BillDao.getInstance().getCatelogStat(beginTime,endTime, 0L,
                    count.getCatelogId(),count.getIsCost(),"无类别");
        }else if(UserCatelogNameIconCount.TYPE.CATEGORY_USER == type){
            count = BillDao.getInstance().getShareStat(beginTime,endTime,0L,
                    count.getCatelogId(),count.getUId(),count.getIsCost(),"无类别");
        }else if(UserCatelogNameIconCount.TYPE.USER_CATEGORY == type){
            count = BillDao.getInstance().getCatelogStatByUser(beginTime,endTime,0L,
                    count.getCatelogId(),count.getUId(),count.getIsCost(),"无用户");
        }else {
            return count;
        }

        if(null != count) {
            count.setType(type);
            count.setColor(color);
            // A CATEGORY_USER row is measured against the total of its own category
            // (sumCatelogCash). Every other type is measured against sumCash for the whole range.
            if (count.getType() == UserCatelogNameIconCount.TYPE.CATEGORY_USER)
                count.setTotalValue(sumCatelogCash(beginTime, endTime, count.getCatelogId(), count.getIsCost()));
            else
                count.setTotalValue(sumCash(beginTime, endTime, count.getIsCost()));
        }
        return count;
    }
}
