/*
 * Drives the bank-card screens against StandinServer, which starts once per class and gets a fresh
 * sign-up in each test. Each test fills AssetsAddActivity's number row and presses save through
 * save(), so that consecutive presses in one test all count. It then reads the result back through
 * the server's card list or through the screens that show it. Validation messages are read with
 * toastText, and asynchronous lookups and saves are waited for with await; both come from
 * RegisterLoginTest.
 */
package com.selravo.wjz.activity.other;

import static com.selravo.wjz.activity.launch.RegisterLoginTest.await;
import static com.selravo.wjz.activity.launch.RegisterLoginTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.model.api.BankCard;
import com.selravo.wjz.model.api.HpBankCards;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.testing.StandinServer;
import com.selravo.wjz.ui.view.BankEditText;
import com.selravo.wjz.ui.view.EditBankCardLayout;
import com.selravo.wjz.ui.view.EditTwoTextLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A signed-in user types a card number on AssetsAddActivity (its scan entry opens the
 * scanner); an empty or short number is refused, a valid one is looked up, saved on the server,
 * listed by BankManagerFragment and opened on EditBankCardActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandinServer.stop();
    }

    @Test
    public void typedCardIsSavedAndListed() throws Exception {
        // The add screen and the card-list call below both need a signed-in user, so each test
        // signs up before opening anything.
        StandinServer.signUp("secret1");
        AssetsAddActivity add = Robolectric.buildActivity(AssetsAddActivity.class).setup().get();
        EditBankCardLayout number = (EditBankCardLayout) add.findViewById(R.id.layout_yinhangka_kahao);
        // The scan entry only starts BankCardScanActivity; the assertion reads that start and
        // nothing more.
        add.findViewById(R.id.tv_scan_card).performClick();
        assertEquals(BankCardScanActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());

        save(add);
        assertEquals("卡号不能为空", toastText());
        // Eight digits are too short, so the number is refused locally with a different message
        // from the empty case.
        number.getEditText().setText("62220212");
        save(add);
        assertEquals("请正确输入您的银行卡号", toastText());

        // the first save looks the number up and fills the card type; the issuing bank is typed
        number.getEditText().setText("6222021234567894");
        save(add);
        EditTwoTextLayout bank = (EditTwoTextLayout) add.findViewById(R.id.layout_yinhangka_fakayinhang);
        EditTwoTextLayout type = (EditTwoTextLayout) add.findViewById(R.id.layout_yinhangka_kapiantype);
        // The lookup answers asynchronously, so the card type row is polled until it holds text
        // before the bank is typed.
        await(() -> type.getTvRight().length() > 0);
        bank.getTvRight().setText("招商银行");
        save(add);
        // The screen finishes only after the card is saved, so waiting on isFinishing keeps the
        // list call below from racing the save.
        await(add::isFinishing);

        // StandinServer.call returns the response of a listener-style request; exactly one debit
        // card must be on the server.
        RespTBase<HpBankCards> list = StandinServer.call(l -> ApiRequests.getBankList(l, 1));
        assertEquals(1, list.getData().getBankcard_list_debit().size());
        BankCard card = list.getData().getBankcard_list_debit().get(0);
        assertEquals("6222021234567894", card.getCard_number());
        assertEquals("招商银行", card.getCard_name());

        // A fresh CommonActivity is opened with fragment_type 5, and its rv_list rows are awaited
        // below.
        CommonActivity screen = Robolectric.buildActivity(CommonActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class).putExtra("fragment_type", 5))
                .setup().get();
        RecyclerView cards = (RecyclerView) screen.findViewById(R.id.rv_list);
        // The row count and the bank text are polled together, since the list fills after the
        // screen is set up.
        await(() -> cards.getChildCount() == 1 && "招商银行".equals(
                ((TextView) cards.getChildAt(0).findViewById(R.id.tv_bank_name)).getText().toString()));

        // the listed card opens its own page
        cards.getChildAt(0).findViewById(R.id.rl_content).performClick();
        // The start is read from the application, which records it whichever context started it.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        EditBankCardActivity view = Robolectric.buildActivity(EditBankCardActivity.class, open).setup().get();
        assertEquals("招商银行", ((TextView) view.findViewById(R.id.tv_bank_name)).getText().toString());
    }

    @Test
    public void aCorrectedNumberIsLookedUpBeforeTheCardIsSaved() throws Exception {
        StandinServer.signUp("secret1");
        AssetsAddActivity add = Robolectric.buildActivity(AssetsAddActivity.class).setup().get();
        EditBankCardLayout number = (EditBankCardLayout) add.findViewById(R.id.layout_yinhangka_kahao);
        number.getEditText().setText("6222021234567890");
        save(add);
        // The number ending in 890 is refused by the lookup, and the toast only appears once that
        // answer arrives.
        await(() -> "卡号无效".equals(toastText()));

        // the typo is mended: the new number is looked up and its card type goes with the card
        number.getEditText().setText("6222021234567894");
        save(add);
        EditTwoTextLayout type = (EditTwoTextLayout) add.findViewById(R.id.layout_yinhangka_kapiantype);
        // The corrected number must be looked up afresh, so its card type row fills again before
        // saving.
        await(() -> type.getTvRight().length() > 0);
        ((EditTwoTextLayout) add.findViewById(R.id.layout_yinhangka_fakayinhang)).getTvRight().setText("招商银行");
        save(add);
        await(add::isFinishing);

        RespTBase<HpBankCards> list = StandinServer.call(l -> ApiRequests.getBankList(l, 1));
        // A single card here shows that the refused number left no card on the server.
        assertEquals(1, list.getData().getBankcard_list_debit().size());
        assertEquals("招商银行", list.getData().getBankcard_list_debit().get(0).getCard_name());
    }

    @Test
    public void digitsTypedInsideTheNumberStayWhereTheyAreTypedUpTo19() throws Exception {
        StandinServer.signUp("secret1");
        AssetsAddActivity add = Robolectric.buildActivity(AssetsAddActivity.class).setup().get();
        BankEditText number = ((EditBankCardLayout) add.findViewById(R.id.layout_yinhangka_kahao)).getEditText();
        number.setText("6222021234567894");
        // The number shows in groups of four, so position 5 falls just after "6222 ". The typed 0,
        // 1 and 2 land there, turning 16 digits into 19: 6222 012 + 0212345678 94.
        number.setSelection(5);
        for (int key : new int[]{KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3}) {
            number.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        // the fourth digit would be the 20th, and is dropped where it was typed
        assertEquals("6222 0120 2123 4567 894", number.getText().toString());
    }

    /** Clicks save once ButterKnife's click debounce (reset through the main looper) has passed. */
    private static void save(AssetsAddActivity add) {
        // Without idling, the second press of save in the same test would be swallowed by the
        // debounce.
        ShadowLooper.idleMainLooper();
        add.findViewById(R.id.tv_hold).performClick();
    }
}
