/*
 * Holds the base and welcome URLs for the chosen environment. Both stay empty until useTestUrls or
 * useProductionUrls runs, while getHost reads the environment flag on each call.
 */
package com.jalvotra.tdfinancesdk;

public class FinanceUrls {

    private static String baseUrl = "";
    private static String welcomeUrl = "";

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getWelcomePath() {
        return "/open-auth-node/welcome";
    }

    public static String getHost() {
        return FinanceConfig.isTestEnvironment() ? "open.finance-test.example" : "open.finance.example";
    }

    public static String getWelcomeUrl() {
        return welcomeUrl;
    }

    public static void useTestUrls() {
        baseUrl = "https://open.finance-test.example";
        welcomeUrl = getBaseUrl() + "/open-auth-node/welcome";
    }

    public static void useProductionUrls() {
        baseUrl = "https://open.finance.example";
        welcomeUrl = getBaseUrl() + "/open-auth-node/welcome";
    }
}
