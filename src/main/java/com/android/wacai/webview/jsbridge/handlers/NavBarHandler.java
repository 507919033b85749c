/*
 * Turns a page's nav bar request into a NavBarOptions object, binds it to the host's nav bar, then
 * answers the page with an empty string. Fields the page leaves out are marked as not given
 * instead of receiving values: null for strings, visibility and sub-objects, -1 for font sizes,
 * and Integer.MIN_VALUE for colors. Color strings go through parseColor, which also accepts
 * three-digit shorthand.
 */
package com.android.wacai.webview.jsbridge.handlers;

import android.graphics.Color;
import android.text.TextUtils;

import com.android.wacai.webview.NavBarOptions;
import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.api.JsCallback;
import com.android.wacai.webview.handler.JsHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavBarHandler implements JsHandler {

    @Override
    public void handle(WebViewContext context, JSONObject param, JsCallback callback) {
        NavBarOptions options = new NavBarOptions();

        try {
            // getBoolean throws when visible is missing or not a boolean, so barVisible becomes
            // null to mark it as not given.
            options.barVisible = param.getBoolean("visible");
        } catch (JSONException ignored) {
            options.barVisible = null;
        }
        String theme = param.optString("theme");
        // Only red, white and blue are recognized; any other value leaves theme unset.
        if (!TextUtils.isEmpty(theme)) {
            if ("red".equals(theme)) {
                options.theme = NavBarOptions.NavTheme.RED;
            } else if ("white".equals(theme)) {
                options.theme = NavBarOptions.NavTheme.WHITE;
            } else if ("blue".equals(theme)) {
                options.theme = NavBarOptions.NavTheme.BLUE;
            }
        }

        options.title = getOptionalString(param, "title");
        options.subtitle = getOptionalString(param, "subTitle");
        // -1 stands for no size given.
        options.titleSize = param.optInt("titleFontSize", -1);
        options.subtitleSize = param.optInt("subTitleFontSize", -1);
        // Integer.MIN_VALUE stands for no color given; the page's foregroundColor fills maskColor
        // and its titleColor fills textColor.
        options.backgroundColor = getColorOrDefault(param, "backgroundColor", Integer.MIN_VALUE);
        options.maskColor = getColorOrDefault(param, "foregroundColor", Integer.MIN_VALUE);
        options.textColor = getColorOrDefault(param, "titleColor", Integer.MIN_VALUE);
        options.margin = parseHighlight(param, "highlight");
        options.backButton = parseButton(param, "backButton");
        options.closeButton = parseButton(param, "closeButton");
        // Unlike the other fields, divider defaults to visible when absent.
        options.dividerVisible = param.optBoolean("divider", true);
        options.dividerColor = getColorOrDefault(param, "dividerColor", Integer.MIN_VALUE);

        JSONArray buttons = param.optJSONArray("customButtonList");
        if (buttons != null) {
            int length = buttons.length();
            // The array has one slot per list item; an item that is not a JSON object leaves its
            // slot null, so a list of three with one string yields two buttons and one null.
            NavBarOptions.NavButton[] array = new NavBarOptions.NavButton[length];
            options.buttons = array;
            for (int i = 0; i < length; i++) {
                JSONObject button = buttons.optJSONObject(i);
                if (button != null) {
                    NavBarOptions.NavButton navButton = new NavBarOptions.NavButton();
                    navButton.imageUrl = getOptionalString(button, "iconUrl");
                    navButton.text = getOptionalString(button, "text");
                    navButton.script = getOptionalString(button, "message");
                    array[i] = navButton;
                }
            }
        }

        // Theme animation is requested only when a theme or a background color was given; for
        // example backgroundColor "#fff" alone sets it true.
        options.animateTheme = options.theme != null
                || options.backgroundColor != Integer.MIN_VALUE;

        context.getHost().getNavBar().bind(context, options);
        callback.respond("");
    }

    private String getOptionalString(JSONObject param, String name) {
        String value = param.optString(name);
        return TextUtils.isEmpty(value) ? null : value;
    }

    private int getColorOrDefault(JSONObject param, String key, int def) {
        String color = param.optString(key);
        // An empty or missing string keeps def; a malformed one makes Color.parseColor throw
        // IllegalArgumentException, which leaves handle before it binds or responds.
        if (!TextUtils.isEmpty(color)) {
            def = parseColor(color, def);
        }

        return def;
    }

    private NavBarOptions.Padding parseHighlight(JSONObject param, String key) {
        NavBarOptions.Padding pad = null;
        JSONObject highLight = param.optJSONObject(key);
        if (highLight != null) {
            // The highlight's foregroundColor goes into horizontal and its backgroundColor into
            // vertical; a color that is absent leaves its field untouched.
            pad = new NavBarOptions.Padding();
            String color = highLight.optString("foregroundColor");
            if (!TextUtils.isEmpty(color)) {
                pad.horizontal = parseColor(color, 0);
            }

            color = highLight.optString("backgroundColor");
            if (!TextUtils.isEmpty(color)) {
                pad.vertical = parseColor(color, 0);
            }
        }

        return pad;
    }

    private NavBarOptions.ButtonOption parseButton(JSONObject param, String key) {
        NavBarOptions.ButtonOption button = null;
        JSONObject option = param.optJSONObject(key);
        if (option != null) {
            // A button object that is present defaults to visible and keeps its icon URL only when
            // that is non-empty.
            button = new NavBarOptions.ButtonOption();
            String imageUrl = option.optString("iconUrl");
            if (!TextUtils.isEmpty(imageUrl)) {
                button.imageUrl = imageUrl;
            }
            button.visible = option.optBoolean("visible", true);
        }

        return button;
    }

    private int parseColor(CharSequence charSequence, int def) {
        if (charSequence != null) {
            int color;
            String colorStr = charSequence.toString();
            // Three-digit shorthand doubles each digit, so "#1a2" becomes "#11aa22"; every other
            // form goes to Color.parseColor as given.
            if (colorStr.startsWith("#") && colorStr.length() == 4) {
                //#333 => #333333
                charSequence = colorStr.substring(1);
                StringBuffer sb = new StringBuffer("#");
                sb.append(charSequence.charAt(0)).append(charSequence.charAt(0))
                        .append(charSequence.charAt(1)).append(charSequence.charAt(1))
                        .append(charSequence.charAt(2)).append(charSequence.charAt(2));
                color = Color.parseColor(sb.toString());
            } else {
                color = Color.parseColor(colorStr);
            }
            def = color;
        }
        return def;
    }
}
