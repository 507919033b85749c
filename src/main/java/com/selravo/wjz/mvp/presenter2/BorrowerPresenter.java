/*
 * Configures the sheet presenter for a borrower entry. The constructor shows the member and
 * reminder fields, labels the member chooser, and preselects the catalog with id 82 when the sheet
 * has it. The grid is filled from the sheet's special catalogs rather than the sorted list. Saving
 * is blocked until a member id is set, after which the base checks apply.
 */
package com.selravo.wjz.mvp.presenter2;

import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.bill.query.UserSheetCatalogCache;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.logic.BillCatalogHelper;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.mvp.view.BillEditView;

import java.util.ArrayList;
import java.util.List;

public class BorrowerPresenter extends SheetPresenter {

    public BorrowerPresenter(BillEditView view) {
        super(view);

        getModel().isMemberVisible.set(true);
        getModel().isRemindVisible.set(true);
        getModel().chooseMember.set(getActivity().getString(R.string.borrower));
        // If that catalog is absent, the model's catalog fields are left as they were.
        UserSheetCatalogDb catalogDb = BillCatalogHelper.getCatalogById(getCurrentSheetId(), 82L);
        if (catalogDb != null) {
            getModel().catelog1.set(catalogDb.getCatalog_id());
            getModel().catelogName.set(catalogDb.getName());
        }

    }

    @Override
    protected List<VUserSheetCatelog> openPhotoSelector() {
        List<UserSheetCatalogDb> catalogDbList = UserSheetCatalogCache.getInstance().getSpecialCatalogs(getCurrentSheetId());
        List<VUserSheetCatelog> mVUserSheetCatelogs = new ArrayList<>();
        for (UserSheetCatalogDb userSheetCatalogDb : catalogDbList) {
            mVUserSheetCatelogs.add(new VUserSheetCatelog().assignment(userSheetCatalogDb));
        }

        return mVUserSheetCatelogs;
    }

    @Override
    public int getEntryType() {
        return -4;
    }

    @Override
    public boolean isSplitMode() {
        return true;
    }

    @Override
    protected void showMemberHint() {
        // Only the hint text changes, so an already chosen borrower name stays visible in the
        // member field.
        TextView memberHintTv = getView().getView(R.id.tv_member);
        memberHintTv.setHint(getActivity().getString(R.string.add_borrower));
    }

    @Override
    protected boolean isSaveAllowed() {
        // A member id of 0 means no borrower is chosen; the toast tells the user and the save
        // stops before the parent's checks run.
        if (getModel().user_member_id.get() == 0L) {
            getActivity().showToast(getActivity().getString(R.string.please_input_borrower));
            return false;
        } else
            return super.isSaveAllowed();
    }
}
