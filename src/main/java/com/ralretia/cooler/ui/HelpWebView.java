/*
 * Shows a localized help HTML page from the app assets in an ObservableWebView. onCreate reads the
 * "WebContent" intent extra and enables JavaScript. It exposes this activity to the page as
 * "javatojs" so scripts can call getWebContent, and picks the asset file by matching substrings of
 * the locale string. Once the page loads, the page's hideSuperBoost() is run unless
 * CommonUtils.isSuperBoostEnabled returns true. As a ScrollCallbacks receiver, it slides the web
 * view up by the action bar height on upward scrolling and back on downward scrolling.
 * actionBarHidden keeps either slide from repeating.
 */
package com.ralretia.cooler.ui;

import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import lint.LintSuppression;
import com.ralretia.cooler.R;
import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.cooler.common.Logger2;
import com.ralretia.cooler.view.ObservableWebView;
import com.ralretia.cooler.view.ScrollCallbacks;
import com.ralretia.cooler.view.ScrollState;

public class HelpWebView extends BaseActivity implements ScrollCallbacks {
    private final String TAG = "HelpWebView";
    private ObservableWebView webView;
    private String webContent;
    private boolean actionBarHidden;

    /**
     * After finishing, replaces the exit transition with the platform's slide-in-left and
     * slide-out-right animations.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Called from page JavaScript; prefixes '#' to the extra, so a missing extra yields "#null".
     */
    @JavascriptInterface
    public String getWebContent() {
        return '#' + this.webContent;
    }

    @Override
    public void initViews() {
        this.webView = ((ObservableWebView) findViewById(R.id.help_webview));
        webView.setScrollViewCallbacks(this);
        ((TextView) findViewById(R.id.actionbar_textView_title)).setText(R.string.help_actionbar_title);
        findViewById(R.id.actionbar_layout_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HelpWebView.this.finish();
            }
        });
    }

    @LintSuppression({"SetJavaScriptEnabled", "addJavascriptInterface", "JavascriptInterface", "AddJavascriptInterface"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_web);
        initViews();
        this.webContent = getIntent().getStringExtra("WebContent");
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.addJavascriptInterface(this, "javatojs");
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        String url;
        // These are substring tests on the locale's toString, and the first match wins. For
        // example, "zh_TW" fails the cn/CN test and gives web_tw, while "en_US" matches none of
        // the codes and falls through to web_en.
        if ((!config.locale.toString().contains("cn")) && (!config.locale.toString().contains("CN"))) {
            if ((!config.locale.toString().contains("tw")) && (!config.locale.toString().contains("TW"))) {
                if (config.locale.toString().contains("es")) {
                    url = "file:///android_asset/web_es.html";
                } else if (config.locale.toString().contains("pt")) {
                    url = "file:///android_asset/web_pt.html";
                } else if (config.locale.toString().contains("ru")) {
                    url = "file:///android_asset/web_ru.html";
                } else if (config.locale.toString().contains("in")) {
                    url = "file:///android_asset/web_in.html";
                } else if (config.locale.toString().contains("ja")) {
                    url = "file:///android_asset/web_ja.html";
                } else if (config.locale.toString().contains("ko")) {
                    url = "file:///android_asset/web_ko.html";
                } else if (config.locale.toString().contains("de")) {
                    url = "file:///android_asset/web_de.html";
                } else if (config.locale.toString().contains("tr")) {
                    url = "file:///android_asset/web_tr.html";
                } else if (config.locale.toString().contains("it")) {
                    url = "file:///android_asset/web_it.html";
                } else if (config.locale.toString().contains("fr")) {
                    url = "file:///android_asset/web_fr.html";
                } else if (config.locale.toString().contains("th")) {
                    url = "file:///android_asset/web_th.html";
                } else {
                    url = "file:///android_asset/web_en.html";
                }
            } else {
                url = "file:///android_asset/web_tw.html";
            }
        } else {
            url = "file:///android_asset/web_cn.html";
        }
        // After each page load, returns early when super boost is enabled; otherwise it calls the
        // page's hideSuperBoost function.
        this.webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (CommonUtils.isSuperBoostEnabled())
                    return;
                view.loadUrl("javascript:hideSuperBoost()");
            }
        });
        this.webView.loadUrl(url);
        findViewById(R.id.include_help_actionbar).setBackgroundDrawable(resources.getDrawable(R.drawable.background_1));
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onScroll(int scrollY, boolean firstScroll, boolean dragging) {

    }

    /**
     * On UP, animates the web view's translationY from 0 to minus actionbar_height over 250 ms;
     * with a 48 px height it ends at -48. DOWN plays the reverse. Each frame looks up help_webview
     * by id again, and the flag skips a state that is already in effect.
     */
    @Override
    public void onScrollStateChanged(ScrollState scrollState) {
        if (scrollState == ScrollState.UP) {
            if (this.actionBarHidden)
                return;
            this.actionBarHidden = true;
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(new float[]{0.0F, -this.getResources().getDimension(R.dimen.actionbar_height)});
            valueAnimator.setDuration(250L);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    Logger2.logVerbose("HelpWebView", "scrollY:" + animation.getAnimatedValue().toString());
                    HelpWebView.this.findViewById(R.id.help_webview).setTranslationY(Float.valueOf(animation.getAnimatedValue().toString()));
                }
            });
            valueAnimator.start();
        } else if (scrollState == ScrollState.DOWN) {
            if (!this.actionBarHidden)
                return;
            this.actionBarHidden = false;
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(-this.getResources().getDimension(R.dimen.actionbar_height), 0.0F);
            valueAnimator.setDuration(250L);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    Logger2.logVerbose("HelpWebView", "scrollY:" + animation.getAnimatedValue().toString());
                    HelpWebView.this.findViewById(R.id.help_webview).setTranslationY(Float.valueOf(animation.getAnimatedValue().toString()));
                }
            });
            valueAnimator.start();
        }
    }
}
