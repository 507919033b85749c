/*
 * Splits a sheet's resource list into three roles. The model creates, queries, updates and deletes
 * resource records keyed by user id and sheet id. The presenter checks, selects and marks entries
 * by index. The view tracks refresh, load-more, empty and edit states, inserts, removes and
 * updates single items, scrolls, and shows or hides a popup. Each item change on the view passes a
 * SheetInfoProvider along with the entity.
 */
package com.selravo.wjz.mvp.contract;

import android.view.View;

import com.selravo.wjz.mvp.base.BaseModel2;
import com.selravo.wjz.mvp.base.BaseView;
import com.selravo.wjz.mvp.base.PresenterContract;
import com.selravo.wjz.op.action.OpResourceCallback;
import com.selravo.wjz.op.action.SheetInfoProvider;
import com.selravo.wjz.op.entity.OpResourceEntity;

import java.util.List;

public interface OpResourceContract {
    interface OpResourcePresenter extends PresenterContract<OpResourceView, OpResourceModel> {
        boolean check();

        void selectResource(OpResourceEntity entity);

        void setSelected(int index, boolean flag);
    }

    interface OpResourceModel extends BaseModel2 {


        void createResource(long userId, long sheetId, long cTime, String imageFileName);

        /**
         * Returns nothing, so whatever the update yields can reach the caller only through the
         * callback.
         */
        void updateResources(long userId, long sheetId, List<String> noOpResourceBodys, OpResourceCallback callback, boolean loadMore);

        List<OpResourceEntity> queryResources(long userId, long sheetId);

        /**
         * Unlike createResource, this reports its outcome as a boolean; the record is picked by
         * user id, sheet id, ctime and image name together.
         */
        boolean deleteResource(long userid, long sheetid, long ctime, String imgName);
    }

    interface OpResourceView extends BaseView<OpResourceContract.OpResourcePresenter> {

        void setRefreshing(boolean refreshing);

        void setLoading(boolean loading);

        boolean isEditable();

        boolean isLoading();

        void setEmpty(boolean empty);

        boolean isEmpty();

        void setEditable(boolean editable);

        boolean canLoadMore();

        void insertItem(OpResourceEntity data, SheetInfoProvider sheetInfoProvider);

        void removeItem(OpResourceEntity data, SheetInfoProvider sheetInfoProvider);

        void updateItem(OpResourceEntity data, SheetInfoProvider sheetInfoProvider);

        void scrollToPosition(int pos);

        void showPopup(View v);

        void hidePopup(View v);

        void refresh();

        boolean isRefreshing();
    }
}
