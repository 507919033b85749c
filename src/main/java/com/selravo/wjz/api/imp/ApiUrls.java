/*
 * Collects the base hosts and page addresses the app opens, plus the function that signs request
 * URLs. Each host uses the "wjz.host" system property when it is set, else a built-in default. The
 * page URLs are final strings joined from a path and wjzHost or ossHost once at class
 * initialization, so later changes to the mutable host fields do not reach them, while ApiTask
 * reads wjzHost on every use and does see such changes.
 */
package com.selravo.wjz.api.imp;

import com.selravo.wjz.utils.DigestUtil;

public class ApiUrls {
    private static int urlVersion = 0;

    /**
     * The one host setting: the system property "wjz.host" (e.g. http://127.0.0.1:8089), which
     * runs and tests set to point every host below at the local server; unset, the app's own.
     */
    public static final String hostSetting = System.getProperty("wjz.host");

    /**
     * ossHost ends with a slash, which is why sheetTransparentUrl appends its path without a
     * leading one.
     */
    public static String ossHost = hostSetting != null ? hostSetting + "/files/" : "https://files.example/";
    public static String wjzHost = hostSetting != null ? hostSetting : "https://api.example";

    public static String weixinHost = hostSetting != null ? hostSetting : "https://api.weixin.qq.com";

    public static final String sheetTransparentUrl = ossHost + "sheet/transparent/";

    public static final String jtzdUrlV2 = wjzHost + "/html/jtzd_2.0.html";
    public static final String grzdUrl = wjzHost + "/html/grzd_2.0.html";
    public static final String jtzdLegacyUrl = wjzHost + "/html/jtzd.html";

    public static final String aboutUrl = wjzHost + "/whatwjz/aboutlsj.html";
    public static final String privacyPolicyUrl = wjzHost + "/pc/yszc.html";//隐私政策
    public static final String serviceTermsUrl = wjzHost + "/pc/fwtk.html";//服务条款
    public static final String illustrateUrl = wjzHost + "/html/illustrate.html";
    public static final String indexUrl = wjzHost + "/whatwjz/index.html";//记账首页
    public static final String helpUrl = wjzHost + "/whatwjz/help.html";//帮助页面

    public static final String labelUrl = wjzHost + "/html/islabel_2.0.html";//标签页面

    public static final String insuranceDetailUrl = wjzHost + "/html/bx_detail_2.0.html";//保险详情页面

    public static final String detailUrl = wjzHost + "/html/detail_2.0.html";//记录详情

    public static final String monthDbUrl = wjzHost + "/html/monthdb_2.0.html";
    public static final String monthDbPageUrl = wjzHost + "/html/monthdb_2.0.html";
    public static final String jtzdUrlV2Alt = wjzHost + "/html/jtzd_2.0.html";

    public static final String loanUrl = wjzHost + "/html/jieqian.html";//借款、欠款记账
    public static final String financingUrl = wjzHost+ "/huodong/paipainet/financing.html";

    public static final String registerUrl = wjzHost + "/huodong/paipainet/register.html"; // 注册

    /**
     * Appends a fixed salt to the text, MD5-hashes it, then SHA-1-hashes that digest; ApiTask
     * sends the result as the "sign" query value.
     */
    public static String encodeHost(String params)
    {
        return DigestUtil.sha1(DigestUtil.md5(params + "<SIGN_SALT>"));
    }

}
