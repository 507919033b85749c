/*
 * Saves three bills of 12.50, 30 and 100, then types amount bounds into the search screen. A
 * minimum of 50 over a maximum of 20 must start nothing and toast the amount error. A range of 20
 * to 50 must start a result screen listing only the 30.00 bill. A second test edits the minimum
 * field directly and checks the text and the cursor left after a leading digit is deleted.
 */
package com.selravo.wjz.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.testing.BookFixture;
import com.selravo.wjz.utils.DateHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The search's amount range: the search finds the bills whose amount lies in the range given; a
 * minimum above the maximum is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class BillSearchAmountRangeTest {

    @Before
    public void openSheet() throws InterruptedException {
        BookFixture.openSheet(1);
    }

    @After
    public void forget() throws Exception {
        BookFixture.forget();
    }

    @Test
    public void billsInTheAmountRangeAreFoundAndAReversedRangeIsRefused() throws Exception {
        long now = DateHelper.getNowMillis(true);
        BookFixture.addBill(7001L, 12.5, now, 0, 1);
        BookFixture.addBill(7002L, 30, now, 0, 2);
        BookFixture.addBill(7003L, 100, now, 1, 7);

        BillSearchActivity search = Robolectric.buildActivity(BillSearchActivity.class).setup().get();
        // Lets the screen's startup work finish before the bounds are typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) search.findViewById(R.id.et_left_amount_input)).setText("50");
        ((EditText) search.findViewById(R.id.et_right_amount_input)).setText("20");
        search.findViewById(R.id.tv_action).performClick();
        // The reversed range must be refused before any screen is started.
        assertNull(shadowOf(search).getNextStartedActivity());
        // The toast is read only after the main looper has run, so it has been shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(search.getString(R.string.label_amount_input_error),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        ((EditText) search.findViewById(R.id.et_left_amount_input)).setText("20");
        ((EditText) search.findViewById(R.id.et_right_amount_input)).setText("50");
        search.findViewById(R.id.tv_action).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        BillSearchResultActivity result = Robolectric.buildActivity(BillSearchResultActivity.class, next).setup().get();
        View screen = result.getWindow().getDecorView();
        assertTrue(BookFixture.await(() -> BookFixture.texts(screen).contains("¥30.00")));
        String texts = BookFixture.texts(screen).toString();
        // 12.50 lies below 20 and 100 lies above 50, so of the three bills only 30.00 is in range.
        assertTrue(texts, !texts.contains("¥12.50") && !texts.contains("¥100.00"));
    }

    @Test
    public void deletingTheFirstDigitBeforeAZeroKeepsTheScreen() {
        BillSearchActivity search = Robolectric.buildActivity(BillSearchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText min = search.findViewById(R.id.et_left_amount_input);
        min.setText("1050");
        // The cursor sits just after the leading 1.
        min.setSelection(1);
        min.getText().delete(0, 1);
        // Deleting the 1 from "1050" leaves "050"; the field ends as "50", with the cursor at 0,
        // before the 5.
        assertEquals("50", min.getText().toString());
        assertEquals(0, min.getSelectionEnd());
    }
}
