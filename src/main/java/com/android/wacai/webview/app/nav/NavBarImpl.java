/*
 * A LinearLayout that inflates the action-bar layout and renders NavBarOptions onto it. bind
 * merges each incoming options object into the bar's own accumulated copy, but while suspended
 * (the initial state) it only merges. applyPendingOption lifts the suspension and binds the
 * accumulated copy in full. When applied, settings take effect in a fixed order: bar visibility
 * with a slide animation of the parent, theme colors with an optional animated fade and status bar
 * tint, then the title, back and close buttons, and custom buttons. Mask, text and divider colors
 * come last, so explicit colors win over the theme's.
 */
package com.android.wacai.webview.app.nav;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.wacai.webview.BlankPage;
import com.android.wacai.webview.NavBarOptions;
import com.android.wacai.webview.NavBarOptions.NavButton;
import com.android.wacai.webview.NavBarOptions.NavTheme;
import com.android.wacai.webview.R;
import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.WebViewHost;
import com.android.wacai.webview.WebViewState;
import com.android.wacai.webview.app.nav.NavStyles.DarkNavStyle;
import com.android.wacai.webview.app.nav.NavStyles.LightNavStyle;
import com.android.wacai.webview.app.nav.NavStyles.NavStyle;
import com.android.wacai.webview.app.nav.NavStyles.RedNavStyle;
import com.android.wacai.webview.support.ArgbEvaluator;
import com.android.wacai.webview.support.ViewStateDispatcher;
import com.android.wacai.webview.util.DensityUtils;
import com.android.wacai.webview.util.ImageLoadManager;
import com.android.wacai.webview.widget.ColorMaskImageView;
import com.android.wacai.webview.widget.StatusBarUtils;
import com.lanrovan.lib.common.util.ViewUtils;

public class NavBarImpl extends LinearLayout implements NavBarView, WebViewState {

    private WebViewContext webViewContext;

    private ViewStateDispatcher helper;

    /**
     * This stays null until a known theme is first applied. It supplies the start color for theme
     * animations and the default tint for custom buttons.
     */
    private NavStyle currentTheme;

    private TextView titleView;
    private TextView subtitleView;
    private View divider;
    private ColorMaskImageView backIcon;
    private ColorMaskImageView closeIcon;
    private ViewGroup actionBarContainer;
    private ViewGroup buttonContainer;

    /**
     * Once set, every setTitle call shows this text instead of its own argument, so titles
     * reported later cannot replace a title set through options.
     */
    private String maintainedTitle;
    private rx.functions.Func0<Boolean> closeCondition;

    /**
     * Accumulates every merged option, so an update can change one field without repeating the
     * others.
     */
    private NavBarOptions options = new NavBarOptions();

    private boolean statusBarTinted = true;

