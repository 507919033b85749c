/*
 * Callbacks a light card answers: report its exposure, and refresh its content.
 */
package com.selravo.wjz.home.lightcard;

public interface LightCardListener {
    void reportExposure();

    void refresh();
}
