/*
 * Builds each sheet template's home card list and tracks, per user, whether each user sheet has
 * bill records. queryCards asks CardListCache for a saved list first. On a miss it parses the
 * bundled default assets once, picks cards for the template (memoized per template id) and saves
 * them. It then adds card type 101 if absent, drops incomplete operate cards, rewrites image URLs
 * to sized PNGs with async prefetch, and maps each card to an entity by card_template_id. Record
 * flags are loaded lazily per uid and written through to the cache; the public CardDataSource
 * methods are synchronized on this instance.
 */
package com.selravo.wjz.home.card2;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.home.card.api.CardDataSource;
import com.selravo.wjz.home.entity.BaseCardEntity;
import com.selravo.wjz.home.entity.BaseProductEntity;
import com.selravo.wjz.home.entity.data.ArticalResObj;
import com.selravo.wjz.home.entity.data.BasicResObj;
import com.selravo.wjz.home.entity.data.CardDeleteJsonObj;
import com.selravo.wjz.home.entity.data.CardJsonObj;
import com.selravo.wjz.home.entity.data.SheetRecordJsonObj;
import com.selravo.wjz.home.entity.data.flowcard.FlowOperateCardDATA;
import com.selravo.wjz.home.entity.data.flowcard.FlowOperateEntity;
import com.selravo.wjz.home.entity.data.gridcard.GridOperateCardDATA;
import com.selravo.wjz.home.entity.data.gridcard.GridOperateEntity;
import com.selravo.wjz.home.entity.data.pagercard.PagerOperateCardDATA;
import com.selravo.wjz.home.entity.data.pagercard.PagerOperateEntity;
import com.selravo.wjz.http.ImageUrlUtils;
import com.selravo.wjz.utils.DensityUtils;
import com.selravo.wjz.utils.DeviceUtils;
import com.selravo.wjz.utils.FileUtils;
import com.selravo.wjz.utils.StringUtil;
import com.lanrovan.wjz.common.logging.LogManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页卡片数据解析组件
 * 1. 管理各个sheet的卡片列表
 * 2. 管理各个sheet的记录与否的状态
 */
public class CardParser implements CardDataSource {

    private static final String TAG = CardParser.class.getSimpleName();
    /**
     * Used to read the asset JSON files and to measure screen width for image sizing.
     */
    private Context context;

    // 从默认的卡片列表文件中加载的卡片对象
    private List<CardJsonObj> defaultCards = new ArrayList<>();
    //　保存是否已加载默认卡片列表
    private boolean defaultsLoaded = false;

    // json解析器
    private Gson gson = new Gson();

    // 卡片数据缓存对象
    private CardListCache cache;
    // Sheet的记录状态与否
    private ConcurrentHashMap<Long, List<SheetRecordJsonObj>> sheetRecords = new ConcurrentHashMap<>();
    // 模板对应的卡片
    private ConcurrentHashMap<String, List<Integer>> templateCards = new ConcurrentHashMap<>();
    // 每个账本模板的卡片列表
    private ConcurrentHashMap<Long, List<CardJsonObj>> cardsBySheet = new ConcurrentHashMap<>();

    /**
     * Every persistent write in this class goes through the given cache: card lists and sheet
     * records.
     */
    public CardParser(Context context, CardListCache cache) {
        this.context = context;
        this.cache = cache;
    }

    /**
     * 加载默认的卡片列表
     */
    private void loadDefaultCards() {
        // Runs the parse once per instance. The flag is set even after a parse exception, which
        // leaves defaultCards at its previous value (an empty list at first), and no retry
        // follows.
        if (!defaultsLoaded) {
            String jsonText = FileUtils.getInstance().readAssetText(context, "default_card_list.json");
            Type type = new TypeToken<ArrayList<CardJsonObj>>(){}.getType();
            try {
                defaultCards = gson.fromJson(jsonText, type);
            } catch (Exception e) { e.printStackTrace(); }
            // The template mapping is loaded here because buildSheetCards resolves template ids
            // against defaultCards.
            loadTemplateCards();
            defaultsLoaded = true;
        }
    }

