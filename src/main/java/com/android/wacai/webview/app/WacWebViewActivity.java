/*
 * Hosts one WacWebViewFragment, tagged "webview", inside android.R.id.content. onCreate finishes
 * at once if there is no network or if the intent has no URL that is non-blank after trimming.
 * Otherwise it passes the URL and the namespace extra to the fragment as arguments. Back presses
 * go to the fragment first. startActivity calls are also routed through the fragment, so their
 * results arrive in the fragment's onActivityResult.
 */
package com.android.wacai.webview.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.wacai.webview.R;
import com.android.wacai.webview.support.KeyboardResizer;
import com.android.wacai.webview.util.NetworkUtils;

public class WacWebViewActivity extends FragmentActivity {
    public static final String FROM_URL = "from_url";
    public static final String FROM_NAME_SPACE = "nuetron_name_space";

    private String mOriginUrl;

    private KeyboardResizer mFixKeyBoardOverlapInput;

    private WacWebViewFragment mWacWebViewFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(this, R.string.webv_txtNoNetworkPrompt, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            parseIntent();
            // parseIntent may already have called finish; return before building the fragment for
            // an activity that is closing.
            if (isFinishing()) {
                return;
            }
            Bundle args = new Bundle();
            args.putString(FROM_URL, mOriginUrl);
            args.putString(FROM_NAME_SPACE, getIntent().getStringExtra(FROM_NAME_SPACE));
            mFixKeyBoardOverlapInput = new KeyboardResizer(this);
            // After recreation, the fragment manager has restored the tagged fragment itself. It
            // is looked up and reused so that a second copy is not stacked on top; a new one is
            // created only if it is missing.
            if (savedInstanceState != null) {
                mWacWebViewFragment = (WacWebViewFragment) getSupportFragmentManager().findFragmentByTag("webview");
                if (mWacWebViewFragment == null) {
                    mWacWebViewFragment = (WacWebViewFragment) Fragment.instantiate(this, WacWebViewFragment.class.getName(), args);
                    getSupportFragmentManager().beginTransaction().add(android.R.id.content, mWacWebViewFragment, "webview").commit();
                } else {
                    // This shows the restored fragment in case it was saved hidden.
                    getSupportFragmentManager().beginTransaction().show(mWacWebViewFragment).commit();
                }
            } else {
                mWacWebViewFragment = (WacWebViewFragment) Fragment.instantiate(this, WacWebViewFragment.class.getName(), args);
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, mWacWebViewFragment, "webview").commit();
            }
        }
    }

    private void parseIntent() {
        String url = getIntent().getStringExtra(FROM_URL);
        // A missing extra becomes "" and is then trimmed, so both null and whitespace-only URLs
        // end the activity.
        url = url == null ? "" : url;
        url = url.trim();
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        mOriginUrl = url;
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    @Override
    public void onBackPressed() {
        // The activity's own back handling runs only when the fragment did not consume the press.
        // With no fragment at all, the press is ignored.
        if (mWacWebViewFragment != null && !mWacWebViewFragment.handleBack()) {
            if (!isFinishing()) {
                try {
                    super.onBackPressed();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // The fragment sends every intent except ACTION_DIAL through startActivityForResult with
        // request code 10000.
        if (mWacWebViewFragment != null) {
            mWacWebViewFragment.startActivity(intent);
        } else {
            super.startActivity(intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (mWacWebViewFragment != null) {
            mWacWebViewFragment.startActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
