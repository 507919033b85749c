/*
 * Supplies budget-advice entries for a light card and saves refreshed advice. queryCard first
 * checks visibility: the card shows only when the current sheet has no shares and a user is logged
 * in with a positive id. Otherwise the callback's onLoaded is called at once. When the card is
 * visible, the sheet's advice is read on a background thread, padded at both ends and delivered on
 * the main thread. queryCardAdvice saves a list in the background and then calls onRefreshed.
 */
package com.selravo.wjz.home.presenter;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.selravo.wjz.bill.query.BudgetAdviceCache;
import com.selravo.wjz.bill.query.UserSheetShareManager;
import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.home.contract.card.LightCardContract;
import com.selravo.wjz.home.entity.data.LightCardDATA;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.UserSession;

import java.util.List;

public class LightCardPresenter implements LightCardContract.LightCardModel {
	
	@Override
	public void run() {

	}
	
	@SuppressLint("StaticFieldLeak")
	@Override
	public void queryCard(final long sheetId, final LightCardContract.LightCardCallback callback) {
		if(isLightCardVisible()) {
			new AsyncTask<Void, Void, LightCardDATA> () {
				@Override
				protected LightCardDATA doInBackground(Void... params) {
					return loadCard(params);
				}
				
				@Override
				protected void onPostExecute(LightCardDATA obj) {
					deliverCard(obj);
				}
				
				protected LightCardDATA loadCard(Void... params) {
					List<BudgetAdviceDb> dbs = BudgetAdviceCache.getInstance().findBySheetId(String.valueOf(sheetId));
					// wrap the list with copies of its last and first entries
					if (dbs.size() > 0) {
						dbs.add(dbs.size(),dbs.get(0));
						dbs.add(0,dbs.get(dbs.size() - 2));
					}
					LightCardDATA data = new LightCardDATA();
					data.setBudgetAdviceDbs(dbs);
					return data;
				}
				
				protected void deliverCard(LightCardDATA card) {
					callback.onCardLoaded(card);
				}
			}.execute();
		}else {
			callback.onLoaded();
		}
	}
	
	@SuppressLint("StaticFieldLeak")
	@Override
	public void queryCardAdvice(final List<BudgetAdviceDb> adviceList, final LightCardContract.LightCardRefreshCallback callback) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return saveAdvice(params);
			
			}
			
			@Override
			protected void onPostExecute(Void obj) {
				onSaved(obj);
			}
			
			protected Void saveAdvice(Void... params) {
				// Runs on the background thread, and onRefreshed fires on the main thread only
				// after this returns.
				BudgetAdviceCache.getInstance().saveAll(adviceList);
				return null;
			}
			
			protected void onSaved(Void obj) {
				callback.onRefreshed();
			}
		}.execute();
	}
	
	private boolean isLightCardVisible() {
		// The check reads the currently selected sheet from PresenterController, not the sheetId
		// passed to queryCard.
		return !(UserSheetShareManager.getInstance().getShareCount(PresenterController.getInstance().getCurrentSheetId()) > 0 ||
				!UserSession.getInstance().isLoggedIn() || UserSession.getInstance().getUserId() <= 0);
	}
}
