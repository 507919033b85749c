/*
 * Builds the labelled tiles for a sheet's home header. The sheet's template supplies a config
 * string, and parseSheetKeys turns it into an ordered key map that is cached per template id. Each
 * load fills the map's values by calling createItem per key; createItem runs the bill and budget
 * queries at once and wraps the formatted text in a LabelProvider. querySheetMap rebuilds every
 * tile, while refreshSheetMap rebuilds only keys "11" and "13". Both query on a background thread
 * and deliver on the main thread, and the callback receives the cached map object itself, so a
 * later load for the same template replaces values in the map it was given.
 */
package com.selravo.wjz.home.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.selravo.wjz.R;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.SheetTempleteCache;
import com.selravo.wjz.bill.query.UserBudgetStore;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.budget.cache.SheetBudgetStatusCache;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.base.LabelProvider;
import com.selravo.wjz.home.contract.card.UserSheetContract;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.ui.view.SpanBuilder;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.MoneyUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HomeItemPresenter implements UserSheetContract.UserSheetModel {
	private Context context;
	/**
	 * Keyed by template id. Each value keeps the parsed key order and holds the tiles from the
	 * latest load for any sheet that uses that template.
	 */
	private ConcurrentHashMap<Long, LinkedHashMap<String, LabelProvider>> cache = new ConcurrentHashMap<>();
	/**
	 * Supplies the per-sheet budget switch read in createBudgetItem.
	 */
	private SheetBudgetStatusCache budgetHelper;

	public HomeItemPresenter(Context context, SheetBudgetStatusCache budgetHelper) {
		this.context = context;
		this.budgetHelper = budgetHelper;
	}

	@Override
	public void run() {

	}

	@SuppressLint("StaticFieldLeak")
	@Override
	public void querySheetMap(final long sheetId, final String month, final UserSheetContract.UserSheetMapCallback callback) {
		new AsyncTask<Void, Void, Map<String, LabelProvider>>() {
			@Override
			protected Map<String, LabelProvider> doInBackground(Void... params) {
				return loadSheetMap(params);
			}

			@Override
			protected void onPostExecute(Map<String, LabelProvider> sheetMap) {
				deliverSheetMap(sheetMap);
			}

			// Returns null when the sheet or its template is missing, or when the template's
			// config yields no keys.
			protected Map<String, LabelProvider> loadSheetMap(Void... params){
				Map<String, LabelProvider> sheetMap = null;
				UserSheetDb sheetDb = UserSheetRepository.getInstance().findById(sheetId);
				if (sheetDb != null) {
					long templeteId = sheetDb.getSheet_templete_id();
					sheetMap  = findCachedItems(templeteId);
					if (sheetMap == null) {
						SheetTempleteDb templete = SheetTempleteCache.getInstance().findById(templeteId);
						if (templete == null)
							return sheetMap;
						sheetMap = parseSheetKeys(templete.getHome_head());
						if (sheetMap == null)
							return sheetMap;
						// The cast holds because parseSheetKeys builds a LinkedHashMap, so the
						// cached entry keeps the config order.
						cache.put(templeteId, (LinkedHashMap<String,LabelProvider>)sheetMap);
					}

					// Putting an existing key only replaces its value, so the iteration is not
					// disturbed. Keys that createItem has no branch for, such as "3" or "22", end
					// up with a null value.
					for (Map.Entry<String, LabelProvider> entry : sheetMap.entrySet()) {
						String itemKey = entry.getKey();
						sheetMap.put(itemKey, createItem(itemKey, sheetId, templeteId, month));
					}
				}
				return sheetMap;
			}

			protected void deliverSheetMap(Map<String, LabelProvider> sheetMap) {
				if (callback != null)
					callback.onSheetMapLoaded(sheetMap);
			}
		}.execute();
	}

	@Override
	public void refreshSheetMap(final long sheetId, final String month, final UserSheetContract.UserSheetMapCallback callback) {
		new AsyncTask<Void, Void, Map<String, LabelProvider>> () {
			@Override
			protected Map<String, LabelProvider> doInBackground(Void... params) {
				return loadSheetMap(params);
			}

			@Override
			protected void onPostExecute(Map<String, LabelProvider> sheetMap) {
				deliverSheetMap(sheetMap);
			}

			// Same lookup as in querySheetMap. On a first load for a template, keys other than
			// "11" and "13" stay null, because no earlier load filled them.
			protected Map<String, LabelProvider> loadSheetMap(Void... params) {
				Map<String, LabelProvider> sheetMap = null;
				UserSheetDb sheetDb = UserSheetRepository.getInstance().findById(sheetId);
				if (sheetDb != null) {
					long templeteId = sheetDb.getSheet_templete_id();
					sheetMap = findCachedItems(templeteId);
					if(sheetMap == null) {
						SheetTempleteDb templete = SheetTempleteCache.getInstance().findById(templeteId);
						if(templete == null)
							return sheetMap;
						sheetMap = parseSheetKeys(templete.getHome_head());
						if(sheetMap == null)
							return sheetMap;
						cache.put(templeteId, (LinkedHashMap<String, LabelProvider>)sheetMap);
					}
					// only the budget items are rebuilt on refresh
					for(Map.Entry<String, LabelProvider> entry : sheetMap.entrySet()) {
						String itemKey = entry.getKey();
						if(TextUtils.equals(itemKey, "11")|| TextUtils.equals(itemKey, "13"))
							sheetMap.put(itemKey, createItem(itemKey, sheetId, templeteId, month));
					}
				}
				return  sheetMap;
			}

			protected void deliverSheetMap(Map<String, LabelProvider> sheetMap) {
				if(callback != null)
					callback.onSheetMapLoaded(sheetMap);

			}
		}.execute();
	}

	/**
	 * Maps a tile key to its builder, and a key with no branch here yields null.
	 */
	private LabelProvider createItem(String template, long sheetId, long templeteId, String month) {
		LabelProvider item = null;
		if(TextUtils.equals(template, "1"))
			item = createMonthExpenseItem(sheetId, month);
		else if(TextUtils.equals(template, "21"))
			item = createMonthIncomeItem(sheetId, month);
		else if(TextUtils.equals(template, "12"))
			item = createBalanceItem(sheetId, month);
		else if(TextUtils.equals(template, "11")
				|| TextUtils.equals(template, "13"))
			item = createBudgetItem(sheetId, templeteId, month, template);
		else if(TextUtils.equals(template, "23"))
			item = createCountItem(sheetId);
		else if(TextUtils.equals(template, "2"))
			item = createExpenseTotalItem(sheetId);
		return item;
	}

	private LabelProvider createExpenseTotalItem(final long sheetId) {
		// Summed once, with no month range passed, when the tile is created on the background
		// thread. getTitle only formats the stored value, and the tile has no subtitle.
		final double total = BillDao.getInstance().sumCash(sheetId, 0, true);
		return new LabelProvider() {
			@Override
			public CharSequence getTitle() {
				return SpanBuilder.buildTwoLineStyledSpan(context, "支出",
						R.style.txt_budget_cost_income_topstyle_white, MoneyUtils.formatAmount(MoneyUtils.roundAmount(total)),
						R.style.txt_budget_cost_income_bottomstyle_white);
			}

			@Override
			public String getSubtitle() {
				return null;
			}
		};
	}

	private LabelProvider createCountItem(final long sheetId) {
		// Counted once at creation, and the tile has no subtitle.
		final int count = BillDao.getInstance().countBills(sheetId, 0l);
		return new LabelProvider() {
			@Override
			public CharSequence getTitle() {
				return SpanBuilder.buildTwoLineStyledSpan(context, "笔数",
						R.style.txt_budget_cost_income_topstyle_white, String.valueOf(count),
						R.style.txt_budget_cost_income_bottomstyle_white);
			}

			@Override
			public String getSubtitle() {
				return null;
			}
		};
	}

	/**
	 * Builds tile "11" or "13" from expense and income totals and the budget record. Example for
	 * "11" with the budget switch on and a record of status 1 and budget 500: a cost total of 650
	 * gives 500 - 650 = -150, so the top text is "预算超支" and the bottom shows the absolute value
	 * 150. A cost of 300 gives "预算余额" with 200.
	 */
	private LabelProvider createBudgetItem(long sheetId, long templeteId, final String month, final String template) {
		final double total_cost;
		final double total_income;
		// template 5 sums the whole sheet, the others only the given month
		if(templeteId == 5L) {
			total_cost = BillDao.getInstance().sumCash(sheetId, 0, true);
			total_income = BillDao.getInstance().sumCash(sheetId, 0, false);
		}else {
			// The month is parsed with the pattern "yyyyMM", so callers must pass it in that form.
			long startDate = DateHelper.getCurrentMonthStartMillis(month, "yyyyMM");
			long endDate = DateHelper.getCurrentMonthEndMillis(month, "yyyyMM");
			total_cost = BillDao.getInstance().sumCashBetween(0, startDate, endDate, true);
			total_income = BillDao.getInstance().sumCashBetween(0, startDate, endDate, false);
		}

		final boolean budgetStatus;
		Double budget;
		UserBudgetDb budgetDb = null;
		// templates 2, 8 and 1 read the month's budget and honour the sheet's budget switch
		if(templeteId == 2L || templeteId == 8L || templeteId == 1L) {
			budgetStatus = budgetHelper.isBudgetOn(PresenterController.getInstance().getCurrentSheetId());
			budgetDb = UserBudgetStore.getInstance().findBudgetByMonth(0, month);
		}else {
			budgetStatus = true;
			budgetDb = UserBudgetStore.getInstance().findBudget(0);
		}

		final boolean isDataExist;
		int budget_status = 0;
		budget = null;
		if(budgetDb != null) {
			isDataExist = true;
			budget_status = budgetDb.getStatus();
			budget = budgetDb.getBudget();
		}else {
			isDataExist = false;
		}

		boolean isOpen=false;
		String topInfo ="";
		String bottomInfo =null;
		// Only status 1 counts as an open budget; with no record the status stays 0.
		final boolean isBudgetOpen = (budget_status == 1);
		if(TextUtils.equals(template, "11")) {
			// With the switch off, tile "11" falls back to income minus cost under "收支差额".
			if(!budgetStatus) {
				topInfo = "收支差额";
				bottomInfo = MoneyUtils.formatAmount(MoneyUtils.roundAmount(total_income-total_cost));
				isOpen = true;
			}else {
				if(isDataExist) {
					if(isBudgetOpen) {
						if(budget == 0) {
							topInfo = "预算\n未设置";
						}else {
                            Double shengyu = budget- total_cost;
                            if(shengyu < 0) {
                                topInfo = "预算超支";
                            }else {
                                topInfo = "预算余额";
                            }
                            bottomInfo = MoneyUtils.formatAmount(MoneyUtils.roundAmount(Math.abs(shengyu)));
                            isOpen = true;
                        }
					}else {
						topInfo = "收支差额";
						bottomInfo = MoneyUtils.formatAmount(MoneyUtils.roundAmount(total_income-total_cost));
						isOpen = true;
					}
				}else {
					topInfo = "预算\n未设置";
				}
			}
		}else if(TextUtils.equals(template, "13")) {
			// Unlike "11", tile "13" ignores the switch and checks for a zero budget before the
			// status. A zero budget therefore shows "预算\n未设置" even when the budget is open.
			if(isDataExist) {
				if(budget == 0) {
					topInfo = "预算\n未设置";
				}else if(isBudgetOpen) {
                    Double shengyu = budget- total_cost;
                    if(shengyu < 0) {
                        topInfo = "预算超支";
                    }else {
                        topInfo = "预算余额";
                    }
                    bottomInfo = MoneyUtils.formatAmount(MoneyUtils.roundAmount(Math.abs(shengyu)));
                    isOpen = true;
				}else {
					isOpen = false;
					topInfo="预算\n未设置";
				}
			}else {
				isOpen = false;
				topInfo = "预算\n未设置";
			}
		}else {
			// Reached only for keys other than "11" and "13", which createItem never passes here.
			return null;
		}
		// Copied into finals so the anonymous provider can capture them.
		final String textTop = topInfo;
		final String textBottom = bottomInfo;
		final boolean isOpenBudget = isOpen;
		return new LabelProvider() {

			@Override
			public CharSequence getTitle() {
				// Open tiles get the two-line styled span, and the others return plain text. Every
				// closed path leaves the bottom text null, so that plain text is the top text
				// alone.
				return isOpenBudget? SpanBuilder.buildTwoLineStyledSpan(context, textTop,
						R.style.txt_budget_cost_income_topstyle_white, textBottom,
						R.style.txt_budget_cost_income_bottomstyle_white) :
						textTop + (TextUtils.isEmpty(textBottom)? "" : "\n" + textBottom);
			}

			@Override
			public String getSubtitle() {
				return month;
			}

		};
	}

	private LabelProvider createBalanceItem(long sheetId, final String month) {
		// Income minus cost for the month, formatted once. A negative difference is passed to the
		// formatter as it is.
		long startDate = DateHelper.getCurrentMonthStartMillis(month, "yyyyMM");
		long endDate = DateHelper.getCurrentMonthEndMillis(month, "yyyyMM");
		double total_cost = BillDao.getInstance().sumCashBetween(0, startDate, endDate, true);
		double total_income = BillDao.getInstance().sumCashBetween(0, startDate, endDate, false);
		final String field = MoneyUtils.formatAmount(MoneyUtils.roundAmount(total_income-total_cost));
		return new LabelProvider() {
			@Override
			public CharSequence getTitle() {
				return SpanBuilder.buildTwoLineStyledSpan(context, "收支差额",
						R.style.txt_budget_cost_income_topstyle_white, field,
						R.style.txt_budget_cost_income_bottomstyle_white);}

			@Override
			public String getSubtitle() {
				return month;
			}
		};
	}

	private LabelProvider createMonthIncomeItem(long sheetId, final String month) {
		long startDate = DateHelper.getCurrentMonthStartMillis(month, "yyyyMM");
		long endDate = DateHelper.getCurrentMonthEndMillis(month, "yyyyMM");
		double total_income = BillDao.getInstance().sumCashBetween(0,startDate, endDate, false);
		// The month is reformatted from "yyyyMM" to "M", so the label reads the month number
		// followed by "月收入".
		final String top = DateHelper.reformatDate(month, "yyyyMM", "M") + "月收入";
		final String bottom = MoneyUtils.formatAmount(MoneyUtils.roundAmount(total_income));
		return new LabelProvider() {
			@Override
			public CharSequence getTitle() {
				return SpanBuilder.buildTwoLineStyledSpan(context, top,
						R.style.txt_budget_cost_income_topstyle_white, bottom,
						R.style.txt_budget_cost_income_bottomstyle_white);}

			@Override
			public String getSubtitle() {
				return month;
			}
		};
	}

	private LabelProvider createMonthExpenseItem(long sheetId, final String month) {
		long startDate = DateHelper.getCurrentMonthStartMillis(month, "yyyyMM");
		long endDate = DateHelper.getCurrentMonthEndMillis(month, "yyyyMM");
		double total_cost = BillDao.getInstance().sumCashBetween(0, startDate, endDate, true);
		final String top = DateHelper.reformatDate(month, "yyyyMM", "M") + "月支出";
		final String bottom = MoneyUtils.formatAmount(MoneyUtils.roundAmount(total_cost));
		return new LabelProvider() {
			@Override
			public CharSequence getTitle() {
				return SpanBuilder.buildTwoLineStyledSpan(context, top,
						R.style.txt_budget_cost_income_topstyle_white, bottom,
						R.style.txt_budget_cost_income_bottomstyle_white);}

			@Override
			public String getSubtitle() {
				return month;
			}
		};
	}

	/**
	 * Turns a config such as "1|a,0|b,11|c,99|d" into keys "1", "11" and "99" after dropping "0".
	 * It then keeps only keys listed in the switch, giving the ordered map {"1": null, "11":
	 * null}. An empty or null config returns null, and so does a config whose keys are all "0".
	 * Keys that all fall outside the switch give an empty map.
	 */
	private LinkedHashMap<String, LabelProvider> parseSheetKeys(String sheetConfig) {
		LinkedHashMap<String, LabelProvider> map = null;
		if(!TextUtils.isEmpty(sheetConfig)) {
			List<String> keys = new ArrayList<>();
			String[] config = sheetConfig.split(",");
			for(int i=0; i<config.length; i++) {
				// split takes a regex, so the bar is escaped; a bare "|" would split between every
				// character.
				String[] objects = config[i].split("\\|");
				// entries are "key|..."; key "0" is skipped
				if(!"0".equals(objects[0])) {
					keys.add(objects[0]);
				}
			}
            if(keys!=null && keys.size()>0) {
				map = new LinkedHashMap<>();
				String key = null;
				Iterator<String> iterator = keys.iterator();
				while (iterator.hasNext()) {
					key = iterator.next();
					// Values start null, and each load fills them through createItem.
					switch (key) {
                        case "1":
                        case "2":
                        case "3":
                        case "4":
                        case "21":
                        case "22":
                        case "24":
                        case "11":
                        case "12":
                        case "13":
                        case "23":
                            map.put(key, null);
                            break;
                        default:
                            break;
                    }
				}
			}
		}
		return map;
	}

	/**
	 * Scans the entries linearly and compares each Long key by unboxing. It returns null when no
	 * entry matches the id.
	 */
	private LinkedHashMap<String, LabelProvider> findCachedItems(long templeteId) {
		if(cache != null && cache.size() != 0) {
			Map.Entry<Long, LinkedHashMap<String, LabelProvider>> entry = null;
			Iterator<Map.Entry<Long, LinkedHashMap<String, LabelProvider>>> iterator =
					cache.entrySet().iterator();
			while (iterator.hasNext()) {
				entry = iterator.next();
				if(entry.getKey() == templeteId) {
					return entry.getValue();
				}
			}
		}
		return null;
	}
}
