package com.selravo.wjz.op;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.home.card2.CardManager;
import com.selravo.wjz.home.card2.CardEventHelper;
import com.selravo.wjz.home.entity.BaseCardEntity;
import com.selravo.wjz.home.entity.data.pagercard.PagerOperateEntity;
import com.selravo.wjz.home.request.CardListTask;
import com.selravo.wjz.op.action.OpResourceCallback;
import com.selravo.wjz.op.action.OpSourceType;
import com.selravo.wjz.op.entity.OpResourceEntity;
import com.selravo.wjz.op.impl.OpResourceRepository;
import com.selravo.wjz.testing.BookFixture;
import com.selravo.wjz.testing.StandinServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Operation content that the server holds: a home card from the card list (job 21) and a float
 * icon from the operation resources (job 22), fetched by the app's task and repository.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class OpResourcesTest {

    private static String host;

    @BeforeClass
    public static void startServer() throws Exception {
        host = StandinServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandinServer.stop();
    }

    @Before
    public void openSheet() throws InterruptedException {
        BookFixture.openSheet(1L);
    }

    @After
    public void forgetDatabase() throws Exception {
        new File(StandinServer.filesFolder(), "op_card_list.json").delete();
        new File(StandinServer.filesFolder(), "op_resources.json").delete();
        BookFixture.forget();
    }

    @Test
    public void bannerCardOfTheServerJoinsTheHomeCards() throws Exception {
        write("op_card_list.json", "[{\"card_id\": 9, \"card_type_id\": 201, \"card_group_type_id\": 2,"
                + " \"card_template_id\": 1, \"card_type_name\": \"banner\", \"basic_resource_list\":"
                + " [{\"img_url\": \"" + host + "/files/banner.png\", \"link_url\": \"nt://app-wjz/budgetSetting\"}]}]");
        CardListTask task = CardEventHelper.getInstance().createRequest(1L, 0L, CardListTask.TYPE_FIRST_SYNC_FINISH);
        task.run2();
        assertTrue(BookFixture.await(() -> banners(CardManager.getInstance().getCardParser2().queryCards(1L, 0L)) == 1));
    }

    @Test
    public void floatIconOfTheServerIsDelivered() throws Exception {
        write("op_resources.json", "{\"indexFloatIcon\": {\"id\": 16, \"type\": \"index_float_icon\","
                + " \"resource_url\": \"" + host + "/files/icon.png\", \"nav_url\": \"nt://app-wjz/budgetSetting\","
                + " \"begin_time\": \"2020-01-01 00:00:00.000\", \"end_time\": \"2099-01-01 00:00:00.000\"}}");
        OpResourceRepository repository = new OpResourceRepository(RuntimeEnvironment.getApplication());
        repository.run();
        List<OpResourceEntity> delivered = new ArrayList<>();
        repository.updateResources(0L, 1L, Arrays.asList(OpSourceType.OVER_LAY.getKey(), OpSourceType.FLOAT_ICON.getKey()),
                new OpResourceCallback() {
                    @Override
                    public void onSuccess(List<OpResourceEntity> o) {
                        delivered.addAll(o);
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {
                    }

                    @Override
                    public void onSaveAddBillDate() {
                    }

                    @Override
                    public void onFinish(boolean success) {
                    }

                    @Override
                    public boolean isPending() {
                        return delivered.isEmpty();
                    }

                    @Override
                    public void onCacheLoaded(List<OpResourceEntity> entities) {
                    }
                }, false);
        assertTrue(BookFixture.await(() -> !delivered.isEmpty()));
        assertEquals(1, delivered.size());
        assertEquals(16, delivered.get(0).id);
        assertTrue(delivered.get(0).matchesType(OpSourceType.FLOAT_ICON));
        assertTrue(delivered.get(0).isInTimeRange());
    }

    private static int banners(List<BaseCardEntity> cards) {
        int count = 0;
        for (BaseCardEntity card : cards) {
            if (card instanceof PagerOperateEntity) {
                count++;
            }
        }
        return count;
    }

    private static void write(String name, String json) throws Exception {
        Files.write(new File(StandinServer.filesFolder(), name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
