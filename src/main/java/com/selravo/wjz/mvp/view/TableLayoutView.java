/*
 * Table screen contract split into small builders. Row, text view and layout factories return the
 * widgets they create, and addViewInViewGroup places a list of views into a layout. initTitleToTop
 * and showDialog act on the screen directly.
 */
package com.selravo.wjz.mvp.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.selravo.wjz.mvp.ViewProvider;

import java.util.List;

public interface TableLayoutView extends ViewProvider {

    /**
     * Watch the argument order: maxValue comes before minValue here, the reverse of the showDialog
     * calls in ItemsDialogView and MainDrawerView.
     */
    void showDialog(int viewID,
                    String shows,
                    int maxValue,
                    int minValue,
                    int value);

    void initTitleToTop();

    TableRow initContextTableRow();

    /**
     * Builds a whole row from three strings and returns it; adding it to a layout is left to the
     * caller.
     */
    TableRow getOneRow(String shows,
                             String pays,
                             String leftRate);

    TextView initLeftTextView(String showString);

    TextView initContextTextView(String paysString,
                                        int viewID);

    /**
     * Returns a LinearLayout built from left text, a currency string, right text and a colour.
     */
    LinearLayout initCoverView(String leftcontent,
                                      String currency,
                                      String rightcontent,
                                      int color);

    /**
     * Wraps the given views into a new LinearLayout, with isleft choosing the variant.
     */
    LinearLayout initContentLinerLayout(List<View> tableRows,
                                               boolean isleft);

    void addViewInViewGroup(LinearLayout linearLayout,
                                   List<View> views);
}
