/*
 * Loads a breakdown of spending per category for one bill sub-type and passes it to a callback.
 * run must be called first, because it fetches the list source from the card manager. queryDetail
 * then reads that source on a background thread. It copies each entry's name and amount into item
 * entities, adds the overall total, and delivers the result on the main thread.
 */
package com.selravo.wjz.home.presenter;

import android.os.AsyncTask;

import com.selravo.wjz.home.card2.CardManager;
import com.selravo.wjz.home.card.api.DemoListSource;
import com.selravo.wjz.home.contract.card.ExpenseCategoryContract;
import com.selravo.wjz.home.contract.card.ExpenseCatelogDetailContract;
import com.selravo.wjz.home.entity.ExpenseCatelogItemEntity;
import com.selravo.wjz.home.entity.data.DemoJsonObj;
import com.selravo.wjz.home.entity.data.DemoJsonObjList;
import com.selravo.wjz.home.entity.data.ExpenseCatelogDATA;

import java.util.ArrayList;
import java.util.List;

public class ExpenseCatelogPresenter implements ExpenseCatelogDetailContract.ExpenseCatelogDetailModel {
	/**
	 * Null until run is called, and every later query reads through it.
	 */
	private DemoListSource repository;
	@Override
	public void run() {
		repository = CardManager.getInstance().getDemoParser();
	}

	@Override
	public void queryDetail(final long bill_sub_type_id, final ExpenseCategoryContract.ExpenseCategoryCallback
			callback) {
		new AsyncTask<Void, Void, ExpenseCatelogDATA>() {

			@Override
			protected ExpenseCatelogDATA doInBackground(Void... params) {
				return loadDetail(params);
			}

			@Override
			protected void onPostExecute(ExpenseCatelogDATA data) {
				deliverDetail(data);
			}

			// Runs on the background thread. Any exception, including one from a null source or a
			// null list result, makes the whole result null rather than partly filled.
			protected ExpenseCatelogDATA loadDetail(Void... params) {
				    /*
        支出分布
    */
				ExpenseCatelogDATA data = null;
				try {
					DemoJsonObjList listDATA =  repository.queryDemoList(bill_sub_type_id);
					data = new ExpenseCatelogDATA();
					List<ExpenseCatelogItemEntity> list = new ArrayList<ExpenseCatelogItemEntity>();
					double total_cash = listDATA.total_cash;
					List<DemoJsonObj> listResult = listDATA.list;
					// A null entry list still yields a result, with an empty item list but the
					// total set.
					if(listResult != null) {
						for (int i = 0; i< listResult.size(); i++) {
							DemoJsonObj source = listResult.get(i);
							ExpenseCatelogItemEntity target = new ExpenseCatelogItemEntity();
							target.setCatelog_name(source.catelog_name);
							target.setTotal_cash(source.catelog_cash);
							list.add(target);
						}
					}
					data.setExpense_catelog_list(list);
					data.setTotal_cash(total_cash);
				}catch (Exception e) {
					data = null;
				}

				return data;
			}

			// Runs on the main thread, and the callback may receive null when loading failed.
			protected void deliverDetail(ExpenseCatelogDATA data) {
				if (callback != null)
					callback.onCategoryLoaded(data);
			}
		}.execute();
	}
}
