// Stand-in for the RichText library (com.zzhoujay.richtext), which no registry serves: renders the
// HTML of a text into a TextView with the framework's Html parser. Only the members the app calls.
package com.zzhoujay.richtext;

import android.text.Html;
import android.widget.TextView;

public class RichText {

    private final String source;

    private RichText(String source) {
        this.source = source;
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    public void into(TextView textView) {
        textView.setText(source == null ? "" : Html.fromHtml(source));
    }
}
