/*
 * Shows a grid of share targets, one cell per IAuthInfo passed in, and labels each cell through
 * ITEM_CONTENTS by its auth type. openShareDialog packs the target list and the content into
 * intent extras, and onCreate reads them back. A tap swaps the caller's pending subscriber in
 * SubscribesManager for a wrapper that closes this screen before passing each event on. doShare
 * then hands off to the platform's activity or helper. Tapping the background or pressing back
 * sends the caller onCompleted with no result, which is how a cancel is reported.
 */
package com.soltabex.share.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.soltabex.share.AuthResult;
import com.soltabex.share.AuthType;
import com.soltabex.share.IAuthInfo;
import com.soltabex.share.R;
import com.soltabex.share.ShareData;
import com.soltabex.share.SubscribesManager;
import com.soltabex.share.auth.QQ;
import com.soltabex.share.auth.QZone;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscriber;

public class ChooseShareActivity extends Activity implements View.OnClickListener {

    /**
     * Order sets grid positions: cell pos shows mAuthDatas.get(pos), and the click handler relies
     * on that.
     */
    private ArrayList<IAuthInfo> mAuthDatas;
    private ShareData mShareData;

    /**
     * Only five auth types are mapped here, and getData reads the lookup result without a null
     * check, so every type passed in needs an entry.
     */
    private static final HashMap<AuthType,ItemContent> ITEM_CONTENTS = new HashMap<>();
    static {
        ITEM_CONTENTS.put(AuthType.TYPE_WEIXIN,
                new ItemContent(R.string.cs_weixin,R.drawable.cs_ico_weixin_share_btn));
        ITEM_CONTENTS.put(AuthType.TYPE_WEIXIN_CIRCLE,
                new ItemContent(R.string.cs_friend,R.drawable.cs_ico_friend_share_btn));
        ITEM_CONTENTS.put(AuthType.TYPE_SINA_WEIBO,
                new ItemContent(R.string.cs_sinaWB,R.drawable.cs_ico_sina_share_btn));
        ITEM_CONTENTS.put(AuthType.TYPE_QQ,
                new ItemContent(R.string.cs_QQ,R.drawable.cs_ico_qq_share_btn));
        ITEM_CONTENTS.put(AuthType.TYPE_QQ_ZONE,
                new ItemContent(R.string.cs_kongjian,R.drawable.cs_ico_kongjian_share_btn));
    }

    /**
     * 打开分享对话框
     * @param data 指明要分享的内容
     */
    public static void openShareDialog(Activity activity,ArrayList<IAuthInfo> list, ShareData data) {
        // The extra keys must match the ones onCreate reads; the list goes in as a Serializable
        // ArrayList.
        Intent intent = new Intent(activity, ChooseShareActivity.class);
        intent.putExtra("share_data", data);
        intent.putExtra("auth_data", list);
        activity.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.choose_share_activity);

        mAuthDatas= (ArrayList<IAuthInfo>) getIntent().getSerializableExtra("auth_data");
        mShareData=(ShareData)getIntent().getSerializableExtra("share_data");
        // The root layout works as a dismiss area: a tap outside the grid cancels.
        findViewById(R.id.rootView).setOnClickListener(this);

        GridView gridView=(GridView)findViewById(R.id.gridView);

