/*
 * Shows a subscription screen with three plans and runs the purchase through BillingManager.
 * onCreate wires the views and creates a BillingManager whose PurchaseListener calls loadProducts
 * once billing is ready. loadProducts queries three product ids, stores the list in productDetails
 * and fills the labels and prices on the UI thread. A plan button sets selectedPlan and calls
 * startSubscribe, which maps that choice to an offer index of the first product and launches the
 * billing flow. A matching purchase result records analytics events, marks the user subscribed
 * through BillingManager2 and moves to MainActivity.
 */
package com.ralretia.cooler.billing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.ralretia.cooler.R;
import com.ralretia.cooler.common.Logger2;
import com.ralretia.cooler.ui.BaseActivity;
import com.ralretia.cooler.ui.main.MainActivity;
import com.ralretia.view.ripple.RippleView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own click listener for the three plan buttons and for the action bar back and close
 * controls.
 */
public class SubscribeActivity extends BaseActivity implements View.OnClickListener {

    private final String tag = SubscribeActivity.class.getSimpleName();

    /**
     * Filled by setProductDetails from the query callback and null until then; only element 0 is
     * ever read, and its offers carry all three plans.
     */
    private List<ProductDetails> productDetails;
    private BillingManager billing;
    /**
     * Product ids sent to queryProductDetails; their order here does not pick a plan, since plans
     * are chosen by offer index or by billing period.
     */
    private final String[] skuIds = {"subs_cooler_one_monthly", "subs_cooler_three_monthly", "subs_cooler_one_yearly"};

    private TextView manageLink;
    private TextView oneMonthLabel;
    private TextView threeMonthLabel;
    private TextView oneYearLabel;
    private TextView oneMonthPrice;
    private TextView threeMonthPrice;
    private TextView oneYearPrice;
    private TextView threeMonthOriginalPrice;
    private TextView oneYearOriginalPrice;

    /**
     * Stays -1 until a plan button is clicked, so startSubscribe does nothing before that.
     */
    private int selectedPlan = -1; // 0: 1 month/一个月, 1: 3 months/三个月, 2: 1 year/一年

    /**
     * Receives callbacks from BillingManager; the private constructor means only this activity
     * creates it, in onCreate.
     */
    public class PurchaseListener implements BillingManager.BillingListener {

        private PurchaseListener() {}

        @Override
        public void onBillingReady() {
            // Products are queried only after billing reports ready, so labels keep their layout
            // text until then.
            loadProducts();
        }

        /**
         * Nothing is done on errors; the screen keeps its current state.
         */
        @Override
        public void onBillingError(String errorMessage, int responseCode) {
        }

        @Override
        public void onPurchasesResult(List<Purchase> purchases) {
            // Null or empty results only log; otherwise the first purchase whose g() returns 1 is
            // handled, and the break at the end skips the rest.
            if (purchases != null && !purchases.isEmpty()) {
                for (Purchase purchase : purchases) {
                    if (purchase.g() == 1) {

                        //订阅成功,开始订阅试用免费事件埋点
                        Map<String, Object> eventValue = new HashMap<>();
                        // The revenue value is the first element of purchase.l(), not a price read
                        // from the offers.
                        eventValue.put(AFInAppEventParameterName.REVENUE, purchase.l().get(0));
                        AppsFlyerLib.getInstance().trackEvent(SubscribeActivity.this, AFInAppEventType.START_TRIAL, eventValue);
                        //订阅成功,结束订阅试用免费事件埋点

                        //订阅成功,开始订阅周月年事件埋点
                        Map<String, Object> eventValuePurchase = new HashMap<>();
                        eventValuePurchase.put(AFInAppEventParameterName.CONTENT_TYPE, "subs");
                        eventValuePurchase.put(AFInAppEventParameterName.ORDER_ID, purchase.c());
                        eventValuePurchase.put(AFInAppEventParameterName.CONTENT, purchase.l().get(0));
                        AppsFlyerLib.getInstance().trackEvent(SubscribeActivity.this, AFInAppEventType.PURCHASE, eventValuePurchase);
                        //订阅成功,结束订阅月周末事件埋点

                        // 修改订阅状态并转到MainActivity
                        BillingManager2.setSubscribed(true);
                        Logger2.logVerbose(getTag(SubscribeActivity.this), "Purchase successful.");
                        goToMainFrom(SubscribeActivity.this, SubscribeActivity.this);
                        break;
                    }
                }
            } else {
                Logger2.logVerbose(getTag(SubscribeActivity.this), "onPurchasesUpdated purchases is null");
            }
        }
    }

