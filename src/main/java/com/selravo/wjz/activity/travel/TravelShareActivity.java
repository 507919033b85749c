/*
 * Builds a shareable summary card for a travel sheet entry passed in through the intent. onCreate
 * reads the model and binds the views. initAfterDecorViewPost then reloads times, the per-category
 * list and the total cost on a background AsyncTask and fills the texts on the main thread. The
 * entry's picture is loaded asynchronously, shown, and blurred into a background drawable kept in
 * drawableBlueBg. Each share button briefly hides the controls, shows the logo, renders the scroll
 * view into a bitmap, sends it through WeChatShareHelper, and then restores the views.
 */
package com.selravo.wjz.activity.travel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.UserSheetChildRepository;
import com.selravo.wjz.http.ImageUrlUtils;
import com.selravo.wjz.logic.WeChatShareHelper;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.BlurUtils;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.ImageUtil;
import com.selravo.wjz.utils.MoneyUtils;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;
import com.selravo.wjz.utils.ViewUtils;

public class TravelShareActivity extends Base implements View.OnClickListener {

    private ImageView picView;
    private TextView tvTravelName;
    private TextView tvUser;
    private TextView tvContent;
    private TextView tvWechat;
    private TextView tvFriend;
    private ImageView closeView;

    private LinearLayout relayBottom;
    private ImageView ivLogo;

    private TravelSheetChildModel travelModel;

    @Override
    protected int getContentView() {
        return R.layout.activity_travel_share;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            // The rest of the screen reads this model; it is whatever object was serialized under
            // this key.
            travelModel = (TravelSheetChildModel) getIntent().getExtras().
                    getSerializable("User_sheet_child_obj");
        }

