/*
 * Shows a full-screen popup with a title and a single-choice list, and reports the tapped row
 * through a DialogInterface.OnClickListener. The static helpers resolve an optional title resource
 * and a string array, then build a dialog, store it in currentDialog and display it. Tapping a row
 * calls the listener with this dialog and the row index, then dismisses. The back key, the cancel
 * icon and a click on the root view dismiss without calling it.
 */
package com.lanrovan.lib.imagepicker.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanrovan.lib.imagepicker.R;
import com.lanrovan.lib.imagepicker.adapter.SingleChoiceArrayAdapter;

public class ChoiceDialog implements DialogInterface {
    private Context context;

    /**
     * May be null, in which case row taps only dismiss.
     */
    private DialogInterface.OnClickListener clickListener;

    private PopupWindow popupWindow;

    /**
     * The dialog most recently opened through the static helpers.
     */
    private static ChoiceDialog currentDialog;

    public static void showChoiceDialog(Context context, int contentArrayId, DialogInterface.OnClickListener clickListener) {
        // A title resource of -1 fails the positive check, so the default title is shown.
        showChoiceDialogWithTitleRes(context, -1, contentArrayId, -1, clickListener);
    }

    public static void showChoiceDialogWithTitleRes(Context context, int titleResId, int contentArrayId,
                                                    final int selectIndex, DialogInterface.OnClickListener clickListener) {
        // Resource IDs at or below 0 give a null title, which the constructor replaces with the
        // default string.
        CharSequence text = titleResId > 0 ? context.getString(titleResId) : null;
        String[] items = context.getResources().getStringArray(contentArrayId);
        showChoiceDialogWithArray(context, text, items, selectIndex, clickListener);
    }

    public static void showChoiceDialogWithArray(Context context, CharSequence text, String[] items,
                                                 final int selectIndex, DialogInterface.OnClickListener clickListener) {
        // Any previous currentDialog is overwritten here, not dismissed.
        currentDialog = new ChoiceDialog(context, text, items, selectIndex, clickListener);
        currentDialog.display();
    }

    public ChoiceDialog(final Context context, CharSequence title, String[] items, final int selectIndex,
                        DialogInterface.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.p_dialog_choose_list, null);
        // The root view must be focusable in touch mode to receive the back key in its key
        // listener.
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true consumes the back key; any other key is left for normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    ChoiceDialog.this.dismiss();
                    return true;
                } else
                    return false;

            }
        });

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiceDialog.this.dismiss();
            }
        });
        // Once the popup's view leaves its window, the static reference no longer holds this dialog.
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (currentDialog == ChoiceDialog.this)
                    currentDialog = null;
            }
        });
        TextView titleTextView = (TextView) rootView.findViewById(R.id.title);
        if (title != null && title.length() > 0) {
            titleTextView.setText(title);
        } else {
            // A null or empty title shows the default title string.
            titleTextView.setText(R.string.p_choose_operate);
        }

        rootView.findViewById(R.id.iv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiceDialog.this.dismiss();
            }
        });

        ListView listView = (ListView) rootView.findViewById(R.id.itemList);
        // selectIndex is handed to the adapter unchanged.
        listView.setAdapter(new SingleChoiceArrayAdapter(context, R.layout.p_item_dialog_choose_list, items, selectIndex));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ChoiceDialog.this.clickListener != null)
                    ChoiceDialog.this.clickListener.onClick(ChoiceDialog.this, position);
                // Dismisses after the listener runs, whether or not a listener is set.
                ChoiceDialog.this.dismiss();
            }
        });

        // Full-screen size, so the root view's click handler covers the whole window.
        popupWindow = new PopupWindow(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Focus lets the popup receive key events, which the back handling above depends on.
        popupWindow.setFocusable(true);
    }

    public void display() {
        // The context must be an Activity or this cast throws ClassCastException; if the window
        // has no decor view yet, nothing is shown and no error is raised.
        Activity activity = (Activity) context;
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * DialogInterface requires both methods; cancel behaves exactly like dismiss.
     */
    public void cancel() {
        dismiss();
    }

    public void dismiss() {
        if (popupWindow != null)
            popupWindow.dismiss();
    }

}