    // 打开链接
    private void openUrl(String url) {
        // Any failure, such as no app able to handle the view intent, is caught and printed, so
        // the tap then has no visible effect.
        try {
            Uri u = Uri.parse(url);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(u);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example with six offers: tapping three months sets selectedPlan 1, which maps to offer 2;
     * with three to five offers the plan index is used as is, so offer 1 is bought. Nothing
     * happens if no plan is chosen, products are not loaded yet, or the first product has fewer
     * than three offers.
     */
    private void startSubscribe() {
        if (selectedPlan >= 0 && selectedPlan <= 4 && productDetails != null && !productDetails.isEmpty()) {
            List<ProductDetails.SubscriptionOfferDetails> eOffers = productDetails.get(0).getSubscriptionOfferDetails();
            if (eOffers != null && eOffers.size() >= 3) {
                // with 6 offers, the plans use entries 0, 2 and 4

                int plan;
                if (6 == eOffers.size() ) {
                    switch (selectedPlan) {
                        case 0:
                            plan = 0;
                            break;
                        case 1:
                            plan = 2;
                            break;
                        case 2:
                            plan = 4;
                            break;
                        default:
                            plan = 0;
                            break;
                    }
                } else {
                    plan = selectedPlan;
                }
                ProductDetails productDetails = this.productDetails.get(0);
                if (billing != null && productDetails != null) {
                    // The flow is launched before the event is recorded, so the SUBSCRIBE event
                    // marks the attempt, not a completed purchase.
                    billing.launchBillingFlow(productDetails, this, plan);
                    int count = 0;
                    // Mirrors loadProducts: with six offers the price comes from the second
                    // pricing phase, otherwise from the first, so the event value matches the
                    // price shown on screen.
                    if (6 == eOffers.size()) {
                        count = 1;
                    }
                    String price = eOffers.get(plan).getPricingPhases().getPricingPhaseList().get(count).getFormattedPrice();
                    Log.e(tag, "startSubscribe: " + price);
                    Map<String, Object> eventValue = new HashMap<>();
                    eventValue.put(AFInAppEventParameterName.REVENUE, price);
                    AppsFlyerLib.getInstance().trackEvent(this, AFInAppEventType.SUBSCRIBE, eventValue);
                }
            }
        }
    }

    /**
     * Finishes this screen first, then starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, so a
     * MainActivity already in the task is brought forward with the activities above it cleared
     * instead of stacking a second copy.
     */
    private void goToMain(Context context) {
        finish();
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Needs billing to be set, which onCreate does before creating the listener whose ready
     * callback calls this.
     */
    public void loadProducts() {
        // 设置要查询的订阅商品的ID列表
        List<String> skuList = Arrays.asList(skuIds);

        billing.queryProductDetails(new ProductDetailsResponseListener() {

            @Override
            public void onProductDetailsResponse(@NonNull BillingResult iabResult, @NonNull List<ProductDetails> list) {
                // Response code 0 is the billing library's OK code; failures and empty lists leave
                // productDetails unchanged and the labels untouched.
                if (iabResult.getResponseCode() == 0 && list != null && list.size() > 0) {
                    // Assigned on the callback thread before the posted runnable reads
                    // productDetails.get(0).
                    setProductDetails(SubscribeActivity.this, list);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            List<ProductDetails.SubscriptionOfferDetails> eOffers = productDetails.get(0).getSubscriptionOfferDetails();
                            if (eOffers == null || eOffers.size() == 0) {
                                return;
                            }
                            String price;
                            // Six offers are read by position, 0, 2 and 4 for month, quarter and
                            // year, from the second pricing phase; any other count is read by
                            // billing period from the first phase of offers 0 to 2.
                            if (6 == eOffers.size()) {
                                for (int i = 0; i<6; ++i) {
                                    switch (i) {
                                        case 0:
                                            //获取本地化价格
                                            price = eOffers.get(i).getPricingPhases().getPricingPhaseList().get(1).getFormattedPrice();
                                            oneMonthLabel.setText(getString(R.string.subs_free_one_month, price));
                                            oneMonthPrice.setText(price);
                                            // The pattern needs at least three characters of
                                            // digits and separators, and the loop keeps the last
                                            // match. Example: "$4.99" gives p2 "4.99", so the
                                            // struck prices become "$14.97" and "$59.88"; a price
                                            // like "$99" has no match and the original prices are
                                            // left unset.
                                            Pattern pattern = Pattern.compile("(\\d+[,.\\d]+\\d+)");
                                            Matcher matcher = pattern.matcher(price);
                                            String p2 = null;
                                            while (matcher.find()) {
                                                p2 = matcher.group();
                                            }
                                            if (!TextUtils.isEmpty(p2)) {
                                                String number = p2;
                                                // A lone comma is treated as the decimal mark, so
                                                // "4,99" becomes 4.99; with both marks the commas
                                                // are taken as grouping and dropped, so "1,234.56"
                                                // becomes 1234.56. String.format uses the default
                                                // locale, so the result may print with a comma
                                                // again.
                                                if (p2.contains(",") && !p2.contains(".")) {
                                                    number = p2.replace(",", ".");
                                                } else if (p2.contains(",") && p2.contains(".")) {
                                                    number = p2.replace(",", "");
                                                }
                                                // A number that still fails to parse is printed and
                                                // skipped, leaving both original prices at their
                                                // previous text.
                                                try {
                                                    threeMonthOriginalPrice.setText(price.replace(p2, String.format("%.2f", Float.parseFloat(number) * 3)));
                                                    oneYearOriginalPrice.setText(price.replace(p2, String.format("%.2f", Float.parseFloat(number) * 12)));
                                                } catch (NumberFormatException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 2:
                                            //获取本地化价格
                                            price = eOffers.get(i).getPricingPhases().getPricingPhaseList().get(1).getFormattedPrice();
                                            threeMonthLabel.setText(getString(R.string.subs_free_three_month, price));
                                            threeMonthPrice.setText(price);
                                            break;
                                        case 4:
                                            //获取本地化价格
                                            price = eOffers.get(i).getPricingPhases().getPricingPhaseList().get(1).getFormattedPrice();
                                            oneYearLabel.setText(getString(R.string.subs_free_one_year, price));
                                            oneYearPrice.setText(price);
                                            break;
                                    }
                                }
                            } else {
                                for (int i = 0; i <= 2; ++i) {
                                    // Billing periods are ISO 8601 durations; an offer with any
                                    // other period matches no case and updates nothing.
                                    String billingPeriod = eOffers.get(i).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod();
                                    price = eOffers.get(i).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                                    switch (billingPeriod) {
                                        case "P1M":
                                            oneMonthLabel.setText(getString(R.string.subs_free_one_month, price));
                                            oneMonthPrice.setText(price);
                                            // Same derivation of the struck-through three-month
                                            // and yearly prices as in the six-offer branch, from
                                            // the monthly price times 3 and 12.
                                            Pattern pattern = Pattern.compile("(\\d+[,.\\d]+\\d+)");
                                            Matcher matcher = pattern.matcher(price);
                                            String p2 = null;
                                            while (matcher.find()) {
                                                p2 = matcher.group();
                                            }
                                            if (!TextUtils.isEmpty(p2)) {
                                                String number = p2;
                                                if (p2.contains(",") && !p2.contains(".")) {
                                                    number = p2.replace(",", ".");
                                                } else if (p2.contains(",") && p2.contains(".")) {
                                                    number = p2.replace(",", "");
                                                }
                                                try {
                                                    threeMonthOriginalPrice.setText(price.replace(p2, String.format("%.2f", Float.parseFloat(number) * 3)));
                                                    oneYearOriginalPrice.setText(price.replace(p2, String.format("%.2f", Float.parseFloat(number) * 12)));
                                                } catch (NumberFormatException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case "P3M":
                                            threeMonthLabel.setText(getString(R.string.subs_free_three_month, price));
                                            threeMonthPrice.setText(price);
                                            break;
                                        case "P1Y":
                                            oneYearLabel.setText(getString(R.string.subs_free_one_year, price));
                                            oneYearPrice.setText(price);
                                            break;
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the result; this activity handles purchases in PurchaseListener.
        Logger2.logVerbose(tag, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
    }

    @Override
    public void onClick(View v) {
        // Each plan button sets the index that startSubscribe maps to an offer; back and close
        // just finish, without going to MainActivity.
        switch (v.getId()) {
            case R.id.three_month_btn:
                selectedPlan = 1;
                startSubscribe();
                break;
            case R.id.one_month_btn:
                selectedPlan = 0;
                startSubscribe();
                break;
            case R.id.one_year_btn:
                selectedPlan = 2;
                startSubscribe();
                break;
            case R.id.actionbar_layout_back:
            case R.id.actionbar_layout_close:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iab_sub_activity);
        ((TextView) findViewById(R.id.actionbar_textView_title)).setText(R.string.iab_guide_title);
        ((RippleView) findViewById(R.id.actionbar_layout_back)).setOnClickListener(this);
        (findViewById(R.id.actionbar_layout_close)).setOnClickListener(this);

        // The listener is passed in here, so loading products and filling prices happen later,
        // after billing reports ready.
        billing = new BillingManager(this, new PurchaseListener());
        View monthlyButton = findViewById(R.id.one_month_btn);
        View quarterlyButton = findViewById(R.id.three_month_btn);
        View yearlyButton = findViewById(R.id.one_year_btn);
        manageLink = findViewById(R.id.sub_manager);

        oneMonthLabel = findViewById(R.id.tv_one_month);
        threeMonthLabel = findViewById(R.id.tv_three_month);
        oneYearLabel = findViewById(R.id.tv_one_year);
        oneMonthPrice = findViewById(R.id.tv_price_one);
        threeMonthPrice = findViewById(R.id.tv_price_three);
        oneYearPrice = findViewById(R.id.tv_price_one_year);

        threeMonthOriginalPrice = findViewById(R.id.tv_original_three);
        oneYearOriginalPrice = findViewById(R.id.tv_original_year);
        // The computed original prices are drawn struck through, to contrast with the plan prices.
        threeMonthOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        oneYearOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        monthlyButton.setOnClickListener(this);
        quarterlyButton.setOnClickListener(this);
        yearlyButton.setOnClickListener(this);

        String content = manageLink.getText().toString();
        SpannableString spannableString = new SpannableString(content);
        int start = 88;
        int end = 111;
        // The span covers a fixed character range of the manage text, so changing that string's
        // wording or length means changing start and end as well.
        spannableString.setSpan(new LinkSpan(), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

// 设置TextView的文本和SpannableString
        manageLink.setMovementMethod(LinkMovementMethod.getInstance());
        manageLink.setHighlightColor(Color.TRANSPARENT);
        manageLink.setText(spannableString);
    }

    /**
     * Underlined clickable range in the manage text that opens the Play Store subscriptions page
     * through openUrl.
     */
    public class LinkSpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            // 处理点击事件
            // 在这里打开Google Play商店链接
            openLink(SubscribeActivity.this, "https://play.google.com/store/account/subscriptions");
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // 设置文本的状态，例如下划线
            ds.setUnderlineText(true);
        }
    }

    @Override
    public void onDestroy() {
        Logger2.logVerbose(tag, "Destroying helper.");

        // Billing is released only when the user is not subscribed; after a purchase the manager
        // is left alive.
        if (!BillingManager2.isSubscribed() && billing != null) {
            billing.destroy();
        }
        super.onDestroy();
    }

    /**
     * Static wrappers give the inner and anonymous classes access to the private state and methods
     * of the instance passed in.
     */
    private static void setProductDetails(SubscribeActivity instance, List list) {
        instance.productDetails = list;
    }

    private static void openLink(SubscribeActivity instance, String googlePlayUrl) {
        instance.openUrl(googlePlayUrl);
    }

    private static void goToMainFrom(SubscribeActivity instance, Context context) {
        instance.goToMain(context);
    }

    private static String getTag(SubscribeActivity instance) {
        return instance.tag;
    }
}
