/*
 * Enumerates the app variants, each tied to a lowercase name that toString returns. fromName
 * matches that name ignoring case and returns null for a null, empty or unknown name.
 */
package com.selravo.wjz.config;

import android.text.TextUtils;

public enum Flavor {
    FLAVOR_MAIN("weijizhang"),
    FLAVOR_TRAVEL("travel"),
    FLAVOR_STUDENT("student"),
    FLAVOR_KID("kid"),
    FLAVOR_RELATIONSHIP("relationship"),
    FLAVOR_DECORATION("decoration"),
    FLAVOR_BUSINESS("business"),
    FLAVOR_LOAN("loan"),
    FLAVOR_INVESTMENT("investment");

    private String flavorName;

    private Flavor(String flavorName) {
        this.flavorName = flavorName;
    }

    public static Flavor fromName(final String name) {
        Flavor result = null;
        if (!TextUtils.isEmpty(name)) {
            Flavor[] flavors = values();
            if (null != flavors && flavors.length > 0) {
                for (Flavor flavor : flavors) {
                    // Case is ignored, e.g. "TRAVEL" and "travel" both give FLAVOR_TRAVEL.
                    if (name.equalsIgnoreCase(flavor.flavorName)) {
                        return flavor;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return flavorName;
    }
}
