/*
 * Builds spannable strings that give one or two pieces of text each its own text appearance style.
 * The single-style and two-line shortcuts fill in fixed styles and delegate to the general
 * builders.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

import com.selravo.wjz.R;

/**
 * 拼文字样式工具
 */
public class SpanBuilder {
    public static SpannableStringBuilder buildSpan(Context context,
            String content){
        return buildStyledSpan(context, content,
                R.style.txt_budget_cost_income_topstyle);
    }

    public static SpannableStringBuilder buildTwoLineSpan(Context context,
                                                          String line1,
                                                          String line2) {
        return buildTwoLineStyledSpan(context, line1,
                R.style.txt_budget_cost_income_topstyle,line2,
                R.style.chart_center_txt_17_gray_style);
    }

    /**
     * The second span starts one past the newline, so the newline itself gets neither style; for
     * "12" and "Income" the text is "12\nIncome", style1 covers 0 to 2 and style2 covers 3 to 9. A
     * null line1 throws NullPointerException at line1.length().
     */
    public static SpannableStringBuilder buildTwoLineStyledSpan(Context context,String line1,int style1,String line2,int style2){
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        String content = line1 + "\n" + line2;
        spanBuilder.append(content);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at a span's edges out of that style.
        spanBuilder.setSpan(new TextAppearanceSpan(context, style1),
                0, line1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(new TextAppearanceSpan(context, style2),
                line1.length() + 1, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanBuilder;
    }

    public static  SpannableStringBuilder buildStyledSpan(Context context,String content,int style){
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        spanBuilder.append(content);
        spanBuilder.setSpan(new TextAppearanceSpan(context, style),
                0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanBuilder;
    }


    /**
     * Joins the two pieces with no separator; for "25" and "%" contentStyle covers 0 to 2 and
     * lastStyle covers 2 to 3.
     */
    public static SpannableStringBuilder buildConcatSpan(Context context,String content,int contentStyle,String last,int lastStyle){
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        String mContentlast = content + last;
        spanBuilder.append(mContentlast);
        spanBuilder.setSpan(new TextAppearanceSpan(context, contentStyle),
                0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(new TextAppearanceSpan(context, lastStyle),
                content.length(), mContentlast.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanBuilder;
    }
}
