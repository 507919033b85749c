/*
 * Holds one bookkeeping bill: amounts, currency, category, location, reimbursement and sync data.
 * assignment copies a stored UserBillDb row into it, and applyVM turns that into a
 * BillItemViewModel for a list row. It looks up the category and reads currency settings from the
 * PresenterController singleton, and compares the bill's uid with UserSession. The constructors
 * that take a date string and totals build per-day summary rows instead. The display helpers turn
 * those into styled spans.
 */
package com.selravo.wjz.model.api;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.viewmodel.BillItemViewModel;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.logic.BillCatalogHelper;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.ui.view.SpanBuilder;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.MoneyUtils;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;

import java.util.ArrayList;

/**
 * 记账实体
 */
public class UserBill extends BaseModel {
    /**
     * Plain int values, while the direction field is a Short, so any comparison between them
     * unboxes and widens direction.
     */
    public static final int DIRECT_OUT = 0;
    public static final int DIRECT_IN = 1;
    private static final long serialVersionUID = 1L;
    private String multi_id;
    private String keywords_label;
    private Long id;
    private Long uid;
    private long user_sheet_id;
    private long cid;
    private Long created;
    private Long updated;
    /**
     * applyVM always shows cash with the app currency symbol. In the foreign-currency branch it is
     * shown next to ammount, which carries the bill's own currency symbol.
     */
    private Double cash;
    private Long cash_time;
    private int baoxiao_allow;
    private Short baoxiao_had;
    private String pic;
    private Short direction;
    private String content;
    private Long catelog1;
    private Integer way;
    private Double lng;
    private Double lat;
    private String keywords;
    private String uuid;
    private String client;
    private String remark;
    private String sound;
    private int status;
    private String poi;
    private String address;

    private String currency; //货币编码
    private Double exchange; //汇率
    /**
     * Read by applyVM only when the bill's currency is neither blank nor the default. It is then
     * printed with the symbol of the bill's currency.
     */
    private Double ammount;
    private Double cash_ammount;
    private String jz_currency;
    private int syncstatus;
    private Long member_id;
    private Long pay_channel_id;
    private long user_sheet_child_id;
    /**
     * The example flags are never filled by assignment, so they stay false unless the setters are
     * called.
     */
    private boolean isExample;
    private boolean isChildShhetExample;
    private String city;
    public boolean isExample() {
        return isExample;
    }

    public void setExample(boolean example) {
        isExample = example;
    }

    public void setExampleChildSheet(boolean exampleChildSheet) {
        isChildShhetExample = exampleChildSheet;
    }

