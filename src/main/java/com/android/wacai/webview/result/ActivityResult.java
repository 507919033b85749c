/*
 * Carries an activity's result code and its returned Intent data.
 */
package com.android.wacai.webview.result;

import android.content.Intent;

/**
 * 封装Activity的结果
 */
public class ActivityResult {
    public Intent data;
    public int resultCode;
}
