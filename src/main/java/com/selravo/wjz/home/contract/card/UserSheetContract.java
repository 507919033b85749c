package com.selravo.wjz.home.contract.card;

import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.base.LabelProvider;
import com.selravo.wjz.home.card3.UserSheetCache;
import com.selravo.wjz.mvp.base.BaseModel2;
import com.selravo.wjz.mvp.base.BaseView;
import com.selravo.wjz.mvp.base.PresenterContract;

import java.util.Map;

public interface UserSheetContract {

    /**
     *  sheetId -> label
     */
    interface UserSheetMapCallback {

        /**
         * The map keys are String sheet ids, not longs.
         */
        void onSheetMapLoaded(Map<String,LabelProvider> sheetMap);
    }

    interface UserSheetView extends BaseView<UserSheetPresenter> {

        void showSheetItem(UserSheetCache cache);

        void showSheetMap(Map<String,LabelProvider> sheetMap);

        void showSheet(UserSheetDb sheet);

        void hideSheetItem(UserSheetCache cache);

    }

    /**
     * This extends BaseModel2 directly rather than HomeModel.
     */
    interface UserSheetModel extends BaseModel2 {


        /**
         *  根据 thirdUserId 查询本地账本，与 bookId 重复查询
         */
        void querySheetMap(long thirdUserId, String sheetIds, UserSheetMapCallback callback);


        /**
         * It takes the same arguments and callback as querySheetMap.
         */
        void refreshSheetMap(long thirdUserId, String sheetIds, UserSheetMapCallback callback);
    }

    /**
     * This extends PresenterContract, not HomePresenter, so start is not required here.
     */
    interface UserSheetPresenter extends PresenterContract<UserSheetView, UserSheetModel> {

        /**
         * 根据三方用户 id 加载账本
         */
        void loadSheet(long thirdUserId, String bookIds);


        /**
         * 更新、删除 type=6 类型的账本
         * @param updateStatus 更新状态:-1 未更新，-2 更新待审核，2 更新已审核，1 删除
         */
        void updateSheet(UserSheetDb sheetDb, int updateStatus);

        /**
         * It takes the same thirdUserId and bookIds pair as loadSheet.
         */
        void refreshSheet(long thirdUserId,String bookIds);





    }
}
