/*
 * Lists distribution channels, each with an eight-character code and a display name. fromCode
 * looks a channel up by its code, and toString shows both values together.
 */
package com.selravo.wjz.config;

import android.text.TextUtils;

public enum  Market {
    MARKET_OFFICIAL("00000001", "web"),	              //官网
    MARKET_360("21000010", "360"),                    //360
    MARKET_XIAOMI("21000086", "xiaomi"),              //小米
    MARKET_HUAWEI("21000031", "huawei"),              //华为
    MARKET_VIVO("21000066", "vivo"),                  //vivo
    MARKET_MEIZU("21000044", "meizu"),                //魅族
    MARKET_OPPO("21000026", "OPPO"),		          //OPPO
    MARKET_BAIDU("2100000l", "baidu"),                //百度
    MARKET_WANDOUJIA("2100001e", "wandoujia"),        //豌豆荚
    MARKET_LENOVO("21000025", "lenovo"),              //联想
    MARKET_SOUGOU("21000007", "sougou"),              //搜狗
    MARKET_LETVSTORE("21a00006", "letvstore"),        //乐视
    MARKET_CHUIZI("21a00061", "chuizi"),              //锤子
    MARKET_SAMSUNG("21000009", "samsung"),            //三星
    MARKET_QQ("21000013", "qq"),                      //应用宝
    MARKET_GOOGLE("21000034", "google"),              //google play
    MARKET_XIAOYUAN("28a00281", "xiaoyuan"),
    MARKET_HUANLIANG("28a00280", "huanliang"),
    MARKET_FENXIANG("30a00005", "fenxiang"),
    ;

    private String code;
    private String displayName;
    Market(String code, String displayName)
    {
        this.code = code;
        this.displayName = displayName;
    }

    /**
     * Returned exactly as declared, with its case kept, e.g. "web".
     */
    public String getDisplayName() {
        return displayName;
    }

    public static Market fromCode(final String code) {
        Market[] markets = values();

        if(null != markets && markets.length > 0) {
            for(Market m : markets) {
                // The match is exact and case-sensitive, so "2100001E" matches nothing; no code is
                // null, so a null or unknown code returns null.
                if(TextUtils.equals(m.code, code)) {
                    return m;
                }
            }
        }

        return null;
    }

    @Override
    public String toString() {
        // For example the first entry prints as "code:00000001, name:web".
        return "code:"+this.code+", name:"+ this.displayName;
    }
}