        // Views must be bound before initData runs, since initData writes into them.
        initView();
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.FADE;
    }

    @Override
    protected boolean needCreateNavigationBar() {
        return false;
    }

    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();

        //异步获取账单数据进行初始化
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // Only the time range, category list and total cost are copied from the stored
                // record. Name and picture keep the intent's values, and if no record is found
                // every intent value stays as it was.
                TravelSheetChildModel model = UserSheetChildRepository.getInstance().getTravelModel(travelModel.getSheet_child_id());
                if (model != null) {
                    travelModel.setStartTime(model.getStartTime());
                    travelModel.setEndTime(model.getEndTime());
                    travelModel.setLists(model.getLists());
                    travelModel.setCostAll(model.getCostAll());
                }
                return null;
            }

            // Runs on the main thread after the background load, so initData can touch views here.
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                initData();
            }
        }.execute();


    }

    private void initData() {

        // With no model, no text is set and the layout keeps its defaults.
        if (travelModel != null) {
            tvTravelName.setText(travelModel.getName());

            UserInfo usermodel = UserSession.getInstance().getUserInfo();
            if (usermodel != null) {
                tvUser.setText(usermodel.getNick());
            } else {
                // Fallback text shown when the session has no user.
                tvUser.setText("未登录");
            }

            String pic = travelModel.getPic();
            if (StringUtil.isNotEmpty(pic)) {
                // A local file URI is used as is; any other value is turned into a full URL by
                // ImageUrlUtils.
                if(!pic.startsWith("file://"))
                {
                    String  url = ImageUrlUtils.getImageUrl(this,pic, 3);
                    pic = url;
                }

                // Loads asynchronously, and only the success callback does anything, so on failure
                // the picture and background stay unchanged.
                ImageLoader.getInstance().loadImage(pic, ImageUtil.createDefaultOptions(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        setImagePicAndBg(loadedImage);
                    }
                });
            }

            String sym = PresenterController.getInstance().getCurrency();
            String sym_ch  = PresenterController.getInstance().getCurrencySymbol(sym);
            // The day count comes from DateHelper applied to the difference between end and start
            // time.
            String paly_day = DateHelper.getDayNumber(travelModel.getEndTime() - travelModel.getStartTime()) + "";
            // City names recorded for this sheet within the time range; an empty result selects
            // the template without a city.
            String city_place = BillDao.getInstance().getCityPlaces(travelModel.getStartTime(), travelModel.getEndTime(), travelModel.getSheet_child_id());
            // Rounds, formats, and prefixes the symbol resolved from the current currency code.
            String totalcost = sym_ch + MoneyUtils.format(MoneyUtils.round(travelModel.getCostAll()));
            String catelog = "";
            if (travelModel.getLists() != null) {
                int size = travelModel.getLists().size();
                for (int i = 0; i < size; i++) {
                    String catelog_name = travelModel.getLists().get(i).getCatelog_name();
                    String catelog_cost = sym_ch + MoneyUtils.format(MoneyUtils.round(travelModel.getLists().get(i).getCatelog_cost()));
                    // Each category adds one formatted line followed by a newline, so two
                    // categories give two lines ending in a newline.
                    catelog += String.format(getString(R.string.travel_share_catelog), catelog_name, catelog_cost);

                    catelog += "\n";
                }
            }

            String content = "";
            // The two templates differ only by the city argument, so their placeholders must match
            // the argument order here.
            if (StringUtil.isEmpty(city_place)) {
                content = String.format(getString(R.string.travel_share_content_no_city), paly_day, totalcost, catelog);
            } else {
                content = String.format(getString(R.string.travel_share_content), paly_day, city_place, totalcost, catelog);
            }
            tvContent.setText(content);

        }
    }

    /**
     * Blurred copy of the loaded picture, reused by shotScrollView as the background of the
     * captured content; it stays null until an image loads.
     */
    private Drawable drawableBlueBg;

    private void setImagePicAndBg(Bitmap loadedImage) {
        // A null bitmap leaves both the picture and the background untouched.
        if (loadedImage != null) {
            picView.setImageBitmap(loadedImage);
            Bitmap bitmap = BlurUtils.blur(loadedImage, 10);
            drawableBlueBg = new BitmapDrawable(getResources(), bitmap);
            ViewUtils.setBackground((RelativeLayout) getView(R.id.relay_travel_share_id), drawableBlueBg);
        }

    }

    private void initView() {
        closeView = getView(R.id.btn_close_travel_share);
        picView = getView(R.id.iv_travel_share_pic);
        tvTravelName = getView(R.id.tv_travel_name_id);
        tvUser = getView(R.id.tv_travel_share_user);
        tvContent = getView(R.id.tv_travel_share_text);
        tvWechat = getView(R.id.tv_travel_share_wechat_id);
        tvFriend = getView(R.id.tv_travel_share_friend_id);
        ivLogo = getView(R.id.iv_travel_share_logo);

        relayBottom = getView(R.id.relay_travel_share_bottoview);

        closeView.setOnClickListener(this);
        tvWechat.setOnClickListener(this);
        tvFriend.setOnClickListener(this);
    }

    /**
     * The unchecked cast takes the caller's variable type, so a mismatch fails at the call site.
     */
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_travel_share_wechat_id:
                sharePictoweChat(0);
                break;
            case R.id.tv_travel_share_friend_id:
                sharePictoweChat(1);
                break;
            case R.id.btn_close_travel_share:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Hides the close button and bottom bar and shows the logo so the captured image contains the
     * card and logo but no controls. The views are restored after the send, all within this one
     * main-thread call.
     */
    private void sharePictoweChat(int which) {
        showLoadingView(true);
        closeView.setVisibility(View.GONE);
        relayBottom.setVisibility(View.GONE);
        ivLogo.setVisibility(View.VISIBLE);

        Bitmap bitmap = shotScrollView();
        // Both branches differ only in the first sendImage argument, 0 for the WeChat button and 1
        // for the friend button.
        if (which == 0) {
            new WeChatShareHelper(this).sendImage(0, "", bitmap);
        } else {
            new WeChatShareHelper(this).sendImage(1, "", bitmap);
        }

        hideLoadingView(false);
        closeView.setVisibility(View.VISIBLE);
        relayBottom.setVisibility(View.VISIBLE);
        ivLogo.setVisibility(View.INVISIBLE);

    }

    /**
     * The bitmap height is the sum of the scroll view's child heights, so the full content is
     * captured and not just the visible part. For example, children of 800 and 400 pixels give a
     * 1200-pixel-high ARGB_8888 bitmap as wide as the scroll view. Each child is given the blurred
     * background first so the capture is not transparent behind the text. A zero width or height
     * makes createBitmap throw IllegalArgumentException.
     */
    private Bitmap shotScrollView() {
        ScrollView scrollView = getView(R.id.scroll_travel);
        int h = 0;
        Bitmap bitmap;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();

            if (drawableBlueBg != null) {
                ViewUtils.setBackground(scrollView.getChildAt(i), drawableBlueBg);
            }
        }

        bitmap = Bitmap.createBitmap(scrollView.getWidth(),
                h, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

}
