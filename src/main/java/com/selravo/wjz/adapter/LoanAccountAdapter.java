/*
 * Shows loan records mixed with date rows, typed the same way as the other account adapters. A
 * placeholder is type 2, a String is type 1 and anything else is type 0, bound as a
 * BorrowingBillClass. For each record, convert derives two amounts, lixi and daihaikuan, from
 * getAmount, getBenjin and getLixi, and formats every amount with the current currency symbol.
 * isJieru picks the string set and amount colour, and getFinished == 1 switches to the settled
 * icon, grey colours and the finished badge.
 */
package com.selravo.wjz.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;

import com.selravo.wjz.R;
import com.selravo.wjz.adapter.base.ItemViewHolder;
import com.selravo.wjz.adapter.base.MultiItemTypeSupport;
import com.selravo.wjz.model.database.BorrowingBillClass;
import com.selravo.wjz.model.view.PlaceholderSerializableB;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.ui.view.SpanBuilder;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.MoneyUtils;

import java.util.List;

public class LoanAccountAdapter extends BaseAccountAdapter<Object> {
    public LoanAccountAdapter(Context context, List<Object> data) {
        super(context, data, new MultiItemTypeSupport<Object>() {
            @Override
            public int getItemViewType(int position, Object o) {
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

                return R.layout.item_account_adapter_view_jiedai;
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
                String date = (String) o;
                holder.setText(R.id.item_account_riqi, buildDateSpannable(date));
                break;
            case R.layout.item_account_adapter_view_jiedai:
                BorrowingBillClass bbc = (BorrowingBillClass) o;
                String memberName = bbc.getMemberName();
                // A null member name becomes empty so the formatted title does not read "null".
                if (memberName == null) {
                    memberName = "";
                }
                String currency = PresenterController.getInstance().getCurrency();
                String sign = PresenterController.getInstance().getCurrencySymbol(currency);
                // The part of getAmount above getBenjin is floored at 0 and then added to getLixi.
                // For example, amount 1200, benjin 1000 and getLixi 50 give 200 + 50 = 250; amount
                // 800 gives 0 + 50 = 50.
                double lixi = bbc.getAmount() - bbc.getBenjin();
                if (lixi < 0) {
                    lixi = 0;
                }
                lixi = bbc.getLixi() + lixi;
                // Each amount is rounded with roundMoney, formatted with formatMoney, then
                // prefixed with the symbol.
                String lixiStr = sign + MoneyUtils.formatMoney(MoneyUtils.roundMoney(lixi));

                String benjinStr = sign + MoneyUtils.formatMoney(MoneyUtils.roundMoney(bbc.getBenjin()));
                String shouyushouzhi = sign + MoneyUtils.formatMoney(MoneyUtils.roundMoney(bbc.getAmount()));

                // The part of getBenjin not yet covered by getAmount is floored at 0. For example,
                // benjin 1000 and amount 300 give 700, and amount 1200 gives 0.
                double daihaikuan = bbc.getBenjin() - bbc.getAmount();
                if (daihaikuan < 0) {
                    daihaikuan = 0;
                }
                String daihaikuanStr = sign + MoneyUtils.formatMoney(MoneyUtils.roundMoney(daihaikuan));
                // isJieru rows use the borrow_from strings and a green amount; other rows use the
                // borrow_to strings and the red theme colour. Each side has its own settled icon.
                if (bbc.isJieru()) {
                    holder.setText(R.id.item_account_fulei, String.format(this.context.getString(R.string.format_borrow_from), memberName));
                    holder.setText(R.id.tv_jiedai_lixi, String.format(this.context.getString(R.string.borrowing_lixizhichu_string), lixiStr));
                    holder.setText(R.id.tv_jiedai_yishoukuan, String.format(this.context.getString(R.string.borrowing_yihaikuan_string), shouyushouzhi));
                    holder.setText(R.id.tv_jiedai_daihaikuan, String.format(this.context.getString(R.string.borrowing_daihaikuan_string), daihaikuanStr));

                    if(bbc.getFinished() == 1){
                        holder.setImageResource(R.id.iv_account_item_fuleiimg, R.drawable.ic_catelog_settlement_005004);
                        holder.setTextColor(R.id.tv_account_jine, ContextCompat.getColor(context, R.color.color_999999));
                    }else {
                        holder.setImageResource(R.id.iv_account_item_fuleiimg, R.drawable.ic_catelog_005004);
                        holder.setTextColor(R.id.tv_account_jine, ContextCompat.getColor(context, R.color.color_40c1aa));
                    }

                } else {
                    holder.setText(R.id.item_account_fulei, String.format(this.context.getString(R.string.format_borrow_to), memberName));
                    holder.setText(R.id.tv_jiedai_lixi, String.format(this.context.getString(R.string.borrowing_lixishouru_string), lixiStr));
                    holder.setText(R.id.tv_jiedai_yishoukuan, String.format(this.context.getString(R.string.borrowing_yishoukuan_string), shouyushouzhi));
                    holder.setText(R.id.tv_jiedai_daihaikuan, String.format(this.context.getString(R.string.borrowing_daishoukuan_string), daihaikuanStr));

                    if(bbc.getFinished() == 1){
                        holder.setImageResource(R.id.iv_account_item_fuleiimg, R.drawable.ic_catelog_settlement_005001);
                        holder.setTextColor(R.id.tv_account_jine, ContextCompat.getColor(context, R.color.color_999999));
                    }else {
                        holder.setImageResource(R.id.iv_account_item_fuleiimg, R.drawable.ic_catelog_005001);
                        holder.setTextColor(R.id.tv_account_jine, ContextCompat.getColor(context, R.color.theme_red_color));
                    }

                }

                // The main amount always shows getBenjin, whatever the direction or the finished
                // state.
                holder.setText(R.id.tv_account_jine, benjinStr);


                // Finished records show the finished badge and grey out the title; unfinished ones
                // reset both, since holders are reused.
                if (bbc.getFinished() == 1) {
                    holder.setVisible(R.id.iv_jiedai_alreadly_finished, true);
                    holder.setTextColor(R.id.item_account_fulei, ContextCompat.getColor(context, R.color.color_999999));
                } else {
                    holder.setVisible(R.id.iv_jiedai_alreadly_finished, false);
                    holder.setTextColor(R.id.item_account_fulei, ContextCompat.getColor(context, R.color.color_666666));
                }

                if (bbc.isExample()) {
                    holder.setVisible(R.id.iv_jiedai_is_example, true);
                } else {
                    holder.setVisible(R.id.iv_jiedai_is_example, false);
                }
                break;
        }
    }

    public SpannableStringBuilder buildDateSpannable(String dateString) {
        String tital = DateHelper.getRelativeDayLabel(dateString);
        String date = DateHelper.formatYyyyMMddAsSmartDate(dateString);
        return SpanBuilder.buildTwoLineStyledSpan(this.context, date, R.style.txt_big_number_style, tital, R.style.txt_small_number_style_new_3_1);

    }
}
