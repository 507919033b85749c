/*
 * Drives the currency-exchange variant of the bill editor, with a rate dialog and location-based
 * place lookup. Choosing a currency arrives as an event; the presenter finds a remembered or
 * cached rate and opens a dialog where the user types two amounts whose ratio becomes the rate.
 * The rate can be persisted per sheet through CurrencyTacticsUtil or dropped. Separately, when no
 * place is set, it registers for location updates (asking permission first if needed) and fills in
 * a place from a server lookup and a reverse geocode. The isSwapped flag and one shared
 * DecimalInputWatcher tie the dialog's swap button, input fields and animation together.
 */
package com.selravo.wjz.mvp.presenter2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base.TransitionMode;
import com.selravo.wjz.activity.bill.ChooseCurrencyActivity;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.bill.query.ExchangeRateCache;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.greendao.ExchangeRateDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.observer.DataObserver;
import com.selravo.wjz.observer.LocationHelper;
import com.selravo.wjz.observer.ObserverRegistry;
import com.selravo.wjz.logic.BillCatalogHelper;
import com.selravo.wjz.logic.GuideTipsHelper;
import com.selravo.wjz.model.api.HpPoi;
import com.selravo.wjz.model.api.HpPoiData;
import com.selravo.wjz.model.api.MPoiInfo;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.logic.RecordCurrencyInfo;
import com.selravo.wjz.model.view.ExchangeRateModel;
import com.selravo.wjz.model.view.VCountryExchange;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.BillEditViewModel;
import com.selravo.wjz.mvp.view.BillEditView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.utils.CurrencyTacticsUtil;
import com.selravo.wjz.utils.MoneyUtils;
import com.selravo.wjz.utils.NetworkUtil;
import com.selravo.wjz.utils.PermissionUtil;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listens as a DataObserver on type 1, which update treats as a BDLocation, and is registered only
 * while a place still has to be resolved.
 */
public class CurrencyExchangePresenter extends BillEditPresenter implements DataObserver {

    /**
     * Whether the dialog's two amount fields have traded roles; reset to false each time the
     * dialog opens and read live by the swap animation.
     */
    private boolean isSwapped;
    /**
     * One watcher instance per dialog, moved between the two fields by swapInputFocus, so only the
     * editable field is filtered.
     */
    private DecimalInputWatcher decimalWatcher;

    public CurrencyExchangePresenter(BillEditView billEditView) {
        super(billEditView);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in case no location with a city ever arrived, which would otherwise leave
        // this presenter registered.
        ObserverRegistry.unregister(this, 1);
    }

    @Override
    public void onTabSelected(int position) {
        // Only when tab 1 is selected and no rate is set yet is the exchange reset to 0.0 with an
        // empty currency.
        if (1 == position && ((BillEditViewModel) getModel()).exchange.get().doubleValue() == 0.0) {
            getModel().updateExchange(0.0, "");
        }
    }



    @Override
    public void onStart() {
        super.onStart();
        getActivity().setSwipeBackEnable(false);
    }


    @Override
    void initFromIntent() {
        super.initFromIntent();
        ((BillEditViewModel) getModel()).user_sheet_id.set(getCurrentSheetId());
        ((BillEditViewModel) getModel()).uid.set(UserSession.getInstance().getUid());
        // Runs after the sheet id and uid are set, so the model is filled before any location
        // callback can write into it.
        requestLocationIfNeeded();
    }

    @Override
    void initView() {
        // Both the cost layout and POI visibility are set before the base initView runs.
        getView().changeCostLayout(true);
        ((BillEditViewModel) getModel()).isPoiVisible.set(shouldShowPoi());
        super.initView();


    }

