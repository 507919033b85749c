package com.soltabex.share.util;

import com.soltabex.share.AuthType;
import com.soltabex.share.IAuthInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The share channels registered through ShareController.init, in the order they were given.
 */
public class AuthInfoRegister {
    private static final AuthInfoRegister INSTANCE = new AuthInfoRegister();

    public final HashMap<AuthType, IAuthInfo> authInfoHashMap = new LinkedHashMap<>();

    private AuthInfoRegister() {
    }

    public static AuthInfoRegister getInstance() {
        return INSTANCE;
    }
}