        // The keys "itemImage" and "itemText" must match the ones getData puts in each row map, so
        // each value lands in its view.
        SimpleAdapter adapter = new SimpleAdapter(this, getData(), R.layout.choose_share_item, new String[] {
                "itemImage", "itemText" }, new int[] { R.id.itemImage, R.id.itemText });
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ItemClickListener());

    }

    private ArrayList<HashMap<String,Object>> getData(){
        ArrayList<HashMap<String,Object>> data=new ArrayList<>();
        // Builds one row per auth in list order, so grid position and list index stay aligned, for
        // example the third cell maps to index 2.
        for(IAuthInfo auth:mAuthDatas){
            ItemContent content=ITEM_CONTENTS.get(auth.getType());
            HashMap<String,Object> item=new HashMap<>();
            // Stores the drawable resource id, which SimpleAdapter applies to the ImageView as an
            // image resource.
            item.put("itemImage",content.icon);
            item.put("itemText",getString(content.text));
            data.add(item);
        }
        return data;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rootView) {
            // Cancel is signalled as completion with no preceding onNext.
            finish();
            callbackCancel();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       // Cancel is sent, but the key still goes to the default handler, which closes the activity
       // as usual.
       if(keyCode== KeyEvent.KEYCODE_BACK){
            callbackCancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void callbackCancel(){
        // Takes the pending subscriber out of the manager, so it is notified at most once; null
        // means nobody is listening.
        Subscriber subscriber= SubscribesManager.getInstance().removeSubscribe();
        if(subscriber!=null){
            subscriber.onCompleted();
        }
    }

    /**
     * Dispatches by type, and any type not listed does nothing. Weibo goes through
     * WBShareActivity, both WeChat cases go through one entry activity that operation_type tells
     * apart, and QQ and QZone share directly from the helper.
     */
    public static void doShare(Activity context,IAuthInfo auth, ShareData data){
        switch (auth.getType()){
            case TYPE_SINA_WEIBO:
                Intent intent=new Intent(context,WBShareActivity.class);
                intent.putExtra("share_data",data);
                intent.putExtra("auth_data",auth);
                context.startActivity(intent);
                break;
            case TYPE_WEIXIN:
                Intent friendIntent = new Intent();
                // The component is resolved in the host app's package, not this library's, so the
                // host must declare that class.
                friendIntent.setComponent(new ComponentName(context.getPackageName(),
                        context.getPackageName() + ".wxapi.WXEntryActivity"));
                friendIntent.putExtra("auth_data", auth);
                friendIntent.putExtra("share_data",data);
                friendIntent.putExtra("operation_type", WXBaseActivity.OPERATION_TYPE_SHARE_FRIEND);
                context.startActivity(friendIntent);
                break;
            case TYPE_WEIXIN_CIRCLE:
                Intent circleIntent = new Intent();
                circleIntent.setComponent(new ComponentName(context.getPackageName(),
                        context.getPackageName() + ".wxapi.WXEntryActivity"));
                circleIntent.putExtra("auth_data", auth);
                circleIntent.putExtra("share_data",data);
                circleIntent.putExtra("operation_type", WXBaseActivity.OPERATION_TYPE_SHARE_CIRCLE);
                context.startActivity(circleIntent);
                break;
            case TYPE_QQ:
                new QQ(context,auth).share(data);
                break;
            case TYPE_QQ_ZONE:
                new QZone(context,auth).share(data);
                break;
        }


    }

    private class ItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
            // The caller's subscriber is captured before the wrapper is registered; each wrapper
            // callback closes the chooser first and then forwards the event if a caller exists.
            final Subscriber subscriber= SubscribesManager.getInstance().removeSubscribe();
            Subscriber wrapper=new Subscriber<AuthResult>() {
                @Override
                public void onCompleted() {
                    finish();
                    if(subscriber!=null){
                        subscriber.onCompleted();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    finish();
                    if(subscriber!=null){
                        subscriber.onError(e);
                    }
                }

                @Override
                public void onNext(AuthResult authBean) {
                    finish();
                        if(subscriber!=null){
                        subscriber.onNext(authBean);
                    }
                }
            };

            // It is registered before doShare so the target activity can remove it and report
            // back.
            SubscribesManager.getInstance().addSubscribe(wrapper);
            doShare(ChooseShareActivity.this,mAuthDatas.get(pos),mShareData);
        }
    }

    private static class ItemContent{
        private ItemContent(int text, int icon){
            this.text=text;
            this.icon=icon;
        }
        private int text;
        private int icon;
    }




}
