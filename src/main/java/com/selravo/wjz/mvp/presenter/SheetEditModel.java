/*
 * Holds the editable settings of a user sheet as observable fields for binding, with theme id and
 * background color kept in private fields, and compares them with the sheet it was built from. The
 * constructor copies values from the given sheet and resolves the theme and currency display names
 * through caches. A null sheet leaves the fields empty. isChanged reports whether month start,
 * name, theme or currency differ. buildUpdatedSheet returns a clone that carries the differing
 * values. Both of these read the original sheet, its name and the currency field, so they need all
 * three to be non-null.
 */
package com.selravo.wjz.mvp.presenter;

import android.databinding.ObservableField;
import android.databinding.ObservableInt;

import com.selravo.wjz.bill.query.CountryExchangeCache;
import com.selravo.wjz.bill.query.ThemeCache;
import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.greendao.ThemeDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.utils.StringUtil;

public class SheetEditModel extends BaseModel2 {

    public ObservableInt begin_of_month = new ObservableInt();

    public ObservableField<String> sheetName = new ObservableField<>(); //账目名称

    public ObservableField<String> date = new ObservableField<>(); //月日

    public ObservableField<String> currency = new ObservableField<>(); //货币符号

    public ObservableField<String> currencyName = new ObservableField<>(); //货币名称

    public ObservableField<String> themeName = new ObservableField<>(); //皮肤名称

    private Long sheetId ;  //账目ID

    private Long themeId ; //皮肤id

    private String bgColor ; //背景颜色

    private UserSheetDb sheet;

    public SheetEditModel(UserSheetDb sheetDb) {
        sheet = sheetDb;
        if (sheet != null){
            sheetId = sheet.getId();
            themeId = sheet.getTheme_id();
            bgColor = sheet.getBg_color();
            sheetName.set(sheet.getName());
            currency.set(sheet.getCurrency());
            begin_of_month.set(sheet.getBegin_of_month());
            ThemeDb theme = ThemeCache.getInstance().getById(sheet.getTheme_id());
            if (theme != null){
                themeName.set(theme.getName());
            }
        }

        // This runs even without a sheet. With an empty currency, it leaves currencyName unset.
        updateCurrencyName();
    }

    public void updateCurrencyName() {
        if (StringUtil.isNotEmpty(currency.get())) {
            CountryExchangeDb countryExchange = CountryExchangeCache.getInstance().getCommonByCurrency(currency.get());
            if (countryExchange != null) {
                // The display text is the currency name followed by its symbol in full-width
                // parentheses. If no common entry matches, currencyName keeps its previous value.
                currencyName.set(countryExchange.getCurrency_name() + "（" + countryExchange.getCurrency_symbol() + "）");
            }
        }
    }

    @Override
    public long getSheetId() {
        // Returns 0 when there is no sheet id.
        return sheetId == null ? 0 : sheetId;
    }

    public Long getThemeId() {
        // Returns 1 when no theme id is held.
        return themeId == null ? 1 : themeId;
    }

    public void setThemeId(Long themeId) {
        this.themeId = themeId;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setSheetName(String sheetName) {
        this.sheetName.set(sheetName);
    }

    public String getCurrency() {
        return currency.get();
    }

    public UserSheetDb getSheet() {
        return sheet;
    }

    public void setDate(String date) {
        this.date.set(date);
    }

    public void setThemeName(String themeName) {
        this.themeName.set(themeName);
    }

    /**
     * Sets both fields directly, without the cache lookup that updateCurrencyName does.
     */
    public void setCurrency(String currency, String currencyName) {
        this.currency.set(currency);
        this.currencyName.set(currencyName);
    }

    public UserSheetDb buildUpdatedSheet() {
        // Works on a clone so the original sheet stays the baseline for later isChanged calls.
        UserSheetDb target = sheet.clone();
        boolean changed = false;

        if (sheet.getBegin_of_month() != begin_of_month.get()) {
            target.setBegin_of_month(begin_of_month.get());
            changed = true;
        }

        if (!sheet.getName().equals(sheetName.get())) {
            target.setName(sheetName.get());
            changed = true;
        }
        // This comparison handles null: a null themeId counts as a change only when the sheet has
        // a theme id. bgColor is copied only together with a theme change, so setBgColor alone
        // does not reach the result.
        if (themeId == null ? sheet.getTheme_id() != null : !themeId.equals(sheet.getTheme_id())) {
            target.setTheme_id(themeId);
            target.setBg_color(bgColor);
            changed = true;
        }
        if (!currency.get().equals(sheet.getCurrency())) {
            target.setCurrency(currency.get());
            changed = true;
        }

        // Sync status 9 becomes 1 only when some field changed; other statuses are left as they
        // are.
        if (changed && target.getSyncstatus() == 9) {
            target.setSyncstatus(1);
        }
        return target;
    }

    /**
     * Runs the same four checks as buildUpdatedSheet, so the two must stay in step. date and
     * themeName are not compared.
     */
    public boolean isChanged() {
        boolean changed = false;

        if (sheet.getBegin_of_month() != begin_of_month.get()) {
            changed = true;
        }

        if (!sheet.getName().equals(sheetName.get())) {
            changed = true;
        }
        if (themeId == null ? sheet.getTheme_id() != null : !themeId.equals(sheet.getTheme_id())) {
            changed = true;
        }
        if (!currency.get().equals(sheet.getCurrency())) {
            changed = true;
        }

        return changed;
    }

    public long getSheetTempleteId() {
        // Returns -1 when built without a sheet.
        return sheet != null ? sheet.getSheet_templete_id():-1;
    }
}
