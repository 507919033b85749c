/*
 * Specializes the shared sheet presenter for one entry form. After the base class reads the
 * intent, it turns the typed member name into a member id. It also supplies the catalog list that
 * the base class loads in the background, sorted for the current sheet and chosen by the current
 * income flag. It reports entry type 3 and split mode.
 */
package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.bill.query.UserMemberStore;
import com.selravo.wjz.bill.query.UserSheetCatalogCache;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.mvp.view.BillEditView;
import com.selravo.wjz.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 借入
 */
public class BorrowFromPresenter extends SheetPresenter {
    public BorrowFromPresenter(BillEditView view) {
        super(view);
    }

    @Override
    void initFromIntent() {
        super.initFromIntent();
        // Only a non-empty member name is looked up; if no unique member matches, user_member_id
        // keeps whatever value it already held.
        if (StringUtil.isNotEmpty(getModel().user_member.get())) {
            UserMemberDb userMemberDb = UserMemberStore.getInstance().findUniqueMember(getCurrentSheetId(), getModel().user_member.get());
            if (userMemberDb != null)
                getModel().user_member_id.set(userMemberDb.getId());
        }
    }

    @Override
    protected List<VUserSheetCatelog> openPhotoSelector() {
        // Called from the background task started in SheetPresenter, so this list is built off the
        // main thread and handed to the catalog grid afterwards.
        List<UserSheetCatalogDb> catalogDbList = UserSheetCatalogCache.getInstance().getSortedCatalogs(getCurrentSheetId(), isIncome);
        List<VUserSheetCatelog> mVUserSheetCatelogs = new ArrayList<>();
        for (UserSheetCatalogDb userSheetCatalogDb : catalogDbList) {
            mVUserSheetCatelogs.add(new VUserSheetCatelog().assignment(userSheetCatalogDb));
        }
        return mVUserSheetCatelogs;
    }

    @Override
    public int getEntryType() {
        return 3;
    }

    @Override
    public boolean isSplitMode() {
        return true;
    }
}
