/*
 * A horizontal strip of CostIncomeHeadLayout cells, one per type, each given equal width by weight
 * 1 and separated by 1-pixel divider views. buildFromConfig parses a comma list of "type|flag"
 * entries, creates a cell for each listed type code and keys the cells by type in headLayouts.
 * bindData then pushes titles, scrolled months and budget months into the cells found in that map.
 * init builds a fixed three-cell variant with clicks disabled. markAllExample puts every mapped
 * cell into example mode.
 */
package com.selravo.wjz.ui.view.headviewcostincome;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.home.base.LabelProvider;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LayoutCostIncome extends LinearLayout {
	private Context context;
	private List<String> typeKeys;
	private List<String> enabledFlags;
	/**
	 * Keyed by type code; a repeated type replaces the earlier entry, so only the last cell with
	 * that key receives data.
	 */
	private Map<String, CostIncomeHeadLayout> headLayouts = new HashMap<>();

	public LayoutCostIncome(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initOrientation();
	}

	public 	Map<String, CostIncomeHeadLayout> getMapView() {
		return headLayouts;
	}

	/**
	 * 前3个布局
	 */
	public void init() {
		headLayouts.clear();
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
		String type = null;
		// These three types are not in CostIncomeHeadLayout's click switch, so the cells get the
		// month layout, and setenabledClick("0") disables them.
		type = "jiechu_jieru";
		addHeadLayout(type, param);

		type = "lixishouru_lixizhichu";
		addHeadLayout(type, param);

		type = "shoukuan_haikuan";
		addHeadLayout(type, param);

		//4.加线
		int count = getChildCount();
		int idx=0;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Each insert shifts later cells by one, hence index i + 1 + idx; with 3 cells the lines
		// go in at 1 and 3, giving cell, line, cell, line, cell.
		for (int i = 0; i < count; i++) {
			if (i + 1 >= count) {
				break;
			}
			View view = getLineView();
			addView(view, i + 1+idx, layoutParams);
			idx++;
		}
	}

	/**
	 * 添加head view
	 * @param type
	 * @param params
	 */
	private void addHeadLayout(String type,LinearLayout.LayoutParams params){
		CostIncomeHeadLayout costIncomeHeadLayout = new CostIncomeHeadLayout(
				context);
		costIncomeHeadLayout.setTypeString(type);
		costIncomeHeadLayout.inflateLayout();
		costIncomeHeadLayout.setenabledClick("0");
		headLayouts.put(type,costIncomeHeadLayout);
		addView(costIncomeHeadLayout,params);
	}

	/**
	 * 根据配置构建view
	 * @param type_clickable
	 */
	public void buildFromConfig(String type_clickable) {
		// Clears children and map so the strip is rebuilt from the config.
		removeAllViews();
		headLayouts.clear();
		if(StringUtil.isNotEmpty(type_clickable)){
			typeKeys = new ArrayList<>();
			enabledFlags = new ArrayList<>();
			// Each entry must contain "|"; for example "1|1,0|1,3|0" keeps types "1" and "3" with
			// flags "1" and "0", and entries of type "0" are dropped.
			String[] split = type_clickable.split(",");

			for(String s: split){
				String[] ss = s.split("\\|");
				if("0".equals(ss[0])){
					continue;
				}
				typeKeys.add(ss[0]);
				enabledFlags.add(ss[1]);
			}
		}
		// typeKeys is null only if no non-empty config has been parsed yet; an empty config after
		// an earlier one rebuilds the earlier cells.
		if(typeKeys==null){
			setVisibility(GONE);
			return ;
		}
		setVisibility(VISIBLE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
		// Types not listed below get no cell, yet enabledFlags.get(i) still lines up, since both
		// lists were filled together.
		for(int i=0;i<typeKeys.size();i++){
			String type=typeKeys.get(i);
			switch (type) {
				case "1":
				case "2":
				case "4":
				case "21":
				case "22":
				case "23":
				case "24":
				case "3":
				case "11":
				case "13":
				case "12": {
					CostIncomeHeadLayout costIncomeHeadLayout = new CostIncomeHeadLayout(
							context);
					costIncomeHeadLayout.setTypeString(type);
					costIncomeHeadLayout.inflateLayout();
					costIncomeHeadLayout.setenabledClick(enabledFlags.get(i));
					headLayouts.put(type, costIncomeHeadLayout);
					addView(costIncomeHeadLayout, params);
					break;
				}
			}
		}
		// The same divider pass as in init, run over the cells just added.
		int count = getChildCount();
		int idx=0;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1,
				ViewGroup.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < count; i++) {
			if (i + 1 >= count) {
				break;
			}
			View view = getLineView();
			addView(view, i + 1+idx, layoutParams);
			idx++;
		}
	}

	private View getLineView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the caller's addView supplies its 1-pixel-wide layout
		// params.
		return inflater.inflate(R.layout.layout_head_line_view, null);
	}

	public void markAllExample(){
		Set<String> set = headLayouts.keySet();
		for(String s:set){
			// Only cells in the map are marked; dividers are not.
			headLayouts.get(s).setExmaple(true);
		}
	}

	public LayoutCostIncome(Context context) {
		this(context, null);
	}

	public LayoutCostIncome(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initOrientation() {
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public void bindData(Map<String, LabelProvider> labelProviderMap) {
		if (labelProviderMap != null && labelProviderMap.size() > 0) {
			for (Map.Entry<String, LabelProvider> entry : labelProviderMap.entrySet()) {

				LabelProvider labelProvider =   entry.getValue();

				if(labelProvider!=null){
					String key=entry.getKey();
					// Keys are type codes; entries with no matching cell are skipped.
					CostIncomeHeadLayout costIncomeHeadLayout = getMapView().get(key);
					if(costIncomeHeadLayout!=null){
						costIncomeHeadLayout.setLabelContent(labelProvider.getTitle());
						// The subtitle becomes the scrolled month used by the "1" and "21"
						// searches.
						costIncomeHeadLayout.setCurrentScrllmonth(labelProvider.getSubtitle());

						// Budget cells get a month stat holding only the subtitle month, which
						// openBudgetPage needs before it opens anything.
						if(TextUtils.equals(key, "13")||TextUtils.equals(key, "11")){
							RespMonthStatClass bean = new RespMonthStatClass();
							bean.setMonth(labelProvider.getSubtitle());
							costIncomeHeadLayout.setBudgetCurrentMonth(bean);
						}
					}
				}
			}
		}
	}

}
