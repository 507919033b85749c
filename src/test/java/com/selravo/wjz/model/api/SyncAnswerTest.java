/*
 * Checks one full sync reply without any network. A fixed JSON text is pushed through ApiTask's
 * response handling into the app's parsing listener, and the typed result is captured in a
 * callback. Sheet, bill and share rows are then built from that result with the same assignment
 * calls the sync uses. The two nested subclasses reach ApiBaseRequests.parsing and
 * ApiTask.handleResponse by extending the classes that own them. Parsing must wrap the final
 * listener before AnswerTask is built around it.
 */
package com.selravo.wjz.model.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.api.ApiBaseRequests;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiTask;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * The sync answer goes the way ApiRequests.syncAll sends it: ApiTask hands the text on, the
 * parsing listener turns it into RespTBase&lt;RespSyncData&gt;, and the rows the sync saves are
 * built from it as SyncTask builds them.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncAnswerTest {

    /**
     * The reply holds one sheet (id 7), one bill on that sheet and one share of it, and it has no
     * catelog_list key, which is why getCatelog_list returns null below. The bill's ammount 27.7
     * sits beside cash 25.5 and exchange 0.92, and the test expects the stored value back
     * unchanged rather than a recomputed one.
     */
    private static final String ANSWER = "{\"status\":\"0000\",\"message\":\"ok\",\"data\":{"
            + "\"user_sheet_list\":[{\"id\":7,\"name\":\"日常账本\",\"uid\":42,\"sheet_templete_id\":1,"
            + "\"currency\":\"HKD\",\"begin_of_month\":5,\"status\":1,\"updated\":1700000000}],"
            + "\"user_bill_list\":[{\"id\":9001,\"cid\":1234,\"uid\":42,\"user_sheet_id\":7,\"cash\":25.5,"
            + "\"cash_time\":1700000100,\"catelog1\":3,\"content\":\"午饭\",\"direction\":1,\"status\":1,"
            + "\"currency\":\"HKD\",\"exchange\":0.92,\"ammount\":27.7}],"
            + "\"user_sheet_share_list\":[{\"id\":55,\"user_nick\":\"ann\",\"uid\":43,\"user_sheet_id\":7,"
            + "\"own_uid\":42,\"status\":1}]}}";

    /** The app's own parsing listener, reached through the class that owns it. */
    private static class Parsing extends ApiBaseRequests {
        /**
         * Returns a String listener that parses the reply into the given Type and passes the
         * result to the inner listener's finish, as the test's callback shows.
         */
        static com.selravo.wjz.api.http.ApiRequest<String> of(Type type,
                com.selravo.wjz.api.http.ApiRequest listener) {
            return parsing(type, listener);
        }
    }

    /** Delivers a server text as ApiTask does once the request returns. */
    private static class AnswerTask extends ApiTask {
        AnswerTask(ApiRequest<String> listener) {
            // The path matches the sync request. Nothing is sent, because answer feeds the reply
            // straight to handleResponse.
            super("/sync/sync_all", new HashMap<String, Object>(), listener, 0);
        }

        void answer(String text) {
            // handleResponse is the step ApiTask runs on a returned body; calling it here skips
            // the request itself.
            handleResponse(text);
        }
    }

    @Test
    public void syncAnswerBecomesTheRowsTheSyncSaves() {
        // A one-slot array lets the anonymous listener store its result from inside the callback.
        // The assertNotNull right after answer expects finish to have run during that call; if it
        // never runs, the slot stays null and the test fails there.
        final RespTBase<RespSyncData>[] parsed = new RespTBase[1];
        // The TypeToken keeps the generic arguments, so Gson builds RespSyncData inside RespTBase
        // instead of untyped maps.
        Type type = new TypeToken<RespTBase<RespSyncData>>() {}.getType();
        new AnswerTask(Parsing.of(type, new ApiRequest<RespTBase<RespSyncData>>() {
            @Override
            public void finish(RespTBase<RespSyncData> response) {
                parsed[0] = response;
            }
        })).answer(ANSWER);

        RespTBase<RespSyncData> response = parsed[0];
        assertNotNull(response);
        assertEquals("0000", response.getStatus());
        RespSyncData data = response.getData();
        assertNull(data.getCatelog_list());

        // assignment copies the server fields into the database row and returns the row.
        // sheet_templete_id comes back boxed while begin_of_month is compared as a plain int,
        // hence the two assertEquals forms.
        UserSheetDb sheet = new UserSheetDb().assignment(data.getUser_sheet_list().get(0));
        assertEquals(7L, sheet.getId());
        assertEquals("日常账本", sheet.getName());
        assertEquals(Long.valueOf(1L), sheet.getSheet_templete_id());
        assertEquals("HKD", sheet.getCurrency());
        assertEquals(5, sheet.getBegin_of_month());

        HpUserBill serverBill = data.getUser_bill_list().get(0);
        // SyncTask marks every bill it keeps from the server as synced (9) before saving it.
        serverBill.setSyncstatus(9);
        // The syncstatus set on the server bill just above is carried through assignment into the
        // row, which the last bill assertion checks.
        UserBillDb bill = new UserBillDb().assignment(serverBill);
        assertEquals(Long.valueOf(9001L), bill.getId());
        assertEquals(1234L, bill.getCid());
        assertEquals(7L, bill.getUser_sheet_id());
        assertEquals(25.5, bill.getCash(), 0.0);
        assertEquals(3L, bill.getCatelog1());
        assertEquals("午饭", bill.getContent());
        assertEquals(Double.valueOf(27.7), bill.getAmmount());
        assertEquals(9, bill.getSyncstatus());

        // The share row keeps the sheet it belongs to (7) and the owner's uid (42) as boxed Longs,
        // next to the sharing user's nick.
        UserSheetShareDb share = new UserSheetShareDb().assignment(data.getUser_sheet_share_list().get(0));
        assertEquals("ann", share.getUser_nick());
        assertEquals(Long.valueOf(7L), share.getUser_sheet_id());
        assertEquals(Long.valueOf(42L), share.getOwn_uid());
    }
}
