/*
 * Turns a layout resource id into a binding object for a root view that is already inflated, and
 * turns a view tag back into a layout id. Both directions read the one LAYOUTS table.
 * getDataBinder looks up the row by id, checks that the root view carries the tag that the row's
 * name requires, then loads the named class by reflection and calls its (DataBindingComponent,
 * View) constructor. An unknown id or tag gives null or 0 rather than an error. A known layout
 * whose view or class does not fit fails at once with an exception.
 */
package android.databinding;

import android.view.View;

import com.selravo.wjz.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Stands in for the mapper that the data-binding compiler generates: it maps each data-bound layout
 * to its binding class and builds the binding for an inflated view. The classes are named rather than
 * linked, so that a binding that is not built yet fails alone, at its own layout.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 14;

    /**
     * Each row is {layout id as a boxed Integer, layout name as it appears in view tags, fully
     * qualified binding class name}. The positions are read as row[0], row[1] and row[2] and cast
     * on read, so a row of another shape fails with ClassCastException only when it is looked up.
     * Both lookups scan the rows in order and take the first match, so if an id or a name appeared
     * twice, the later row would never be reached.
     */
    private static final Object[][] LAYOUTS = {
            {R.layout.activity_bill_details, "activity_bill_details", "com.selravo.wjz.binding.ActivityBillDetailsBinding"},
            {R.layout.activity_budget_detail_display, "activity_budget_detail_display", "com.selravo.wjz.binding.BudgetDetailDisplayBinding"},
            {R.layout.activity_budget_detail_list, "activity_budget_detail_list", "com.selravo.wjz.binding.ActivityBudgetDetailListBinding"},
            {R.layout.activity_budget_set_v2, "activity_budget_set_v2", "com.selravo.wjz.binding.ActivityBudgetSetV2Binding"},
            {R.layout.activity_catelog_expense_list, "activity_catelog_expense_list", "com.selravo.wjz.binding.ActivityCatelogExpenseListBinding"},
            {R.layout.activity_debit_credit_detail, "activity_debit_credit_detail", "com.selravo.wjz.binding.ActivityDebitCreditDetailBinding"},
            {R.layout.activity_edit_sheet, "activity_edit_sheet", "com.selravo.wjz.binding.ActivityEditSheetBinding"},
            {R.layout.activity_merge_user_sheet, "activity_merge_user_sheet", "com.selravo.wjz.binding.ActivityMergeUserSheetBinding"},
            {R.layout.activity_new_bill_page_mvp, "activity_new_bill_page_mvp", "com.selravo.wjz.binding.NewBillPageBinding"},
            {R.layout.activity_qrcord_layout, "activity_qrcord_layout", "com.selravo.wjz.binding.ActivityQrcodeBinding"},
            {R.layout.activity_unite_manage, "activity_unite_manage", "com.selravo.wjz.binding.ActivityUniteManageBinding"},
            {R.layout.dialog_backup_sheet, "dialog_backup_sheet", "com.selravo.wjz.binding.DialogBackupSheetBinding"},
            {R.layout.dialog_clear_all_budget, "dialog_clear_all_budget", "com.selravo.wjz.binding.DialogClearAllBudgetBinding"},
            {R.layout.dialog_confirm_template, "dialog_confirm_template", "com.selravo.wjz.binding.DialogConfirmTemplateBinding"},
            {R.layout.dialog_loading_default, "dialog_loading_default", "com.selravo.wjz.binding.DialogLoadingDefaultBinding"},
            {R.layout.dialog_op_resource, "dialog_op_resource", "com.selravo.wjz.binding.OpResourceDialogBinding"},
            {R.layout.dialog_photo_preview, "dialog_photo_preview", "com.selravo.wjz.binding.PhotoPreviewDialogBinding"},
            {R.layout.dialog_production_url_exchange, "dialog_production_url_exchange", "com.selravo.wjz.binding.ProductionUrlExchangeDialogBinding"},
            {R.layout.dialog_remind_bind, "dialog_remind_bind", "com.selravo.wjz.binding.RemindBindDialogBinding"},
            {R.layout.dialog_remind_register, "dialog_remind_register", "com.selravo.wjz.binding.RemindRegisterDialogBinding"},
            {R.layout.dialog_unbind_lanrovan_account, "dialog_unbind_lanrovan_account", "com.selravo.wjz.binding.UnbindLanrovanAccountDialogBinding"},
            {R.layout.drawer_view, "drawer_view", "com.selravo.wjz.binding.DrawerViewBinding"},
            {R.layout.fragment_new_card_home, "fragment_new_card_home", "com.selravo.wjz.binding.FragmentNewCardHomeBinding"},
            {R.layout.item_family_record, "item_family_record", "com.selravo.wjz.binding.ItemFamilyRecordBinding"},
            {R.layout.layout_currency_item, "layout_currency_item", "com.selravo.wjz.binding.LayoutCurrencyItemBinding"},
            {R.layout.layout_dialog_list_item, "layout_dialog_list_item", "com.selravo.wjz.binding.LayoutDialogListItemBinding"},
            {R.layout.layout_login_view, "layout_login_view", "com.selravo.wjz.binding.LoginViewBinding"},
            {R.layout.layout_month_compare_item, "layout_month_compare_item", "com.selravo.wjz.binding.MonthCompareItemBinding"},
            {R.layout.layout_scroll_title_view, "layout_scroll_title_view", "com.selravo.wjz.binding.ScrollTitleViewBinding"},
            {R.layout.layout_sheet_item, "layout_sheet_item", "com.selravo.wjz.binding.SheetItemBinding"},
            {R.layout.layout_title_with_list, "layout_title_with_list", "com.selravo.wjz.binding.TitleListBinding"},
            {R.layout.layout_top_image_bottom_text, "layout_top_image_bottom_text", "com.selravo.wjz.databinding.LayoutTopImageBottomTextBinding"},
            {R.layout.layout_top_image_bottom_text_whit_select, "layout_top_image_bottom_text_whit_select", "com.selravo.wjz.binding.ThemeItemBinding"},
            {R.layout.layout_user_catelog_manager_item, "layout_user_catelog_manager_item", "com.selravo.wjz.binding.UserCatelogManagerItemBinding"},
            {R.layout.layout_user_like_view, "layout_user_like_view", "com.selravo.wjz.binding.UserLikeViewBinding"},
            {R.layout.layout_user_sheet_item, "layout_user_sheet_item", "com.selravo.wjz.binding.UserSheetItemBinding"},
            {R.layout.layout_view_without_third_login, "layout_view_without_third_login", "com.selravo.wjz.binding.ViewWithoutThirdLoginBinding"},
            {R.layout.unite_manage_header, "unite_manage_header", "com.selravo.wjz.binding.UniteManageHeaderBinding"},
            {R.layout.view_bill_rv_item, "view_bill_rv_item", "com.selravo.wjz.binding.ViewBillRvItemBinding"},
            {R.layout.view_bill_rv_item_special, "view_bill_rv_item_special", "com.selravo.wjz.binding.ViewBillRvItemSpecialBinding"},
            {R.layout.view_budget_result, "view_budget_result", "com.selravo.wjz.binding.ViewBudgetResultBinding"},
            {R.layout.view_budget_rv_item, "view_budget_rv_item", "com.selravo.wjz.binding.BudgetRvItemBinding"},
            {R.layout.view_expense_rv_item, "view_expense_rv_item", "com.selravo.wjz.binding.ExpenseRvItemBinding"},
            {R.layout.view_float_icon, "view_float_icon", "com.selravo.wjz.binding.FloatIconBinding"},
            {R.layout.view_notice_text, "view_notice_text", "com.selravo.wjz.binding.NoticeTextBinding"},
            {R.layout.view_open_budget, "view_open_budget", "com.selravo.wjz.binding.OpenBudgetBinding"},
            {R.layout.view_rv_item_card_bill_stream, "view_rv_item_card_bill_stream", "com.selravo.wjz.binding.BillStreamCardBinding"},
            {R.layout.view_rv_item_card_bill_stream_item, "view_rv_item_card_bill_stream_item", "com.selravo.wjz.binding.BillStreamItemCardBinding"},
            {R.layout.view_rv_item_card_bill_stream_section, "view_rv_item_card_bill_stream_section", "com.selravo.wjz.binding.BillStreamSectionCardBinding"},
            {R.layout.view_rv_item_card_budget, "view_rv_item_card_budget", "com.selravo.wjz.binding.BudgetCardBinding"},
            {R.layout.view_rv_item_card_consume_trend, "view_rv_item_card_consume_trend", "com.selravo.wjz.binding.ConsumeTrendCardBinding"},
            {R.layout.view_rv_item_card_expense_catelog, "view_rv_item_card_expense_catelog", "com.selravo.wjz.binding.ExpenseCatelogCardBinding"},
            {R.layout.view_rv_item_card_flow, "view_rv_item_card_flow", "com.selravo.wjz.binding.FlowCardBinding"},
            {R.layout.view_rv_item_card_grid, "view_rv_item_card_grid", "com.selravo.wjz.binding.CardGridItemBinding"},
            {R.layout.view_rv_item_card_income_trend, "view_rv_item_card_income_trend", "com.selravo.wjz.binding.IncomeTrendCardBinding"},
            {R.layout.view_rv_item_card_light, "view_rv_item_card_light", "com.selravo.wjz.binding.LightCardBinding"},
            {R.layout.view_rv_item_card_new_hand, "view_rv_item_card_new_hand", "com.selravo.wjz.binding.NewHandCardBinding"},
            {R.layout.view_rv_item_card_pager, "view_rv_item_card_pager", "com.selravo.wjz.binding.PagerCardBinding"},
            {R.layout.view_rv_item_expense_catelog, "view_rv_item_expense_catelog", "com.selravo.wjz.binding.ExpenseCatelogItemBinding"},
            {R.layout.view_section_rv_item, "view_section_rv_item", "com.selravo.wjz.binding.ViewSectionRvItemBinding"},
            {R.layout.view_swipe_refresh_card_list, "view_swipe_refresh_card_list", "com.selravo.wjz.binding.ViewSwipeRefreshCardListBinding"},
    };

    public DataBinderMapper() {
    }

    /**
     * Returns null when layoutId has no row, so a layout outside the table is not an error here.
     * For a known layout the root must carry the tag "layout/<name>_0": for R.layout.drawer_view
     * the name is drawer_view and the expected tag is layout/drawer_view_0. Any other tag,
     * including none, throws.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        Object[] row = find(layoutId);
        if (row == null) {
            return null;
        }
        Object tag = view.getTag();
        // The literal is on the left of equals, so a view with no tag fails the check and the
        // message shows "null" instead of a NullPointerException being thrown.
        if (!("layout/" + row[1] + "_0").equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        try {
            // The class is resolved on every call and not cached, so a binding class that cannot
            // be found fails only when its own layout is bound. The class must have a public
            // constructor that takes exactly (DataBindingComponent, View).
            Constructor<?> constructor = Class.forName((String) row[2])
                    .getConstructor(DataBindingComponent.class, View.class);
            return (ViewDataBinding) constructor.newInstance(bindingComponent, view);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no binding class " + row[2], e);
        }
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // No layout of this app has a <merge> root, so there is no binding over several roots.
        return null;
    }

    /**
     * Returns 0 for a null tag, for a tag without the layout/ prefix, or for a name that is not in
     * the table. The name is the text between the prefix and the last underscore:
     * "layout/view_float_icon_0" gives view_float_icon.
     */
    public int getLayoutId(String tag) {
        if (tag == null || !tag.startsWith("layout/")) {
            return 0;
        }
        // Searching from the end keeps the underscores inside the layout name and cuts off only
        // the last one. When there is no underscore, end is -1 and the whole rest of the tag is
        // taken as the name.
        int end = tag.lastIndexOf('_');
        String name = tag.substring("layout/".length(), end > 0 ? end : tag.length());
        for (Object[] row : LAYOUTS) {
            if (row[1].equals(name)) {
                return (Integer) row[0];
            }
        }
        return 0;
    }

    /**
     * Only BR._all has a name here; every other id gives null.
     */
    public String convertBrIdToString(int id) {
        return id == com.selravo.wjz.BR._all ? "_all" : null;
    }

    /**
     * A linear scan that returns the first row with the id, or null. The cast unboxes row[0], so
     * == compares int values.
     */
    private static Object[] find(int layoutId) {
        for (Object[] row : LAYOUTS) {
            if ((Integer) row[0] == layoutId) {
                return row;
            }
        }
        return null;
    }
}
