/*
 * Reads the market code and Umeng app key from manifest meta-data and, when the code maps to a
 * Market, starts Umeng analytics with that market's display name as the channel. start() must run
 * before the getters, which otherwise return null; getChannel, getMarketName and getMarket all
 * return the same value as getMarketCode.
 */
package com.selravo.wjz.analytics2;

import android.content.Context;

import com.selravo.wjz.config.Flavor;
import com.selravo.wjz.config.Market;
import com.umeng.analytics.MobclickAgent;
import com.lanrovan.wjz.common.logging.LogManager;

/**
 * 配置文件启动
 */
public class AnalyticsManager {
    private static final String TAG = AnalyticsManager.class.getSimpleName();

    private Context context;
    private ManifestMetaReader appInfoReader;
    private Market marketChannel;
    private Flavor  flavor;

    public AnalyticsManager(Context context,ManifestMetaReader appInfoReader) {
        this.context = context;
        this.appInfoReader = appInfoReader;
    }

    public void start(){
        // If fromCode yields null, analytics is not started and every market getter returns null.
        marketChannel=Market.fromCode(appInfoReader.getMetaData("MARKET_CODE"));
        String umengAppkey=appInfoReader.getMetaData("UMENG_APPKEY");
        if (marketChannel != null) {
            String marketCode = marketChannel.getDisplayName();
            //友盟统计
            MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, umengAppkey, marketCode));
        }
        // The flavor is fixed by name here, not read from meta-data.
        flavor = Flavor.fromName("decorationPublish");
        logConfig();
    }

    public String getMarketCode() {
        return marketChannel != null ? marketChannel.getDisplayName() : null;
    }


    public String getChannel() {
        return getMarketCode();
    }

    public String getMarketName() {
        return getMarketCode();
    }

    public String getMarket() {
        return getMarketCode();
    }

    public void logConfig() {
        LogManager.getLogger(TAG).log("==> MarketCode:" + marketChannel + ",FlavorCatelog:" + flavor);
    }

}
