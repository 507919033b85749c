/*
 * Models one day's group of bills. It holds a yyyyMMdd day key, that day's expense, income and
 * cash totals, an expanded flag and an attached SectionViewModel. createByTime builds the key from
 * a millisecond timestamp. isTimeInCurrentSection lazily turns the key into day bounds through
 * DateHelper and caches them. The get_*_desc methods format the key and totals into styled spans,
 * taking the Context from CardManager and the currency from PresenterController.
 */
package com.selravo.wjz.budget.entity;

import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.viewmodel.SectionViewModel;
import com.selravo.wjz.home.card2.CardManager;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.ui.view.SpanBuilder;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.MoneyUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SectionEntity implements IModelEntity<SectionViewModel>,Comparable<SectionEntity>{
    private String date_format;//yyyyMMdd

    private double total_day_expense;
    private double total_day_income;

    /**
     * Shown by get_total_day_cash_desc with the currency symbol in front; the expense and income
     * totals are shown without one.
     */
    private double total_day_cash;

    /**
     * Day bounds in milliseconds, left at 0 until isTimeInCurrentSection first needs them; a value
     * of 0 or below means not yet computed.
     */
    private long day_start_time;
    private long day_end_time;
    /**
     * Starts true, so a newly created section is expanded.
     */
    private boolean isExpanded=true;

    private SectionViewModel mSectionItemVM;

    public double getTotal_day_expense() {
        return total_day_expense;
    }

    public void setTotal_day_expense(double total_day_expense) {
        this.total_day_expense = total_day_expense;
    }

    public double getTotal_day_income() {
        return total_day_income;
    }

    public void setTotal_day_income(double total_day_income) {
        this.total_day_income = total_day_income;
    }

    public String getDate_format() {
        return date_format;
    }

    public void setDate_format(String date_format) {
        this.date_format = date_format;
    }

    public double getTotal_day_cash() {
        return total_day_cash;
    }

    public void setTotal_day_cash(double total_day_cash) {
        this.total_day_cash = total_day_cash;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    /**
     * Both bounds are inclusive, so a time equal to day_start_time or day_end_time is inside. Once
     * computed from date_format the bounds are kept, so a later setDate_format does not move them,
     * except that a bound computed as 0 or less is computed again on the next call.
     */
    public boolean isTimeInCurrentSection(long time){
        if(day_start_time<=0){
            day_start_time=DateHelper.getDayStartMillisOf(date_format);
        }
        if(day_end_time<=0){
            day_end_time=DateHelper.getDayEndMillis(date_format);
        }
        if(time>day_end_time||time<day_start_time){
            return false;
        }
        return true;
    }


    /**
     * Returns DateHelper's relative day label for date_format, or null when that call throws; the
     * exception is dropped without logging.
     */
    private String get_weekday_desc(){
        String weekday_desc = null;
        try {
           weekday_desc = DateHelper.getRelativeDayLabel(date_format);
        }catch (Exception e){

        }
        return weekday_desc;
    }


    /**
     * Parses the yyyyMMdd key and reformats it as zero-padded month and day, so month 3 day 5
     * becomes 03月05日; returns null if parsing fails.
     */
    private String get_date_desc(){
        String expand_desc = null;
        SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
        try {
            Date date = s.parse(date_format);
            expand_desc = DateHelper.formatDate(date,"MM月dd日");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return expand_desc;
    }

    /**
     * Picks the shortest label. It gives 今天 when the key equals today's key and 昨天 when it equals
     * the key for now minus one day. Otherwise it gives unpadded month and day (3月5日) in the
     * current year, and year, month and day for other years.
     */
    private String get_date_desc_for_simple(){
        String expand_desc = null;
        long currentStamp = DateHelper.getNowMillis(true);
        String today_date_format = DateHelper.formatTime(currentStamp,"yyyyMMdd");
        if (TextUtils.equals(date_format,today_date_format)){
            expand_desc = "今天";
        }else {
            // one day in milliseconds
            String yesterday_date_format = DateHelper.formatTime(DateHelper.getNowMillis(true)-86400000L,"yyyyMMdd");
            if (TextUtils.equals(date_format,yesterday_date_format)){
                expand_desc = "昨天";
            }else {
                String year_now = DateHelper.formatTime(currentStamp,"yyyy");
                // If getYear returns null for a bad key, the equals test fails and the full-year
                // pattern is chosen; the parse below then fails as well and the result stays null.
                String formatDate = TextUtils.equals(getYear(date_format),year_now)?"M月d日":"yyyy年M月d日";
                SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
                try {
                    Date date = s.parse(date_format);
                    expand_desc = DateHelper.formatDate(date,formatDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return expand_desc;
    }



    /**
     * Returns the yyyy part of a yyyyMMdd string by parsing and reformatting it, or null if
     * parsing throws.
     */
    private String getYear(String date){
        SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
        String expand_desc = null;
        try {
            expand_desc = DateHelper.formatDate(s.parse(date),"yyyy");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return expand_desc;
    }

    /**
     * Either text can be null when parsing fails; both are passed to SpanBuilder as they are, with
     * their styles.
     */
    public SpannableStringBuilder get_date_content_desc(){
        String date_desc = get_date_desc();
        String weekday_desc=get_weekday_desc();
        return SpanBuilder.buildTwoLineStyledSpan(CardManager.getInstance().getContext(),date_desc,R.style.text_color_666666_size_14,weekday_desc,R.style.text_color_999999_size_11);
    }

    /**
     * Prefixes the formatted cash total with the symbol of the currency currently set in
     * PresenterController.
     */
    public SpannableStringBuilder get_total_day_cash_desc(){
        String money_unit=PresenterController.getInstance().getCurrency();
        String money_symbol=PresenterController.getInstance().getCurrencySymbol(money_unit);
        String cash_desc =MoneyUtils.formatMoney(MoneyUtils.toMoneyValue(this.total_day_cash));
        String total_cash=money_symbol+cash_desc;
        SpannableStringBuilder stringBuilder =SpanBuilder.buildStyledSpan(CardManager.getInstance().getContext(),total_cash,R.style.text_color_red_size_12);
        return stringBuilder;
    }



    /**
     * Text is 支出, a space and the formatted expense total, with no currency symbol.
     */
    public SpannableStringBuilder get_total_day_expense_desc(){
        String desc="支出";
        double doubleValue=this.total_day_expense;
        String formatValue= MoneyUtils.formatMoney(MoneyUtils.toMoneyValue(doubleValue));
        StringBuilder s =new StringBuilder();
        s.append(desc).append(" ").append(formatValue);
        SpannableStringBuilder stringBuilder =SpanBuilder.buildStyledSpan(CardManager.getInstance().getContext(),s.toString(),R.style.text_color_gray_size_12);
        return stringBuilder;
    }

    /**
     * Same layout as the expense text, with the 收入 label and the income total.
     */
    public SpannableStringBuilder get_total_day_income_desc(){
        String desc="收入";
        double doubleValue=this.total_day_income;
        String formatValue= MoneyUtils.formatMoney(MoneyUtils.toMoneyValue(doubleValue));
        StringBuilder s =new StringBuilder();
        s.append(desc).append(" ").append(formatValue);
        SpannableStringBuilder stringBuilder =SpanBuilder.buildStyledSpan(CardManager.getInstance().getContext(),s.toString(),R.style.text_color_gray_size_12);
        return stringBuilder;
    }

    /**
     * The value passed on is null when the key cannot be parsed.
     */
    public SpannableStringBuilder get_simple_date_desc(){
        String value = get_date_desc_for_simple();
        return SpanBuilder.buildStyledSpan(CardManager.getInstance().getContext(),value,R.style.text_color_gray_size_12);
    }


    /**
     * 创建SectionEntity
     * @param cash_time
     * @return
     */
    public static SectionEntity createByTime(long cash_time){
        // Returns null instead of throwing when formatting the time fails, so callers must check
        // the result; only date_format is set, and all totals start at 0.
        SectionEntity sectionEntity=null;
        try {
            sectionEntity =new SectionEntity();
            sectionEntity.setDate_format(DateHelper.formatTime(cash_time,"yyyyMMdd"));
        } catch (Exception e) {
            e.printStackTrace();
            sectionEntity=null;
        }
        return sectionEntity;
    }


    @Override
    public void attachViewModel(SectionViewModel mSectionItemVM) {
        this.mSectionItemVM = mSectionItemVM;
    }

    @Override
    public SectionViewModel getViewModel() {
        return mSectionItemVM;
    }


    /**
     * Newer dates sort first. Equal dates return 0; any exception returns -1.
     */
    @Override
    public int compareTo(@NonNull SectionEntity another) {
        int result=-1;
        try {
            // Both keys go through the same parse, so days compare by their millisecond values: a
            // section one day earlier than another returns 1 and sorts after it.
            long date1 = DateHelper.parseMillisOrZero(date_format,"yyyyMMdd");
            long date2 = DateHelper.parseMillisOrZero(another.date_format,"yyyyMMdd");
            result = date1 < date2 ? 1 : (date1 == date2 ? 0 : -1);
        }catch (Exception e){}
        return result;
    }
}