    public boolean isChildShhetExample() {
        return isChildShhetExample;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public long getUser_sheet_child_id() {
        return user_sheet_child_id;
    }

    public void setUser_sheet_child_id(long user_sheet_child_id) {
        this.user_sheet_child_id = user_sheet_child_id;
    }

    public long getUser_sheet_id() {
        return user_sheet_id;
    }

    public void setUser_sheet_id(long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public String getKeywords_label() {
        return keywords_label;
    }

    public void setKeywords_label(String keywords_label) {
        this.keywords_label = keywords_label;
    }

    public String getMulti_id() {
        return multi_id;
    }

    public void setMulti_id(String multi_id) {
        this.multi_id = multi_id;
    }

    private Integer bill_mode;

    public Integer getBill_mode() {
        return bill_mode;
    }

    public void setBill_mode(Integer bill_mode) {
        this.bill_mode = bill_mode;
    }

    public Double getCash_ammount() {
        return cash_ammount;
    }

    public void setCash_ammount(Double cash_ammount) {
        this.cash_ammount = cash_ammount;
    }

    public String getJz_currency() {
        return jz_currency;
    }

    public void setJz_currency(String jz_currency) {
        this.jz_currency = jz_currency;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

    public Long getMember_id() {
        return member_id;
    }

    public void setMember_id(Long member_id) {
        this.member_id = member_id;
    }

    public Long getPay_channel_id() {
        return pay_channel_id;
    }

    public void setPay_channel_id(Long pay_channel_id) {
        this.pay_channel_id = pay_channel_id;
    }

    public Double getAmmount() {
        return ammount;
    }

    public void setAmmount(Double ammount) {
        this.ammount = ammount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Double getExchange() {
        return exchange;
    }

    public void setExchange(Double exchange) {
        this.exchange = exchange;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    private int clientSelfUserType; /*存客户端的自定义字段*/
    private Double clientSelfUserdayIncome; /*存客户端 查询界面需要显示的每日的总收入*/
    private String clientSelfUserDate;   //存客户端的自定义日期
    private boolean isNewAddOrAlter = false; // 判断是 添加，修改 相同屏幕
    /**
     * The category names and codes are not copied by assignment. They stay null unless the setters
     * are called.
     */
    private String catelog1_name;

    public String getCatelog1_name() {
        return catelog1_name;
    }

    public void setCatelog1_name(String catelog1_name) {
        this.catelog1_name = catelog1_name;
    }

    public String getCatelog2_name() {
        return catelog2_name;
    }

    public void setCatelog2_name(String catelog2_name) {
        this.catelog2_name = catelog2_name;
    }

    public String getCatelog1_code() {
        return catelog1_code;
    }

    public void setCatelog1_code(String catelog1_code) {
        this.catelog1_code = catelog1_code;
    }

    public String getCatelog2_code() {
        return catelog2_code;
    }

    public void setCatelog2_code(String catelog2_code) {
        this.catelog2_code = catelog2_code;
    }

    private String catelog2_name;
    private String catelog1_code;
    private String catelog2_code;

    private String user_pay_channel_name; // 支付方式

    public String getUser_pay_channel_name() {
        return user_pay_channel_name;
    }

    public void setUser_pay_channel_name(String user_pay_channel_name) {
        this.user_pay_channel_name = user_pay_channel_name;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    /**
     * Used before assignment, which then fills the persisted fields.
     */
    public UserBill() {
    }

    /**
     * The first argument is stored as the summary date string. The type stays 0 and the daily
     * income stays null, so getCostAndIncome shows income as "0.00".
     */
    public UserBill(String types, Double dayMoney) {
        this.clientSelfUserDate = types;
        this.cash = dayMoney;
    }

    /**
     * Summary row without an income total. clientSelfUserdayIncome stays null and is shown as
     * "0.00".
     */
    public UserBill(int clientSelfUserType, String clientSelfUserDate, Double cash) {
        this.clientSelfUserType = clientSelfUserType;
        this.clientSelfUserDate = clientSelfUserDate;
        this.cash = cash;
    }


    /**
     * Summary row that carries both the day's spending in cash and the day's income. The two are
     * later combined by getCostAndIncome and getCostAndIncomeForSearchResult.
     */
    public UserBill(int clientSelfUserType, String clientSelfUserDate, Double cash, Double clientSelfUserdayIncome) {
        this.clientSelfUserType = clientSelfUserType;
        this.clientSelfUserDate = clientSelfUserDate;
        this.cash = cash;
        this.clientSelfUserdayIncome = clientSelfUserdayIncome;
    }

    public int getClientSelfUserType() {
        return clientSelfUserType;
    }

    public void setClientSelfUserType(int clientSelfUserType) {
        this.clientSelfUserType = clientSelfUserType;
    }

    public Double getClientSelfUserdayIncome() {
        return clientSelfUserdayIncome;
    }

    public String getClientSelfUserDate() {
        return clientSelfUserDate;
    }

    public void setClientSelfUserDate(String clientSelfUserDate) {
        this.clientSelfUserDate = clientSelfUserDate;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public ArrayList<BillLabel> getBill_label_list() {
        return bill_label_list;
    }

    public void setBill_label_list(ArrayList<BillLabel> bill_label_list) {
        this.bill_label_list = bill_label_list;
    }

    /**
     * Null unless set. assignment does not fill it from the database row.
     */
    private ArrayList<BillLabel> bill_label_list;

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Double getCash() {
        return cash;
    }

    public void setCash(Double cash) {
        this.cash = cash;
    }

    public Long getCash_time() {
        return cash_time;
    }

    public void setCash_time(Long cash_time) {
        this.cash_time = cash_time;
    }

    public int getBaoxiao_allow() {
        return baoxiao_allow;
    }

    public void setBaoxiao_allow(int baoxiao_allow) {
        this.baoxiao_allow = baoxiao_allow;
    }

    public Short getBaoxiao_had() {
        return baoxiao_had;
    }

    public void setBaoxiao_had(Short baoxiao_had) {
        this.baoxiao_had = baoxiao_had;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public Short getDirection() {
        return direction;
    }

    public void setDirection(Short direction) {
        this.direction = direction;
    }

    public Long getCatelog1() {
        return catelog1;
    }

    public void setCatelog1(Long catelog1) {
        this.catelog1 = catelog1;
    }

    public Integer getWay() {
        return way;
    }

    public void setWay(Integer way) {
        this.way = way;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * A null or zero cash returns the literal "0.00" without calling MoneyUtils. Any other value,
     * including a negative one, goes through MoneyUtils.toFriendlyText.
     */
    public String getCostFriendlyTxt() {
        return getCash() == null || getCash().doubleValue() == 0 ? "0.00" : MoneyUtils.toFriendlyText(getCash().doubleValue());
    }

    /**
     * Gives the same result as getCostFriendlyTxt, written with an early return.
     */
    public String getCostOrIncomeFriendlyTxt() {

        if (getCash() == null || getCash().doubleValue() == 0) {
            return "0.00";
        }
        return MoneyUtils.toFriendlyText(getCash().doubleValue());
    }


    /**
     * Works only on the summary date string, so it needs an object built by a summary constructor
     * or given setClientSelfUserDate.
     */
    public String getOnlyShowDay() {
        return DateHelper.getLastTwoChars(getClientSelfUserDate());
    }

    /**
     * Both lines come from the summary date string. DateHelper supplies the relative day label,
     * shown in the big number style, and the Chinese year-month text, shown in the small style.
     */
    public SpannableStringBuilder getOnlyShowYearMonthAndTopWeek(Context context) {
        String dayLabel = DateHelper.getRelativeDayLabel(getClientSelfUserDate());
        String yearMonth = DateHelper.formatYearMonthChinese(getClientSelfUserDate());
        return SpanBuilder.buildTwoLineStyledSpan(context, dayLabel, R.style.txt_big_number_style, yearMonth, R.style.txt_small_number_style);
    }

    /**
     * Builds a two-line span with income on top and cost below, each prefixed by symbol. For
     * example, cash null and income 12.5 give cost "0.00" and income from toFriendlyText(12.5).
     * Only the cost line is wrapped in bidi marks.
     */
    public SpannableStringBuilder getCostAndIncome(Context context, String symbol) {
        // Both values are always overwritten below. The null start is never returned.
        String costStr = null;
        String incomeStr = null;
        costStr = getCash() == null || getCash().doubleValue() == 0 ? "0.00" : MoneyUtils.toFriendlyText(getCash().doubleValue());
        incomeStr = getClientSelfUserdayIncome() == null || getClientSelfUserdayIncome().doubleValue() == 0 ? "0.00" :
                MoneyUtils.toFriendlyText(getClientSelfUserdayIncome().doubleValue());
        return SpanBuilder.buildTwoLineStyledSpan(context, symbol + incomeStr,
                R.style.txt_income_number_style, StringUtil.wrapWithBidiMarks(symbol + costStr),
                R.style.txt_cost_number_style);
    }

    /**
     * For search results, a day with only one non-zero side shows a single big line in that side's
     * style. Otherwise it shows the two-line layout. For example, cash 30 with income null gives
     * one cost line, and cash 0 with income 0 gives two "0.00" lines. No bidi wrapping is applied
     * here.
     */
    public SpannableStringBuilder getCostAndIncomeForSearchResult(Context context, String symbol) {

        String incomeStr = "0.00";
        String costStr = "0.00";

        if (getCash() != null && getCash().doubleValue() != 0) {
            costStr = MoneyUtils.toFriendlyText(getCash().doubleValue());
        }
        if (getClientSelfUserdayIncome() != null && getClientSelfUserdayIncome().doubleValue() != 0) {
            incomeStr = MoneyUtils.toFriendlyText(getClientSelfUserdayIncome().doubleValue());
        }

        // The decision compares the formatted strings, not the raw numbers, so it follows whatever
        // the zero checks above produced.
        if ("0.00".equals(incomeStr) && !"0.00".equals(costStr)) {
            return SpanBuilder.buildStyledSpan(context, symbol + costStr, R.style.txt_cost_number_style_only_big);
        } else if (!"0.00".equals(incomeStr) && "0.00".equals(costStr)) {
            return SpanBuilder.buildStyledSpan(context, symbol + incomeStr, R.style.txt_income_number_style_only_big);
        }
        return SpanBuilder.buildTwoLineStyledSpan(context, symbol + incomeStr,
                R.style.txt_income_number_style, symbol + costStr, R.style.txt_cost_number_style);
    }

    /**
     * Lists a subset of the fields. Currency, exchange, ammount, cash_ammount, sync status,
     * member, pay channel, sheet ids, multi_id, bill_mode and city are not printed.
     */
    @Override
    public String toString() {
        return "UserBill{" +
                "id=" + id +
                ", created=" + created +
                ", updated=" + updated +
                ", uid=" + uid +
                ", cash=" + cash +
                ", cash_time=" + cash_time +
                ", baoxiao_allow=" + baoxiao_allow +
                ", baoxiao_had=" + baoxiao_had +
                ", pic='" + pic + '\'' +
                ", direction=" + direction +
                ", content='" + content + '\'' +
                ", catelog1=" + catelog1 +
                ", way=" + way +
                ", lng=" + lng +
                ", lat=" + lat +
                ", keywords='" + keywords + '\'' +
                ", uuid='" + uuid + '\'' +
                ", client='" + client + '\'' +
                ", remark='" + remark + '\'' +
                ", sound='" + sound + '\'' +
                ", poi='" + poi + '\'' +
                ", status=" + status +
                ", clientSelfUserType=" + clientSelfUserType +
                ", clientSelfUserdayIncome=" + clientSelfUserdayIncome +
                ", clientSelfUserDate='" + clientSelfUserDate + '\'' +
                ", catelog1_name='" + catelog1_name + '\'' +
                ", catelog2_name='" + catelog2_name + '\'' +
                ", catelog1_code='" + catelog1_code + '\'' +
                ", catelog2_code='" + catelog2_code + '\'' +
                ", address='" + address + '\'' +
                ", bill_label_list=" + bill_label_list +
                ", isNewAddOrAlter=" + isNewAddOrAlter +
                '}';
    }

    /**
     * Copies the stored row's columns into this bill and returns this, so new
     * UserBill().assignment(row) works in one expression. The uuid, category names and codes,
     * label list, summary fields and example flags are not touched, so they keep earlier values.
     */
    public UserBill assignment(UserBillDb userBillDb) {
        this.id = userBillDb.getId();
        this.uid = userBillDb.getUid();
        this.user_sheet_id = userBillDb.getUser_sheet_id();
        this.cid = userBillDb.getCid();
        this.created = userBillDb.getCreated();
        this.updated = userBillDb.getUpdated();
        this.cash = userBillDb.getCash();
        this.cash_time = userBillDb.getCash_time();
        this.baoxiao_allow = userBillDb.getBaoxiao_allow();
        this.baoxiao_had = userBillDb.getBaoxiao_had();
        this.pic = userBillDb.getPic();
        this.direction = userBillDb.getDirection();
        this.content = userBillDb.getContent();
        this.catelog1 = userBillDb.getCatelog1();
        this.way = userBillDb.getWay();
        this.lng = userBillDb.getLng();
        this.lat = userBillDb.getLat();
        this.keywords = userBillDb.getKeywords();
        this.remark = userBillDb.getRemark();
        this.client = userBillDb.getClient();
        this.sound = userBillDb.getSound();
        this.status = userBillDb.getStatus();
        this.poi = userBillDb.getPoi();
        this.keywords_label = userBillDb.getKeywords_label();
        this.address = userBillDb.getAddress();
        this.multi_id = userBillDb.getMulti_id();
        this.bill_mode = userBillDb.getBill_mode();
        this.currency = userBillDb.getCurrency();
        this.exchange = userBillDb.getExchange();
        this.ammount = userBillDb.getAmmount();
        this.cash_ammount = userBillDb.getCash_ammount();
        this.jz_currency = userBillDb.getJz_currency();
        this.syncstatus = userBillDb.getSyncstatus();
        // The row's column names differ from the field names here. user_member_id goes to
        // member_id, and user_pay_channel_id goes to pay_channel_id.
        this.member_id = userBillDb.getUser_member_id();
        this.pay_channel_id = userBillDb.getUser_pay_channel_id();
        this.user_pay_channel_name = userBillDb.getUser_pay_channel_name();
        this.user_sheet_child_id = userBillDb.getUser_sheet_child_id();
        this.city = userBillDb.getCity();
        return this;
    }

    /**
     * Creates a new view model on every call and fills it from this bill. It also reads the
     * presenter's current sheet and currency and the session uid, so the result depends on app
     * state at call time.
     */
    public BillItemViewModel applyVM() {
        BillItemViewModel viewModel = new BillItemViewModel();
        viewModel.pic.setValue(this.getPic());
        // The category is looked up by the presenter's current sheet id rather than this bill's
        // user_sheet_id. The bill is therefore matched against the sheet that is currently
        // selected.
        UserSheetCatalogDb userSheetCatalogDb = BillCatalogHelper.getCatalogById(PresenterController.getInstance().getCurrentSheetId(), getCatelog1());
        viewModel.catelogName.setValue(userSheetCatalogDb == null ? null : userSheetCatalogDb.getName());
        // When no category is found, the icon is resolved from an empty code and the name is set
        // to null.
        int iconRes = BillCatalogHelper.getCatalogIconRes(userSheetCatalogDb != null ? userSheetCatalogDb.getIcon_code() : "");
        viewModel.catelogIcon.set(iconRes);
        viewModel.content.setValue(getContent());
        viewModel.remark.setValue(getRemark());
        // Only the value 1 counts as allowed. 0 and any other value show as not allowed.
        viewModel.baoxiaoAllow.set(getBaoxiao_allow() == 1);
        viewModel.baoxiaoHad.set(getBaoxiao_had());
        String currencyCode = PresenterController.getInstance().getCurrency();
        String currencySymbol = PresenterController.getInstance().getCurrencySymbol(currencyCode);
        // A blank or default currency shows only cash with the app symbol and clears cashText.
        // Otherwise, for example with ammount 10 and cash 70, amountText is the bill's symbol plus
        // format(10) and cashText is the app symbol plus format(70).
        if (BillCatalogHelper.isBlankOrDefaultCurrency(getCurrency())) {
            viewModel.amountText.setValue(currencySymbol + MoneyUtils.format(getCash()));
            viewModel.cashText.setValue(null);
        } else {
            String billCurrencySymbol = PresenterController.getInstance().getCurrencySymbol(getCurrency());
            viewModel.amountText.setValue(billCurrencySymbol + MoneyUtils.format(getAmmount()));
            viewModel.cashText.setValue(currencySymbol + MoneyUtils.format(getCash()));
        }
        // Bills from another user show that user's uid as text. The current user's own bills leave
        // the name null.
        if (getUid() != UserSession.getInstance().getUid()) {
            viewModel.userName.setValue(getUid() + "");
        } else {
            viewModel.userName.setValue(null);
        }
        return viewModel;
    }
}