    @Override
    public void update(Object data, int type) {
        switch (type) {
            case 1:
                BDLocation location = (BDLocation) data;
                //未选择Poi时显示当前城市
                String poiName = getTextViewValue(R.id.tv_poi);
                // A place already shown in tv_poi wins; the location is then ignored and the
                // observer dropped. If the city is still empty, the observer stays registered and
                // waits for a later fix.
                if (StringUtil.isEmpty(poiName)) {
                    if (StringUtil.isNotEmpty(location.getCity())) {
                        ((BillEditViewModel) getModel()).city.set(location.getCity());
                        resolveLocationPoi(location);
                        ObserverRegistry.unregister(this, 1);
                    }
                } else {
                    ObserverRegistry.unregister(this, 1);
                }
                break;
        }
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        switch (event.getType()) {
            // A currency was chosen. Choosing the presenter's own currency short-circuits to a
            // rate of 1.0, which is also persisted. Any other currency needs the sheet's
            // RecordCurrencyInfo; without it nothing happens.
            case 65:
                VCountryExchange ce = (VCountryExchange) event.getData();
                if (ce.getCurrency().equals(PresenterController.getInstance().getCurrency())) {
                    getModel().updateExchange(1.0, ce.getCurrency());
                    RecordCurrencyInfo recordCurrencyInfo = CurrencyTacticsUtil.getInstance().getCurrencyInfo(getCurrentSheetId());
                    if (recordCurrencyInfo != null) {
                        recordCurrencyInfo.setCurrency(ce.getCurrency());
                        recordCurrencyInfo.setExchange(1.0);
                        CurrencyTacticsUtil.getInstance().save();
                    }
                    getModel().setCash(getCashValue());
                    break;
                }
                RecordCurrencyInfo recordCurrencyInfo = CurrencyTacticsUtil.getInstance().getCurrencyInfo(getCurrentSheetId());
                if (recordCurrencyInfo != null) {
                    ExchangeRateModel exchangeRateModel = new ExchangeRateModel();
                    exchangeRateModel.setCurrency(ce.getCurrency());
                    exchangeRateModel.setCurrency_name(ce.getCurrency_name());
                    //本地记录过汇率
                    Double exchangeRate = recordCurrencyInfo.getExchangeMap().get(ce.getCurrency());
                    // The origin rate is looked up as (local, target) and defaults to 1.0 when
                    // uncached; the remember-off branch of the dialog restores it.
                    exchangeRateModel.setExchange_rate_origin(saveBill(PresenterController.getInstance().getCurrency(), ce.getCurrency()));
                    // A rate remembered for this currency opens the dialog at once with the
                    // remember switch on. Otherwise the sheet's last used rate is a fallback,
                    // which a cache hit in loadExchangeRateFromDb then replaces.
                    if (exchangeRate != null) {
                        exchangeRateModel.setExchange_rate(exchangeRate);
                        showSetExchangeDialog(exchangeRateModel, true);
                        break;
                    } else if (exchangeRateModel.getCurrency().equals(recordCurrencyInfo.getCurrency())) {
                        exchangeRateModel.setExchange_rate(recordCurrencyInfo.getExchange());
                    }
                    //下面获取汇率
                    loadExchangeRateFromDb(exchangeRateModel, recordCurrencyInfo);
                }
                break;
            default:
                super.onEventMainThread(event);
                break;
        }
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_current_unit:
                Intent intent = new Intent(getActivity(), ChooseCurrencyActivity.class);
                intent.putExtra("currency", getModel().getCurrency());
                intent.putExtra("show_prompt", true);
                getActivity().startActivity(intent);
                break;
            case R.id.tv_set_exchange:
                // The tag is the ExchangeRateModel set by showSetExchangeDialog. Without it the
                // case only falls through to closing the dialog.
                Object object = v.getTag();
                if (object != null) {
                    ExchangeRateModel rateModel = (ExchangeRateModel) object;
                    double exchangeRate = compressPhotosThenSave();
                    // compressPhotosThenSave returns 0 for a non-positive amount and -1 for an
                    // empty field; both toasts keep the dialog open by breaking before the
                    // fall-through.
                    if (exchangeRate == 0) {
                        getActivity().showToast("金额必须大于0");
                        break;
                    }
                    if (exchangeRate == -1) {
                        getActivity().showToast("金额不能为空");
                        break;
                    }
                    double origin = rateModel.getExchange_rate_origin();
                    rateModel.setExchange_rate(exchangeRate);
                    getModel().updateExchange(exchangeRate, rateModel.getCurrency());
                    //Evaluation on whether to set a new default exchange rate
                    //判断是否记住汇率
                    SwitchCompat sc_remember = (SwitchCompat) getView().getDialogView().findViewById(R.id.sc_remember);
                    // With the switch on, the reciprocal rate is stored for the currency; for
                    // example, an entered 7.0 is stored as 1/7. With it off, the stored rate is
                    // removed and the sheet record falls back to the origin rate.
                    if (sc_remember.isChecked()) {
                        rateModel.setExchange_rate(exchangeRate);
                        CurrencyTacticsUtil.getInstance().setExchangeRate(rateModel.getCurrency(), 1 / exchangeRate);
                        RecordCurrencyInfo recordCurrencyInfo = CurrencyTacticsUtil.getInstance().getCurrencyInfo(getCurrentSheetId());
                        if (recordCurrencyInfo != null) {
                            recordCurrencyInfo.setExchange(rateModel.getExchange_rate());
                            recordCurrencyInfo.setCurrency(rateModel.getCurrency());
                        }
                        CurrencyTacticsUtil.getInstance().save();
                    } else {
                        CurrencyTacticsUtil.getInstance().removeExchangeRate(getCurrentSheetId(), rateModel.getCurrency());
                        RecordCurrencyInfo recordCurrencyInfo = CurrencyTacticsUtil.getInstance().getCurrencyInfo(getCurrentSheetId());
                        if (recordCurrencyInfo != null) {
                            recordCurrencyInfo.setExchange(origin);
                            recordCurrencyInfo.setCurrency(rateModel.getCurrency());
                        }
                        CurrencyTacticsUtil.getInstance().save();
                    }
                    // The cash value is recomputed after the rate changes, and then control falls
                    // through to hide the dialog.
                    getModel().setCash(getCashValue());
                }
                // falls through to close the dialog
            case R.id.iv_close:
                getView().hideDialog();

                break;

            case R.id.iv_change:
                // The rl_right container is held as vLeft and rl_left as vRight;
                // setActiveBackground and animateSwap get them in that order.
                View vLeft = ((View) v.getParent()).findViewById(R.id.rl_right);
                View vRight = ((View) v.getParent()).findViewById(R.id.rl_left);
                double rate = compressPhotosThenSave();

                // Swapping happens only with two positive amounts, so the ratio can be carried
                // across. With left 700 and right 100 the rate is 7. Swapping sets right to 100.00
                // and left to 700.00. Swapping back sets left to 100.00 and right to 100/7.
                if (rate > 0) {
                    isSwapped = !isSwapped;
                    EditText et_right = (EditText) ((View) v.getParent()).findViewById(R.id.et_right);
                    EditText et_left = (EditText) ((View) v.getParent()).findViewById(R.id.et_left);
                    if (isSwapped) {
                        swapInputFocus(et_left, et_right);
                        setActiveBackground(vRight, vLeft);

                        double tmo = rate * 100.0;
                        et_left.setText(MoneyUtils.formatAmount(tmo));

                        animateSwap(vRight, vLeft);
                    } else {
                        swapInputFocus(et_right, et_left);
                        setActiveBackground(vLeft, vRight);

                        double tmo = 100.0 / rate;
                        et_right.setText(MoneyUtils.formatAmount(tmo));

                        animateSwap(vLeft, vRight);
                    }
                }
                break;
            default:
                super.onViewClick(v);
                break;
        }
    }

    @Override
    public TransitionMode getTitleAlign() {
        return TransitionMode.BOTTOM;
    }


    @Override
    public void onPermissionsResult(int requestCode, @NonNull String[] permissionsList, @NonNull int[] grantResults) {
        switch (requestCode) {
            /**---------------------------获取定位权限回调--------------------------*/
            case 1:
                if (permissionsList != null &&
                        permissionsList.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    cleanupTempFiles();
                } else {
                    getActivity().showToast(getActivity().getString(R.string.have_no_loaction_premission));
                }
                break;
            default:
                super.onPermissionsResult(requestCode, permissionsList, grantResults);
                break;
        }
    }

    boolean supportsCurrencyExchange() {
        return true;
    }

    private boolean shouldShowPoi() {
        // The place row shows only when getNetworkType does not return -1 and the model's
        // show-address flag is 1.
        return NetworkUtil.getNetworkType(getActivity()) != -1 && getModel().getShowAddress() == 1;
    }


    protected void checkCategoryIcon() {
        resetCategory();
    }

    protected void checkCurrencyUnit() {
        showUpgradeDialog();
    }

    private boolean showUpgradeDialog() {
        return GuideTipsHelper.showChangeCurrencyGuide(getActivity(), ((BillEditView) getView()).getView(R.id.tv_current_unit));
    }

    private boolean resetCategory() {
        // The category guide appears only for catalogs whose icon code passes
        // trySaveAfterCompress.
        return trySaveAfterCompress() ? GuideTipsHelper.showChangeCatelogGuide(getActivity(), ((BillEditView) getView()).getView(R.id.iv_category))
                : false;
    }




    private boolean trySaveAfterCompress() {
        // Looks up the current sheet's catalog by catelog1. The result is true only for icon codes
        // "09" and "103", and false when no catalog is found.
        UserSheetCatalogDb catalogDb = BillCatalogHelper.getCatalogById(((BillEditViewModel) getModel()).user_sheet_id.get(),
                ((BillEditViewModel) getModel()).catelog1.get());
        if (catalogDb != null) {
            switch (catalogDb.getIcon_code()) {
                case "09":
                case "103":
                    return true;
                default:
                    break;
            }
        }
        return false;
    }


    private void animateSwap(final View v1, final View v2) {
        // Moves the two containers in opposite directions over 500 ms. The sign of each offset
        // comes from isSwapped as read on every frame, not at start.
        ValueAnimator translateAnimator = ValueAnimator.ofFloat(v1.getLeft(), v2.getLeft());
        translateAnimator.setDuration(500);
        translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float offset = ((float) animation.getAnimatedValue());
                if (isSwapped) {
                    v1.setTranslationX(offset);
                    v2.setTranslationX(-offset);
                } else {
                    v1.setTranslationX(-offset);
                    v2.setTranslationX(offset);
                }
            }
        });
        translateAnimator.start();

        // v1 grows to 1.5x and then shrinks back, while v2 shrinks to 0.5x and then grows back.
        // Each step takes 250 ms and the two views run in parallel.
        ObjectAnimator scaleUpAnimator1x = ObjectAnimator.ofFloat(v1, "scaleX", 1.0f, 1.5f);
        ObjectAnimator scaleUpAnimator1y = ObjectAnimator.ofFloat(v1, "scaleY", 1.0f, 1.5f);

        ObjectAnimator scaleDownAnimator1x = ObjectAnimator.ofFloat(v1, "scaleX", 1.5f, 1f);
        ObjectAnimator scaleDownAnimator1y = ObjectAnimator.ofFloat(v1, "scaleY", 1.5f, 1f);

        ObjectAnimator scaleDownAnimator2x = ObjectAnimator.ofFloat(v2, "scaleX", 1f, 0.5f);
        ObjectAnimator scaleDownAnimator2y = ObjectAnimator.ofFloat(v2, "scaleY", 1f, 0.5f);

        ObjectAnimator scaleUpAnimator2x = ObjectAnimator.ofFloat(v2, "scaleX", 0.5f, 1.0f);
        ObjectAnimator scaleUpAnimator2y = ObjectAnimator.ofFloat(v2, "scaleY", 0.5f, 1.0f);

        AnimatorSet enlargeAnimator = new AnimatorSet();
        enlargeAnimator.play(scaleDownAnimator1x).after(scaleUpAnimator1x);
        enlargeAnimator.play(scaleDownAnimator1y).after(scaleUpAnimator1y);

        enlargeAnimator.play(scaleUpAnimator2x).after(scaleDownAnimator2x);
        enlargeAnimator.play(scaleUpAnimator2y).after(scaleDownAnimator2y);
        enlargeAnimator.setDuration(250);
        enlargeAnimator.start();
    }

    private void swapInputFocus(EditText hEt, EditText vEt) {
        // The field losing focus is reset to the base amount 100.00 and loses the watcher, so the
        // ratio is always shown against 100.
        vEt.setText("100.00");
        vEt.clearFocus();
        vEt.setFocusable(false);
        vEt.removeTextChangedListener(decimalWatcher);
        hEt.setFocusable(true);
        hEt.addTextChangedListener(decimalWatcher);
        // Rebinding reformats the newly editable field if its text would fail the pattern, so
        // later reverts have a valid lastText.
        decimalWatcher.bindEditText(hEt);
        hEt.setFocusableInTouchMode(true);
        vEt.setFocusableInTouchMode(false);
    }

    private void setActiveBackground(View bgH, View bgV) {
        bgV.setBackgroundResource(0);
        bgH.setBackgroundResource(R.drawable.shape_gary_four_radius_4_unfill);
    }

    // Rejects edits that are not a number of up to 6 integer digits and 2 decimals
    private class DecimalInputWatcher implements TextWatcher {
        /**
         * Up to six digits plus one or two decimals. Matches "123.45" and "" but rejects "1.234"
         * and "1234567".
         */
        private final String twoDecimalPattern = "^[0-9]{0,6}+(\\.[0-9]{1,2})?$";
        /**
         * Accepts an in-progress entry such as "12." that the two-decimal pattern would reject.
         */
        private final String integerOrDotPattern = "^[0-9]{0,6}+\\.{0,1}$";
        private EditText watchedEditText;
        private String lastText;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastText = s.toString();
        }

        public void bindEditText(EditText editText){
            watchedEditText = editText;
            lastText = editText.getText().toString();
            if(!matchesDecimalFormat(lastText)){
                if(StringUtil.isNotEmpty(lastText)){
                    lastText = MoneyUtils.formatAmount(Double.parseDouble(lastText));
                }
                editText.setText(lastText);
            }
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // On an invalid edit, the text from beforeTextChanged is restored and the cursor is
            // kept if it still fits. For example, typing a third decimal into "1.23" snaps back to
            // "1.23".
            String oldan = s.toString();
            if (!matchesDecimalFormat(oldan)) {
                int lastSelectionStart = watchedEditText.getSelectionStart();
                watchedEditText.setText(lastText);
                if (lastSelectionStart < lastText.length()) {
                    watchedEditText.setSelection(lastSelectionStart);
                }
            }
        }
        @Override
        public void afterTextChanged(Editable s) {

        }

        private boolean matchesDecimalFormat(String input){
            Pattern pattern = Pattern.compile(integerOrDotPattern);
            Matcher m = pattern.matcher(input);
            if(!(m.matches())){
                pattern = Pattern.compile(twoDecimalPattern);
                m = pattern.matcher(input);
            }
            return m.matches();
        }


    }

    // Returns left/right ratio, 0 when either is not positive, -1 when either is empty
    private double compressPhotosThenSave() {
        double rate = 0;
        String rightText = ((TextView) getView().getDialogView().findViewById(R.id.et_right)).getText().toString();
        String leftText = ((TextView) getView().getDialogView().findViewById(R.id.et_left)).getText().toString();
        if (StringUtil.isNotEmpty(rightText) && StringUtil.isNotEmpty(leftText)) {
            leftText = MoneyUtils.normalizeAmount(leftText);
            rightText = MoneyUtils.normalizeAmount(rightText);
            double M = Double.parseDouble(rightText);
            double R = Double.parseDouble(leftText);
            if (R>0&&M>0) {
                rate = R / M;
            }
            return rate;
        }

        return -1;
    }

    private void loadExchangeRateFromDb(ExchangeRateModel exchangeRateModel, RecordCurrencyInfo recordCurrencyInfo) {
        String localCurrency = PresenterController.getInstance().getCurrency();
        String targetCurrency = exchangeRateModel.getCurrency();
        // Note the (target, local) argument order, the reverse of saveBill's. A hit overrides any
        // rate set earlier and is written into the sheet record only when the currency matches the
        // record's.
        ExchangeRateDb db = ExchangeRateCache.getInstance().getRate(targetCurrency, localCurrency);
        if (db != null) {
            exchangeRateModel.setExchange_rate(db.getExchange().doubleValue());
            if (recordCurrencyInfo != null && exchangeRateModel.getCurrency().equals(recordCurrencyInfo.getCurrency())) {
                recordCurrencyInfo.setExchange(exchangeRateModel.getExchange_rate());
                CurrencyTacticsUtil.getInstance().save();
            }
            showSetExchangeDialog(exchangeRateModel, false);
        } else {
            getActivity().showToast("获取汇率失败");
        }
    }

    private double saveBill(String localCurrency, String targetCurrency) {
        ExchangeRateDb dbx = ExchangeRateCache.getInstance().getRate(localCurrency, targetCurrency);
        // The origin rate falls back to 1.0 when the cache has no entry.
        return dbx != null ? dbx.getExchange().doubleValue() : 1.0D;
    }

    private void showSetExchangeDialog(ExchangeRateModel exchangeRateModel, boolean remember) {
        String toName = PresenterController.getInstance().getCurrency();
        String defaultExchange;
        // The dialog shows the rate scaled to 100 units. A rate of 0.1456 shows as 14.56 against
        // 100.00; a zero rate shows "0.00".
        if (exchangeRateModel.getExchange_rate() != 0) {
            defaultExchange = MoneyUtils.formatAmount(exchangeRateModel.getExchange_rate() * 100);
        } else {
            defaultExchange = "0.00";
        }
        View view = getView().getSetExchangeView(MoneyUtils.displayAmount(MoneyUtils.formatAmount(100)),
                exchangeRateModel.getCurrency(), MoneyUtils.displayAmount(defaultExchange), toName);
        // Tagging the confirm button with the model is how the tv_set_exchange click finds the
        // currency and origin rate.
        view.findViewById(R.id.tv_set_exchange).setTag(exchangeRateModel);
        EditText et_right = (EditText) view.findViewById(R.id.et_right);
        // Every dialog starts unswapped, with a fresh watcher on et_right, which swapInputFocus
        // needs to exist.
        isSwapped = false;
        decimalWatcher = new DecimalInputWatcher();
        decimalWatcher.bindEditText(et_right);
        et_right.addTextChangedListener(decimalWatcher);
        getView().showCustomViewDialog(view, 1);
        ((SwitchCompat) view.findViewById(R.id.sc_remember)).setChecked(remember);
    }



    private void requestLocationIfNeeded() {
        // Location is only sought when the model has no place yet. Without permission it asks with
        // code 1, and onPermissionsResult finishes the step.
        if (StringUtil.isEmpty(((BillEditViewModel) getModel()).poi.get())) {
            if (PermissionUtil.hasLocationPermissions(getActivity())) {
                cleanupTempFiles();
            } else {
                PermissionUtil.requestLocationPermissions(getActivity(), 1);
            }
        }

    }

    /**
     * Starts two lookups at once: a server nearest-place request and a reverse geocode. Which
     * callback lands last decides the selected place.
     */
    private void resolveLocationPoi(BDLocation location) {
        //查询当前位置
        fetchNearbyPoi(location.getLatitude(), location.getLongitude());
        //查询PoiInfo
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        LocationHelper.getDefaultInstance().reverseGeocode(latLng, new LocationHelper.ReverseGeocodeCallback() {
            @Override
            public void onReverseGeocoded(ReverseGeoCodeResult reverseGeoCodeResult) {

                MPoiInfo mPoiInfo = new MPoiInfo();
                // Uses the first geocoded place, or builds one from the location's city and
                // address when there is none.
                if (reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() > 0) {
                    mPoiInfo.setPoiInfo(reverseGeoCodeResult.getPoiList().get(0));
                } else {
                    mPoiInfo.setPoiInfo(buildPoiFromLocation(location));
                }
                //没有从服务器获取poi，自己填写poi
                if (((BillEditViewModel) getModel()).getPoiList() != null) {
                    //服务器获取的poi为空
                    if (StringUtil.isEmpty(((BillEditViewModel) getModel()).poi.get())) {
                        ((BillEditViewModel) getModel()).setSelectedPoi(mPoiInfo);
                    }
                } else {
                    ((BillEditViewModel) getModel()).setSelectedPoi(mPoiInfo);
                }
            }
        });
    }

    private void fetchNearbyPoi(double lat, double lng) {
        ApiRequests.getClosestPoi(new ApiRequest() {
            @Override
            public void finish(Object object) {
                handlePoiResponse((RespTBase) object);
            }

            public void handlePoiResponse(RespTBase<HpPoiData> poiResponse) {
                List<HpPoi> pois = null;
                // Only status "0000" yields places. Any other status becomes an empty list, never
                // null, so the geocode callback can tell the server has answered.
                if ("0000".equals(poiResponse.getStatus())) {
                    pois = poiResponse.getData().getPois();
                }
                if (pois == null) {
                    pois = new ArrayList<>();
                }
                ((BillEditViewModel) getModel()).setPoiList(pois);
                if (pois.size() > 0) {
                    // The first server place becomes the selection, even over one already set by
                    // the geocode callback.
                    HpPoi poi = pois.get(0);//选择将第一个为默认值
                    AppLog.debug(tag, "服务器返回的poi是:" + poi.getPoi());
                    MPoiInfo poiInfo = new MPoiInfo();
                    PoiInfo pi = new PoiInfo();
                    pi.name = poi.getPoi();
                    pi.address = poi.getAddress();
                    pi.location = new LatLng(poi.getLat(), poi.getLng());
                    poiInfo.setPoiInfo(pi);
                    ((BillEditViewModel) getModel()).setSelectedPoi(poiInfo);
                }
            }
        }, lat, lng, getActivity().hashCode());
    }


    private void cleanupTempFiles() {
        // Registers this presenter for observer type 1, after which update receives locations.
        ObserverRegistry.register(this, 1);
    }


    private PoiInfo buildPoiFromLocation(BDLocation location) {
        PoiInfo info = new PoiInfo();
        info.city = location.getCity();
        // The city doubles as the place name, because a raw location has no place name.
        info.name = location.getCity();
        info.address = location.getAddrStr();
        info.location = new LatLng(location.getLatitude(), location.getLongitude());
        return info;
    }


}
