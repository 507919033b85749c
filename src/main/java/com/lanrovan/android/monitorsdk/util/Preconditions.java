package com.lanrovan.android.monitorsdk.util;

/**
 * Returns the checked value, so the check can sit inline in an assignment.
 */
public class Preconditions {
    /**
     * Check the nullability of a certain object
     * @param reference the object to be checked
     * @param errorMessage the exception message once the object is null
     * @param <T> the type of the object
     * @return the object itself when it is not null
     */
    public static <T> T requireNonNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }
}