    /**
     * Expects an object whose keys are template ids as strings and whose values are arrays of card
     * type ids. For example {"5":[101,106]} stores "5" -> [101, 106]. optInt gives 0 for a
     * non-numeric entry. A JSON error stops the loop at the failing key and keeps the entries
     * already stored.
     */
    private void loadTemplateCards() {
        String jsonText = FileUtils.getInstance().readAssetText(context, "default_template_card_list.json");
        try {
            JSONObject json = new JSONObject(jsonText);
            Iterator<String> keys = json.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                JSONArray array = json.getJSONArray(key);
                List<Integer> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.optInt(i));
                }
                templateCards.put(key, list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepends the default card of type 101 when the list has none, changing the passed list in
     * place. A null list, or no such default, leaves it unchanged.
     */
    private void ensureTemplateCard(List<CardJsonObj> cards) {
        if (cards == null) return;
        for (CardJsonObj each : cards) {
            if (each != null && each.card_type_id == 101) {
                return;
            }
        }
        loadDefaultCards();
        CardJsonObj cardObj = findCardByType(defaultCards, 101);
        if (cardObj != null) {
            cards.add(0, cardObj);
        }
    }

    /**
     * Linear search for the first non-null card with the given type id. The match is returned as
     * the list's own instance, not a copy, and null is returned when the list is null or has no
     * match.
     */
    private CardJsonObj findCardByType(List<CardJsonObj> cards, int cardType) {
        if (cards != null) {
            for (CardJsonObj each : cards) {
                if (each != null && cardType == each.card_type_id) {
                    return each;
                }
            }
        }
        return null;
    }

    /**
     * Memoizes buildSheetCards per template id, so repeated calls for one id return the same list
     * instance.
     */
    private List<CardJsonObj> getSheetCards(long sheetTemplateId) {
        List<CardJsonObj> cards;
        if (cardsBySheet.containsKey(sheetTemplateId)) {
            cards = cardsBySheet.get(sheetTemplateId);
        } else {
            cards = buildSheetCards(sheetTemplateId);
            cardsBySheet.put(sheetTemplateId, cards);
        }

        return cards;
    }

    /**
     * A template id missing from templateCards falls back to the whole default list. Otherwise the
     * mapped type ids are resolved in order and unknown ones are skipped; if none resolve, the
     * defaults are used again. For example, ids [101, 999] with no default of type 999 yield only
     * the type-101 card.
     */
    private List<CardJsonObj> buildSheetCards(long sheetTemplateId) {
        List<CardJsonObj> result;
        if (!templateCards.containsKey(String.valueOf(sheetTemplateId))) {
            result = defaultCards;
        } else {
            List<Integer> cardTypeIds = templateCards.get(String.valueOf(sheetTemplateId));
            List<CardJsonObj> cards = new ArrayList<>();
            for (int i = 0; i < cardTypeIds.size(); i++) {
                CardJsonObj obj = findCardByType(defaultCards, cardTypeIds.get(i));
                if (obj != null) {
                    // For template 5, the type-106 card is copied before renaming so that the
                    // shared default object keeps its own name.
                    if (sheetTemplateId == 5L && obj.card_type_id == 106) {
                        CardJsonObj tmp = new CardJsonObj();
                        tmp.copyFrom(obj);
                        tmp.card_type_name = "支出分类";
                        cards.add(tmp);
                    } else {
                        cards.add(obj);
                    }
                }
            }
            result = cards.size() == 0 ? defaultCards : cards;
        }
        return result;
    }

    //======================= CardDataSource Impl =========================

    /**
     * 根据用户的账本ID加载各自的卡片列表
     */
    @Override
    public synchronized List<BaseCardEntity> queryCards(long sheetTemplateId, long uid) {
        BaseCardEntity base;
        List<BaseCardEntity> result = new ArrayList<>();
        // A cached list wins even when empty. Only a null result builds the list from defaults and
        // stores it.
        List<CardJsonObj> cards = cache.loadCardList(sheetTemplateId, uid);
        if (cards == null) {
            loadDefaultCards();
            cards = getSheetCards(sheetTemplateId);
            cache.saveCardList(sheetTemplateId, uid, cards);
        }

        // The template card is added before filtering, and filtering runs before resizing, so no
        // URL rewrite or prefetch is spent on resources that get dropped.
        ensureTemplateCard(cards);
        filterInvalidCards(cards);
        resizeImages(cards);

        // Product cards become BaseProductEntity. Operate cards get a typed card data object
        // before applyFrom, chosen by template id: 1–2 pager, 3, 4 and 6 grid, 5 flow. Operate
        // cards with any other template id, and cards of neither kind, are left out of the result.
        if (cards != null && cards.size() > 0) {
            for (CardJsonObj each : cards) {
                if (each.isProductType()) {
                    base = new BaseProductEntity();
                    base.applyFrom(each);
                    result.add(base);
                } else if (each.isOperateType()) {
                    switch (each.card_template_id) {
                        case 1:
                        case 2: {
                            base = new PagerOperateEntity();
                            base.setCardData(new PagerOperateCardDATA());
                            base.applyFrom(each);
                            result.add(base);
                            break;
                        }
                        case 3:
                        case 4:
                        case 6: {
                            base = new GridOperateEntity();
                            base.setCardData(new GridOperateCardDATA());
                            base.applyFrom(each);
                            result.add(base);
                            break;
                        }
                        case 5: {
                            base = new FlowOperateEntity();
                            base.setCardData(new FlowOperateCardDATA());
                            base.applyFrom(each);
                            result.add(base);
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Rewrites image URLs in place and starts an async cache of each new URL. Sizes derive from
     * screen width; for example, a 1080 px screen gives pager images of 1080×417 (1080 × 0.387,
     * truncated). An exception silently ends the loop, so later cards keep their original URLs.
     */
    private void resizeImages(List<CardJsonObj> cards) {
        if (cards == null || cards.size() == 0) return ;

        try {
            for (CardJsonObj each : cards) {
                if (each.isOperateType()) {
                    switch (each.card_template_id) {
                        case 1:
                        case 2: {
                            int w = DeviceUtils.getScreenWidth(context);
                            int h = (int)(w * 0.387);
                            resizeBasicImages(each, w, h);
                            break;
                        }
                        case 3:
                        case 4:
                        case 6: {
                            int w = DeviceUtils.getScreenWidth(context);
                            int h = (int)(w * 0.387);
                            resizeLogo(each, w, h);

                            // Width is half the screen, or a third when there are exactly three
                            // resources. On a 1080 px screen that is 540 or 359 px, with the
                            // height fixed at 112 dp.
                            int w2 = (int)(DeviceUtils.getScreenWidth(context) * 0.5);
                            int h2 = DensityUtils.dpToPx(112.0f);
                            if (each.basic_resource_list.size() == 3)
                                w2 = (int)(DeviceUtils.getScreenWidth(context) * 0.333);

                            resizeBasicImages(each, w2, h2);
                            break;
                        }
                        case 5: {
                            resizeLogo(each, DensityUtils.dpToPx(72.0f), DensityUtils.dpToPx(72.0f));
                            // Each article tag image is requested at 26×14 dp.
                            for (ArticalResObj artEach : each.artical_resource_list) {
                                int resize = DensityUtils.dpToPx(26.0f);
                                String url = ImageUrlUtils.buildPngImageUrl(artEach.getTag_img_url(), resize, DensityUtils.dpToPx(14.0f), 0);
                                artEach.setTag_img_url(url);
                                CardImageHelper.cacheImageAsync(url);
                            }

                            // On a 1080 px screen this gives 673×324 (1080 × 0.624, then × 0.482,
                            // each truncated).
                            int w = (int)(DeviceUtils.getScreenWidth(context) * 0.624);
                            int h = (int)(w * 0.482);

                            resizeBasicImages(each, w, h);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) { }
    }

    private void resizeLogo(CardJsonObj each, int w, int h) {
        String url = ImageUrlUtils.buildPngImageUrl(each.logo_img_url, w, h, 0);
        each.setLogo_img_url(url);
        CardImageHelper.cacheImageAsync(url);
    }

    private void resizeBasicImages(CardJsonObj each, int w, int h) {
        String url;
        for (BasicResObj resObj : each.basic_resource_list) {
            url = ImageUrlUtils.buildPngImageUrl(resObj.getImg_url(), w, h, 0);
            resObj.setImg_url(url);
            CardImageHelper.cacheImageAsync(url);
        }
    }

    /**
     * Only operate cards are checked. Resources with an empty image URL are removed, and articles
     * missing a title or tag image are removed. The text "popup=1" is stripped from the links of
     * the remaining articles. The card itself is then removed if its template's rule fails;
     * unknown template ids pass. Removal goes through the iterators, so the list must support
     * Iterator.remove.
     */
    private void filterInvalidCards(List<CardJsonObj> cards) {
        if (cards == null || cards.size() == 0) return;

        for (Iterator<CardJsonObj> carIterator = cards.iterator(); carIterator.hasNext();) {
            CardJsonObj carEach = carIterator.next();
            if (carEach.isOperateType()) {
                Iterator<BasicResObj> basicIterator = carEach.basic_resource_list.iterator();
                while (basicIterator.hasNext()) {
                    if (StringUtil.isEmpty(basicIterator.next().getImg_url()))
                        basicIterator.remove();
                }

                Iterator<ArticalResObj> articalIterator = carEach.artical_resource_list.iterator();
                while (articalIterator.hasNext()) {
                    ArticalResObj art = articalIterator.next();
                    if (!StringUtil.isEmpty(art.getTitle()) && !StringUtil.isEmpty(art.getTag_img_url())) {
                        if (!StringUtil.isEmpty(art.getLink_url()) && art.getLink_url().contains("popup=1")) {
                            art.setLink_url(art.getLink_url().replaceAll("popup=1", ""));
                        }
                    } else {
                        articalIterator.remove();
                    }

                }

                switch (carEach.card_template_id) {
                    case 1:
                    case 2: {
                        if (isPagerEmpty(carEach)) carIterator.remove();
                        break;
                    }
                    case 3:
                    case 4:
                    case 6: {
                        if (isGridInvalid(carEach)) carIterator.remove();
                        break;
                    }
                    case 5: {
                        if (isFlowInvalid(carEach)) carIterator.remove();
                        break;
                    }
                }
            }
        }
    }

    private boolean isPagerEmpty(CardJsonObj each) {
        return each.basic_resource_list.size() == 0;
    }

    /**
     * A grid card needs a logo and 2 or 3 resources; for example, 4 resources make it invalid.
     */
    private boolean isGridInvalid(CardJsonObj each) {
        return StringUtil.isEmpty(each.logo_img_url) || each.basic_resource_list.size() < 2 || each.basic_resource_list.size() > 3;
    }

    /**
     * A flow card needs a logo, at least one resource and at least one article.
     */
    private boolean isFlowInvalid(CardJsonObj each) {
        return StringUtil.isEmpty(each.logo_img_url) || each.basic_resource_list.size() == 0 || each.artical_resource_list.size() == 0;
    }

    /**
     * 保存各自sheet卡片列表
     */
    @Override
    public synchronized void saveCards(long sheetTemplateId, long uid, List<CardJsonObj> cards) {
        // Stores the list as given; filtering and resizing happen on the next queryCards.
        cache.saveCardList(sheetTemplateId, uid, cards);
    }

    /**
     * 查询并获取该sheet待删除的卡片列表
     */
    @Override
    public synchronized List<CardDeleteJsonObj> queryDeletedCards(long sheetTemplateId, long uid) {
        return cache.loadDeletedCards(sheetTemplateId, uid);
    }

    /**
     * Loads a uid's records from the cache once and keeps that list in memory. hasCard and
     * updateCardState then mutate it and write it back.
     */
    private void ensureSheetRecords(long uid) {
        List<SheetRecordJsonObj> records = sheetRecords.get(uid);
        if (records == null) {
            records = cache.loadSheetRecords(uid);
            sheetRecords.put(uid, records);
        }
    }

    /**
     * @param sheetId   查询的sheet_id
     * @param uid       查询的sheet所对应的用户uid
     * @return          该sheet是否有记录
     */
    @Override
    public synchronized boolean hasCard(long sheetId, long uid) {
        ensureSheetRecords(uid);
        List<SheetRecordJsonObj> records = sheetRecords.get(uid);
        // The first record with this sheet id decides the result. An unknown sheet is registered
        // as having no records and saved, so a second call finds it and returns false without
        // saving again.
        for (SheetRecordJsonObj each : records) {
            if (each.user_sheet_id == sheetId) {
                return each.is_bill_record;
            }
        }
        records.add(new SheetRecordJsonObj(sheetId, false));
        cache.saveSheetRecords(uid, records);

        return false;
    }

    @Override
    public synchronized void updateCardState(long sheetId, long uid, boolean isBillRecord) {
        ensureSheetRecords(uid);
        LogManager.getLogger(TAG).log("==> set sheet_record_status user_sheet_id:" + sheetId + ", uid:" + uid + ", new_record_status:" + isBillRecord, new Object[0]);
        List<SheetRecordJsonObj> records = sheetRecords.get(uid);
        for (SheetRecordJsonObj each : records) {
            if (each.user_sheet_id == sheetId) {
                // The cache is written only when the flag changes or the sheet is new; repeating
                // the same value only logs.
                if (each.is_bill_record != isBillRecord) {
                    each.is_bill_record = isBillRecord;
                    cache.saveSheetRecords(uid, records);
                }
                return;
            }
        }
        records.add(new SheetRecordJsonObj(sheetId, isBillRecord));
        cache.saveSheetRecords(uid, records);
    }

}
