/*
 * Adds a card straight through the API on StandinServer, then opens it on EditBankCardActivity
 * from the returned card. The test edits two rows in edit mode, finishes, and lists the server's
 * cards to check that the single card was updated in place.
 */
package com.selravo.wjz.activity.other;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.model.api.BankCard;
import com.selravo.wjz.model.api.HpBankCards;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.testing.StandinServer;
import com.selravo.wjz.ui.view.LeftTextRightEditLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A stored card is opened on EditBankCardActivity, its holder and branch edited, and it is
 * saved back to the server under its own id.
 */
@RunWith(RobolectricTestRunner.class)
public class EditBankCardActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandinServer.stop();
    }

    @Test
    public void editedCardIsSavedUnderItsId() throws Exception {
        StandinServer.signUp("secret1");
        BankCard typed = new BankCard();
        typed.setCard_number("6222021234567894");
        typed.setCard_name("招商银行");
        // The card passed to the screen is the server's reply, so it carries the id that the
        // update must keep.
        RespTBase<BankCard> added = StandinServer.call(l -> ApiRequests.addBankCard(typed, l, 1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditBankCardActivity.class)
                .putExtra("bankCard", added.getData());
        EditBankCardActivity screen = Robolectric.buildActivity(EditBankCardActivity.class, intent).setup().get();

        // edit mode puts the number and bank rows above type, holder and branch
        screen.onItemSelectListener(R.id.action_edit);
        LinearLayout rows = screen.findViewById(R.id.ll_parent);
        ((LeftTextRightEditLayout) rows.getChildAt(3)).getRightEdit().setText("Li Lei");
        ((LeftTextRightEditLayout) rows.getChildAt(4)).getRightEdit().setText("Xuhui branch");
        // Finishing saves, and the screen closes only once the server has answered, so isFinishing
        // is awaited before listing.
        screen.onItemSelectListener(R.id.action_finish);
        StandinServer.await(screen::isFinishing);

        RespTBase<HpBankCards> list = StandinServer.call(l -> ApiRequests.getBankList(l, 1));
        List<BankCard> cards = list.getData().getBankcard_list_debit();
        // One card with the same id shows an update and not a second card, and the untouched bank
        // name must survive the edit.
        assertEquals(1, cards.size());
        assertEquals(added.getData().getId(), cards.get(0).getId());
        assertEquals("Li Lei", cards.get(0).getName());
        assertEquals("Xuhui branch", cards.get(0).getBank_issuing());
        assertEquals("招商银行", cards.get(0).getCard_name());
    }
}
