package com.soltabex.share;

/**
 * The keys of one share channel, as the host app registers it through ShareController.init or
 * the router hands it in.
 */
public class AuthInfo implements IAuthInfo {
    private static final long serialVersionUID = 1L;
    private final AuthType type;
    private final String appKey;
    private final String appSecret;
    private final String redirectUrl;

    public AuthInfo(AuthType type, String appKey, String appSecret, String redirectUrl) {
        this.type = type;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.redirectUrl = redirectUrl;
    }

    @Override
    public AuthType getType() {
        return type;
    }

    @Override
    public String getRedirectUrl() {
        return redirectUrl;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    @Override
    public String getAppSecret() {
        return appSecret;
    }
}
