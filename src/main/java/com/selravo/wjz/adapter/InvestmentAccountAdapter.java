/*
 * Shows investment account rows mixed with date rows in one list. Each element's class picks its
 * type: a PlaceholderSerializableB is type 2 (the header view when one is set, else the suggestion
 * layout), a String is type 1 (a date row) and anything else is type 0 (an investment row).
 * convert then casts by layout and fills date and investment rows, leaving the suggestion layout
 * as inflated.
 */
package com.selravo.wjz.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.selravo.wjz.R;
import com.selravo.wjz.adapter.base.ItemViewHolder;
import com.selravo.wjz.adapter.base.MultiItemTypeSupport;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.model.view.PlaceholderSerializableB;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.ui.view.SpanBuilder;
import com.selravo.wjz.utils.DateHelper;

import java.util.List;

public class InvestmentAccountAdapter extends BaseAccountAdapter<Object> {
    public InvestmentAccountAdapter(Context context, List<Object> data) {
        super(context, data, new MultiItemTypeSupport<Object>() {
            @Override
            public int getItemViewType(int position, Object o) {
                // The placeholder test runs first, so the header row always gets type 2.
                if(o instanceof PlaceholderSerializableB){
                    return 2;
                }

                return typeForObject(o);
            }

            @Override
            public int getLayoutId(int position) {
                switch (position){
                    case 1:
                        return R.layout.item_account_adapter_timeday_touzi;
                    case 2:
                        return R.layout.item_account_adapter_suggestion;
                }

                // Type 0 and any unlisted value use the investment row layout.
                return R.layout.item_account_adapter_view_touzi;
            }
            private int typeForObject(Object o) {
                if(o instanceof String){
                    return 1;
                }else{
                    return 0;
                }
            }
        });
    }

    @Override
    public void convert(ItemViewHolder holder, Object o, int position) {
        switch (holder.getLayoutId()) {
            case R.layout.item_account_adapter_timeday_touzi:
                // This cast relies on type 1 being given only to String elements.
                String date = (String) o;
                holder.setText(R.id.item_account_riqi, buildDateSpannable(date));
                break;
            case R.layout.item_account_adapter_view_touzi:
                InvestmentCostIncomeClass dict = (InvestmentCostIncomeClass) o;
                holder.setText(R.id.item_account_fulei, dict.getName());
                // The currency and its symbol are read from PresenterController on every bind, so
                // a currency change shows up as rows rebind.
                String currensy = PresenterController.getInstance().getCurrency();
                String str = PresenterController.getInstance().getCurrencySymbol(currensy);
                holder.setText(R.id.tv_jiedai_yishoukuan, dict.getCostAndIncome(context, str));
                holder.setText(R.id.tv_jiedai_lixi, dict.getCostIncomeBalance(context, str));

                // Sample entries show the example badge; others hide it again, which matters
                // because holders are recycled.
                if(dict.isExample()) {
                    holder.setVisible(R.id.iv_touzi_is_example,true);
                } else{
                    holder.setVisible(R.id.iv_touzi_is_example,false);
                }
                break;
        }
    }


    /**
     * Builds a two-line span: the date from formatYyyyMMddAsSmartDate in the large style, and the
     * getRelativeDayLabel text in the small style.
     */
    public SpannableStringBuilder buildDateSpannable(String dateString) {
        String tital = DateHelper.getRelativeDayLabel(dateString);
        String date = DateHelper.formatYyyyMMddAsSmartDate(dateString);
        return SpanBuilder.buildTwoLineStyledSpan(this.context, date, R.style.txt_big_number_style, tital, R.style.txt_small_number_style_new_3_1);

    }
}
