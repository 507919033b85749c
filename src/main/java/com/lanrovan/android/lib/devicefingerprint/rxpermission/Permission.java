/*
 * Immutable result for one runtime permission: its name, whether it was granted, and whether a
 * rationale should be shown. Equality compares all three fields, and hashCode combines the same
 * three, so equal results hash alike.
 */
package com.lanrovan.android.lib.devicefingerprint.rxpermission;

public class Permission {

    public final String name;
    public final boolean granted;
    public final boolean shouldShowRationale;

    /**
     * Package-private, so instances are created only within this package.
     */
    Permission(String name, boolean granted, boolean shouldShowRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRationale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Permission other = (Permission) o;

        if (granted != other.granted) return false;
        if (shouldShowRationale != other.shouldShowRationale) return false;
        // name is dereferenced here and in hashCode, so it must not be null.
        return name.equals(other.name);
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRationale ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Permission{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                ", shouldShowRequestPermissionRationale=" + shouldShowRationale +
                '}';
    }
}
