/*
 * Target carrying an intent that the launchers pass to startActivity.
 */
package com.lanrovan.lib.link.target;

import android.content.Intent;

public class IntentTarget implements LinkTarget {

    public Intent intent;
}
