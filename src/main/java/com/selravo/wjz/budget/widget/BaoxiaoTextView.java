/*
 * Text view that shows a reimbursement status. setBaoxiao_status picks text, text color and
 * background from resources for two states, and hides the view for any other value.
 */
package com.selravo.wjz.budget.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.selravo.wjz.R;

/**
 * 报销状态显示控件
 */

public class BaoxiaoTextView extends AppCompatTextView {
    private Context context;

    public BaoxiaoTextView(Context context) {
        this(context, null);
    }

    public BaoxiaoTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaoxiaoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 0 shows the red need-reimbursing style and 1 the green reimbursed style. Any other value
     * hides the view with GONE and leaves the previous text and colors in place for a later
     * status.
     */
    public void setBaoxiao_status(int status) {
        if (status == 0) {
            setVisible(true); // 未报销
            setText(R.string.need_reimbursing);
            setTextColor(ContextCompat.getColor(context, R.color.color_ff5a5b));
            setBackgroundResource(R.drawable.shape_bg_baoxiao_ff5a5b_radio);
        } else if (1 == status) {
            setVisible(true); // 已报销
            setText(R.string.have_reimbursing);
            setTextColor(ContextCompat.getColor(context, R.color.color_40c1aa));
            setBackgroundResource(R.drawable.shape_bg_baoxiao_40c1aa_radio);
        } else {
            setVisible(false); //不可以报销
        }
    }

    /**
     * Calls setVisibility only when the state actually changes; hidden means GONE, so the view
     * frees its layout space.
     */
    private void setVisible(boolean visible) {
        if (visible) {
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
        } else if (getVisibility() != View.GONE) {
            setVisibility(View.GONE);
        }
    }
}
