/*
 * Ordered list of regex rewrites for a request's URL. rewrite builds a fresh request from the
 * rewritten URL and copies activity, target, callback and request code from the old one.
 */
package com.lanrovan.android.neutron.vo;

import com.lanrovan.android.neutron.rewrite.RegexReplacer;
import com.lanrovan.android.neutron.core.RequestFactory;
import com.lanrovan.android.neutron.core.Request2;

import java.util.ArrayList;

public class RewriteConfig {

    private ArrayList<RegexReplacer> rewrites = new ArrayList<>();

    public ArrayList<RegexReplacer> getRewrites() {
        return rewrites;
    }

    public void putRewrite(RegexReplacer rewrite) {
        rewrites.add(rewrite);
    }

    public Request2 rewrite(Request2 request) {
        String url = request.getUri().toString();
        for (RegexReplacer r : rewrites) {
            // Each replacer sees the previous one's output, so insertion order matters.
            url = r.replace(url);
        }
        Request2 result = RequestFactory.getInstance().createRequest(url);
        result.setActivity(request.getActivity());
        // Copying the target means the new request keeps the old query JSON, not one built from
        // the rewritten URL.
        result.setTarget(request.getParams().getTarget());
        // The callback is already a SafeCallback, so it is not wrapped again.
        result.setCallback(request.getCallback());
        // Defaults to "0"; a non-numeric requestCode from the query makes Integer.valueOf throw
        // NumberFormatException.
        result.setRequestCode(Integer.valueOf(request.getParams().getOrDefault("requestCode", String.valueOf(0))));
        return result;
    }

}
