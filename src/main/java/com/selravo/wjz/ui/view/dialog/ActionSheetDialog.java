/*
 * Builds a bottom-anchored action sheet inside a CustomDialog: a column of centered text rows that
 * ends in a bold cancel row. The constructor creates the cancel row first. Each addItem call
 * inserts a row and a one-pixel divider above that cancel row, and tags the row so onClick can
 * turn the tag into a zero-based position. Clicking any row reports its position, or -1 for
 * cancel, to the ActionSheetListener. It then dismisses the sheet, which reaches the listener's
 * onDismiss through the dismiss listener attached in show.
 */
package com.selravo.wjz.ui.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.task.Showable;
import com.selravo.wjz.ui.tint.TintHelper;

public class ActionSheetDialog implements View.OnClickListener,Showable
{

    private CustomDialog dialog;
    private Context context;
    private LinearLayout.LayoutParams itemParams;
    private LinearLayout container;
    private int itemHeight;
    private int totalHeight;
    private ActionSheetListener listener;
    private final String tag = "CustomActionSheetDialog";
    private int textColor;

    public ActionSheetDialog(Context context)
    {
        super();
        this.context = context;
        textColor = TintHelper.getThemeDarkColor();
        itemHeight = this.context.getResources().getDimensionPixelSize(R.dimen.forty_eight_dp);
        itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,itemHeight);
        itemParams.gravity = Gravity.CENTER;
        View view = createContentView();
        dialog = new CustomDialog(context,view, CustomDialog.POSTION_BOTTOM,false);
    }

    public void setPosition(int position)
    {
        dialog.applyPosition(position);
    }

    public ActionSheetDialog addItem(int itemRes)
    {
        int index;
        index = container.getChildCount();
        TextView tv = createItemView(false);
        tv.setText(itemRes);
        // Tags skip odd steps because each earlier item also added a divider. With the container
        // starting as just the cancel row, child counts before successive calls are 1, 3, 5 and 7.
        // That gives tags 1, 2, 4 and 6, which onClick halves to positions 0, 1, 2 and 3.
        tv.setTag(index>2?(index-1):index);
        tv.setOnClickListener(ActionSheetDialog.this);
        // Inserting at childCount - 1 keeps the cancel row last.
        container.addView(tv,index - 1);
        addDivider();
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean canceledOnTouch)
    {
        dialog.setCanceledOnTouchOutside(canceledOnTouch);
        return this;
    }

    private void addDivider()
    {
        View view = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
        int margin = context.getResources().getDimensionPixelSize(R.dimen.sixteen_dp);
        params.setMargins(margin,0,margin,0);
        view.setLayoutParams(params);
        view.setBackgroundColor(context.getResources().getColor(R.color.color_f8f8f8));
        int index = container.getChildCount();
        // Goes just before the cancel row, so it sits directly under the row added by the same
        // addItem call.
        container.addView(view, index - 1);
    }

    private TextView createItemView(boolean bold)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.textview,null);
        TextView tv = (TextView) view.findViewById(R.id.tv_text);
        tv.setTextColor(this.textColor);
        tv.setLayoutParams(itemParams);
        tv.setGravity(Gravity.CENTER);
        TextPaint tp = tv.getPaint();
        tp.setFakeBoldText(bold);
        // Adds one row height plus the one-pixel divider for every row created, cancel included.
        totalHeight += itemHeight + 1;
        return tv;
    }

    @Override
    public void show()
    {
        // Attached on each show so that a dismiss by any route reaches listener.onDismiss.
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if(null != listener)
                listener.onDismiss();
        }
    };

    @Override
    public void hide()
    {
        dialog.hide();
    }

    private View createContentView()
    {
        container = (LinearLayout) LinearLayout.inflate(this.context,R.layout.actionsheet_item,null);
        TextView tv = createItemView(true);
        tv.setText(context.getResources().getString(R.string.cancel));
        container.addView(tv);
        tv.setOnClickListener(ActionSheetDialog.this);
        tv.setTag(-1);
        return container;
    }

    @Override
    public void onClick(View v)
    {
        if(null != listener)
        {
            Integer tag = (Integer) v.getTag();
            if(null != tag)
            {
                // Cancel keeps -1 and other tags are halved as traced in addItem. hide runs even
                // with no listener or tag. Because CustomDialog.hide dismisses, onDismiss follows
                // onItemSelected.
                int position = tag == -1 ? tag:(tag/2);
                listener.onItemSelected(position);
            }
        }
        this.hide();
    }

    public ActionSheetDialog setActionListener(ActionSheetListener listener)
    {
        this.listener = listener;
        return this;
    }

    public static interface ActionSheetListener
    {
        void onItemSelected(int position);
        void onDismiss();
    }
}
