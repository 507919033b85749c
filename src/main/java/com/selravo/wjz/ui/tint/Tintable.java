/*
 * Marker interface with no methods, checked by TintHelper.tintView.
 */
package com.selravo.wjz.ui.tint;

public interface Tintable {
}