    @Override
    public void setWebViewContext(WebViewContext webViewContext) {
        this.webViewContext = webViewContext;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.webv_actionbar, this);
        findViews();
    }

    private void findViews() {
        buttonContainer = (ViewGroup) findViewById(R.id.wv_web_btn_container);
        titleView = (TextView) findViewById(R.id.wv_titleMain);
        subtitleView = (TextView) findViewById(R.id.wv_titleSub);
        divider = findViewById(R.id.action_divider);
        actionBarContainer = (ViewGroup) findViewById(R.id.abContainer);
        // The bar starts hidden and appears only when barVisible=true reaches showBar.
        actionBarContainer.setVisibility(View.GONE);
        View backContainer = findViewById(R.id.back_container);
        // Back goes through the activity's onBackPressed, so the host's own back chain decides
        // what happens.
        backContainer.setOnClickListener(this::onBackClicked);
        backIcon = (ColorMaskImageView) ViewUtils.findView(backContainer, R.id.wv_iv_back);
        closeIcon = (ColorMaskImageView) ViewUtils.findView(this, R.id.wv_iv_close);
    }

    void onBackClicked(View view) {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).onBackPressed();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (maintainedTitle != null) {
            setCustomTitle(maintainedTitle);
            return;
        }
        // null titles and titles that match Patterns.WEB_URL are ignored, leaving the current
        // title shown.
        if (title != null && !Patterns.WEB_URL.matcher(title).matches()) {
            setCustomTitle(title);
        }
    }

    public NavBarOptions getOption() {
        return options;
    }

    public void setMaintainTitle(String title) {
        this.maintainedTitle = title;
        // Because maintainedTitle is set first, setTitle always ends up showing this text.
        setTitle(title);
    }

    @Override
    public ViewStateDispatcher getHelper() {
        // Created lazily and captures webViewContext, so setWebViewContext must come first.
        if (helper == null) helper = new ViewStateDispatcher(this, webViewContext);
        return helper;
    }


    @Override
    public void applyPendingOption() {
        suspended = false;
        bind(webViewContext, options);
    }

    /**
     * Starts true, so binds before applyPendingOption only collect options and touch no views.
     */
    private boolean suspended = true;

    @Override
    public void bind(WebViewContext webViewContext, NavBarOptions options) {
        // applyPendingOption passes this.options itself, which must not be merged into itself.
        // Note that the steps below read the passed-in object, not the accumulated one: only
        // fields set in this call are applied now, and the full accumulated set is applied only
        // through applyPendingOption.
        if (options != this.options) this.options.merge(options);

        if (suspended) return;

        if (options.barVisible != null) {
            if (options.barVisible) {
                showBar();
            } else {
                if (options.animateHide) {
                    hideBar();
                } else {
                    ViewUtils.hide(actionBarContainer);
                }
            }
        }

        if (options.theme != null) {
            applyTheme(options.theme, options.backgroundColor, options.animateTheme);
        }

        if (options.title != null) {
            // Title and subtitle are joined with "-" so that setCustomTitle can split them again.
            // For example, "Pay" and "Step 2" become "Pay-Step 2", shown as main "Pay" and sub
            // "Step 2". A title that itself contains "-" is split the same way.
            setMaintainTitle(options.title + (TextUtils.isEmpty(options.subtitle) ? "" : ("-" + options.subtitle)));
        }

        // This must follow setMaintainTitle, because setCustomTitle resets the sizes to 16/13 or
        // 18.
        if (options.titleSize > 0) titleView.setTextSize(options.titleSize);
        if (options.subtitleSize > 0) subtitleView.setTextSize(options.subtitleSize);

        if (options.backButton != null) {
            applyBackButton(options);
        }

        if (options.closeButton != null) {
            applyCloseButton(options);
        }

        // Needs a non-null webViewContext; applyPendingOption passes the one from setWebViewContext.
        if (options.buttons != null) applyButtons(options.buttons, webViewContext.getWebView());

        // Runs after applyTheme, so an explicit mask color replaces the theme's icon color on
        // icons and button texts.
        if (options.maskColor != Integer.MIN_VALUE) applyColors(this, options.maskColor);

        // This colors every TextView in the bar, including titles and text buttons.
        if (NavBarOptions.isSet(options.textColor)) tintTitles(this, options.textColor);

        // Comes after applyTheme, which sets the divider from the theme, so explicit divider
        // options take precedence.
        if (options.dividerVisible != null) {
            divider.setVisibility(options.dividerVisible ? VISIBLE : GONE);
        }
        if (options.dividerColor != Integer.MIN_VALUE) {
            divider.setBackgroundColor(options.dividerColor);
        }
    }

    private void setCustomTitle(CharSequence title) {
        // Skips the blank page path, empty text and any CharSequence that is not a String, such as
        // styled text.
        if (TextUtils.equals(BlankPage.getBlankPath(), title) || TextUtils.isEmpty(title) || !(title instanceof String)) {
            return;
        }
        if (titleView == null || subtitleView == null) {
            return;
        }
        // Only the first two parts are used; "A-B-C" shows "A" and "B".
        String[] titles = ((String) title).split("-");
        if (titles.length >= 2) {
            titleView.setTextSize(16);
            subtitleView.setTextSize(13);
            titleView.setText(titles[0].trim());
            subtitleView.setText(titles[1].trim());
            subtitleView.setVisibility(VISIBLE);
        } else {
            titleView.setTextSize(18);
            titleView.setText(((String) title).trim());
            subtitleView.setVisibility(GONE);
        }
    }

    @SuppressLint("NewApi")
    private void applyTheme(NavTheme theme, int bgColor, boolean withAnimation) {
        // The previous theme is captured before being replaced, because it provides the starting
        // color for the animation.
        NavStyle from = currentTheme;
        NavStyle newTheme = createTheme(theme);
        // An unrecognised theme leaves the bar unchanged.
        if (newTheme == null) return;
        currentTheme = newTheme;

        applyColors(this, currentTheme.getIconColor());
        tintTitles((ViewGroup) findViewById(R.id.titleContainer), currentTheme.getBackgroundColor());
        backIcon.setImageResource(R.drawable.webv_btn_back2);
        closeIcon.setImageResource(R.drawable.webv_close);

        // An explicit background color wins. When bgColor is MIN_VALUE, the new theme's
        // getTitleColor() value is used for the bar.
        int toColor = bgColor == Integer.MIN_VALUE ? currentTheme.getTitleColor() : bgColor;
        int visibility = currentTheme.getClass() == DarkNavStyle.class ? 112 : 0;
        // The first theme ever applied, or any theme applied without animation, changes the color
        // at once.
        if (from == null || !withAnimation) {
            setBarColor(toColor, visibility);
        } else {
            // The animation moves from the previous theme's color to toColor over 800 ms through
            // ArgbEvaluator.
            ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(), from.getTitleColor(), toColor);
            anim.setDuration(800);
            // When animated is explicitly false, the bar jumps to the final color. The animator
            // still starts, but with no listener it changes nothing.
            if (options.animated != null && !options.animated) {
                setBarColor(toColor, visibility);
            } else {
                anim.addUpdateListener(animation -> updateColorFromAnimator(visibility, animation));
            }
            anim.start();
        }
        // The divider shows only for dark themes; bind may override it afterwards.
        divider.setVisibility(currentTheme.isDarkTheme() ? VISIBLE : GONE);
        divider.setBackgroundColor(currentTheme.getDividerColor());
    }

    void updateColorFromAnimator(int visibility, ValueAnimator animation) {
        setBarColor((Integer) animation.getAnimatedValue(), visibility);
    }

    private void setBarColor(int color, final int visibility) {
        actionBarContainer.setBackgroundColor(color);
        // The status bar is tinted only when the context is an Activity and the color is not 0.
        if (statusBarTinted && getContext() instanceof Activity &&
                color != 0) {
            StatusBarUtils.setStatusBarColor(((Activity) getContext()), color, visibility);
        }
    }

    private NavStyle createTheme(NavTheme theme) {
        // Maps WHITE to DarkNavStyle and BLUE to LightNavStyle; any other value yields null.
        if (theme == NavTheme.RED) {
            return new RedNavStyle();
        } else if (theme == NavTheme.WHITE) {
            return new DarkNavStyle();
        } else if (theme == NavTheme.BLUE) {
            return new LightNavStyle();
        }
        return null;
    }

    /**
     * Icons are tinted anywhere under container. Texts are tinted only inside the button
     * container, which is looked up again on each call.
     */
    private void applyColors(ViewGroup container, int bgColor) {
        tintIcons(container, bgColor);
        ViewGroup buttonContainer = (ViewGroup) findViewById(R.id.wv_web_btn_container);
        tintTexts(buttonContainer, bgColor);
    }

    /**
     * Walks the tree depth-first, so icons nested at any depth are reached.
     */
    private void tintIcons(ViewGroup container, int bgColor) {
        for (int i = 0; i < container.getChildCount(); i++) {
            final View child = container.getChildAt(i);
            if (child instanceof ColorMaskImageView) {
                ((ColorMaskImageView) child).setMaskColor(bgColor);
            }
            if (child instanceof ViewGroup) {
                tintIcons((ViewGroup) child, bgColor);
            }
        }
    }

    private void tintTexts(ViewGroup container, int bgColor) {
        for (int i = 0; i < container.getChildCount(); i++) {
            final View child = container.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(bgColor);
            }
            if (child instanceof ViewGroup) {
                tintTexts((ViewGroup) child, bgColor);
            }
        }
    }

    /**
     * Recursive like tintTexts, but starts from the container given, which bind sets to the whole
     * bar.
     */
    private void tintTitles(ViewGroup container, int bgColor) {
        for (int i = 0; i < container.getChildCount(); i++) {
            final View child = container.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(bgColor);
            }
            if (child instanceof ViewGroup) {
                tintTitles((ViewGroup) child, bgColor);
            }
        }
    }


    private void applyCloseButton(NavBarOptions options) {
        View closeButton = (View) ViewUtils.findView(this, R.id.close_container);
        // With visible null, the close button is left as it is. A resource id wins over an image
        // URL, and with neither the current icon stays.
        if (options.closeButton.visible != null) {
            if (options.closeButton.visible) {
                ViewUtils.show(closeButton);
                closeButton.setOnClickListener(this::onCloseClicked);
                if (options.closeButton.imageRes != 0) {
                    closeIcon.setImageResource(options.closeButton.imageRes);
                } else if (!TextUtils.isEmpty(options.closeButton.imageUrl)) {
                    ImageLoadManager.getInstance().loadImage(closeIcon, options.closeButton.imageUrl);
                }
            } else {
                ViewUtils.hide(closeButton);
            }
        }
    }

    void onCloseClicked(View view) {
        // If closeCondition returns true, the close is cancelled and the activity is not finished.
        if (closeCondition != null && closeCondition.call()) return;
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }


    private void applyBackButton(NavBarOptions options) {
        View backButton = (View) ViewUtils.findView(this, R.id.back_container);
        // Follows the same rules as the close button. The click listener is not set here because
        // findViews already attached onBackClicked.
        if (options.backButton.visible != null) {
            if (options.backButton.visible) {
                ViewUtils.show(backButton);
                ColorMaskImageView backIcon = (ColorMaskImageView) backButton.findViewById(R.id.wv_iv_back);
                if (options.backButton.imageRes != 0) {
                    backIcon.setImageResource(options.backButton.imageRes);
                } else if (!TextUtils.isEmpty(options.backButton.imageUrl)) {
                    ImageLoadManager.getInstance().loadImage(backIcon, options.backButton.imageUrl);
                }
            } else {
                ViewUtils.hide(backButton);
            }
        }
    }

    private void applyButtons(NavButton[] buttons, WebViewHost webView) {
        if (buttonContainer != null) {
            // Clearing first means each call replaces the whole set; an empty array simply removes
            // all buttons.
            buttonContainer.removeAllViews();
        }
        if (buttons == null || buttons.length == 0) return;
        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (NavButton button : buttons) {
            View rootView = null;
            LinearLayout.LayoutParams params = null;
            // NULL buttons produce no view and are skipped.
            switch (button.getType()) {
                case TEXT:
                    // Inflated without a parent, so the layout params given to addView below
                    // decide the size.
                    rootView = inflater.inflate(getWebTextBtnRes(), null);
                    TextView textButton = (TextView) rootView;
                    textButton.setText(button.text);
                    params = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    break;
                case IMAGE:
                    rootView = inflater.inflate(getWebImageBtnRes(), null);
                    ImageView imageButton = (ImageView) rootView;
                    // If a button has both a resource id and a URL, getType reports IMAGE and the
                    // resource id is used here.
                    if (button.imageRes != 0) {
                        imageButton.setImageResource(button.imageRes);
                    } else {
                        ImageLoadManager.getInstance().loadImage(imageButton, button.imageUrl);
                    }
                    // Image buttons are a fixed 44dp wide; text buttons wrap their text.
                    params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(getContext(), 44), FrameLayout.LayoutParams.MATCH_PARENT);
                    break;
                case NULL:
                    break;
            }
            if (rootView != null) {
                buttonContainer.addView(rootView, params);
                // The lambda captures this button and web view, so each click acts on the options
                // it was built from.
                rootView.setOnClickListener(view -> onButtonClicked(button, webView, view));
            }
        }
        // Without maskColor this uses currentTheme, meaning a theme applied in this or an earlier
        // bind; with no theme yet the buttons stay untinted.
        if (NavBarOptions.isSet(options.maskColor)) {
            applyColors(this, options.maskColor);
        } else if (currentTheme != null) {
            applyColors(this, currentTheme.getIconColor());
        }
    }

    /**
     * A native onClick takes priority; otherwise the button's script is evaluated with no result
     * callback.
     */
    static void onButtonClicked(NavButton button, WebViewHost webView, View view) {
        if (button.onClick != null) {
            button.onClick.call(view);
        } else {
            webView.evaluateJs(button.script, null);
        }
    }

    private int getWebImageBtnRes() {
        return R.layout.webv_web_image_btn;
    }

    private int getWebTextBtnRes() {
        return R.layout.webv_web_text_btn;
    }

    @SuppressLint("NewApi")
    private void showBar() {
        // If hideBar slid the parent up (y below 0), its height goes back to MATCH_PARENT and it
        // animates to y=0 over 500 ms.
        ViewUtils.show(actionBarContainer);
        View parent = (View) getParent();
        final float y = parent.getY();
        if (y < 0) {
            ViewGroup.LayoutParams params = parent.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            parent.setLayoutParams(params);
            parent.animate().y(0).setDuration(500).start();
        }
    }

    @SuppressLint("NewApi")
    private void hideBar() {
        View parent = (View) getParent();
        final float y = parent.getY();
        // Nothing happens when the bar is already gone or already slid up. A bar that has not been
        // laid out (height 0) is hidden at once.
        if (actionBarContainer.getVisibility() == GONE || y < 0) {
            return;
        } else if (getHeight() == 0) {
            ViewUtils.hide(actionBarContainer);
        } else if (y >= 0) {
            ViewGroup.LayoutParams params = parent.getLayoutParams();
            // The parent grows by the bar's height and slides up by the same amount, so the
            // content still reaches the bottom. For example, a 48px bar on an 800px parent gives
            // an 848px parent at y=-48.
            params.height = parent.getHeight() + getHeight();
            parent.setLayoutParams(params);
            parent.animate().y(-getHeight()).setDuration(500).start();
        }
    }

    /**
     * Every constructor inflates the layout and looks up the child views, so those fields are set
     * as soon as construction ends.
     */
    public NavBarImpl(Context context) {
        super(context);
        initView();
    }

    public NavBarImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NavBarImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public NavBarImpl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }
}
