/*
 * Shows a non-cancelable promotion popup for one package. The layout, header aspect ratio, event
 * names and store referrer are chosen by whether this is the first or second show. The ok button
 * opens the store page and closes the dialog; the close button only closes it. Neither the back
 * key nor an outside touch dismisses it.
 */
package com.ralretia.cooler.ad.self;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ralretia.cooler.R;
import com.galneto.base.BaseDialog;
import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.cooler.view.FitWidthImageView;

/**自我推广的界面
 */
class SelfAdDialog extends BaseDialog implements View.OnClickListener {

    private final String packageName, referrerUrl;
    private final String showEventName, clickEventName;
    private FrameLayout contentLayout;

    public SelfAdDialog(Context context, String packageName, boolean isSecondShow) {
        super(context);
        this.packageName = packageName;
        referrerUrl = isSecondShow ? "&referrer=utm_source%3DCooler%26utm_medium%3DMainPage%26utm_campaign%3DMain_popup2"
                : "&referrer=utm_source%3DCooler%26utm_medium%3DMainPage%26utm_campaign%3DMain_popup";

        showEventName = isSecondShow ? "Main Page Make 9 Popup Ad Show 2" : "Main Page WiFi Doctor Popup Ad Show 1";
        clickEventName = isSecondShow ? "Main Page Make 9 Popup Ad Click 2" : "Main Page WiFi Doctor Popup Ad Click 1";
        int layoutId = isSecondShow ? (R.layout.self_ad_make9) : (R.layout.self_ad_wifi1);
        // Relies on contentLayout having been set by createContentView before this line. The field
        // has no initializer, so a value assigned during the super constructor is kept.
        View.inflate(getContext(), layoutId, contentLayout);
        FitWidthImageView ivBg = findViewById(R.id.self_ad_head_bg);
        ivBg.setAspectRatio(isSecondShow ? 1.5104166F : 0.9738562F);
        findViewById(R.id.ok_button).setOnClickListener(this);
        findViewById(R.id.close_button).setOnClickListener(this);
    }

    @Override
    public int getHorizontalMargin() {
        // A margin of 20 dp, converted to pixels for the current screen density.
        return CommonUtils.dpToPx(20.0F);
    }

    @Override
    public View createContentView() {
        contentLayout = new FrameLayout(getContext());
        return contentLayout;
    }

    @Override
    public void onShown() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_button) {
            dismiss();
        } else if (id == R.id.ok_button) {

            String referrerUrl = this.referrerUrl;
            // These four packages always get the same VaultPromo referrer, whichever show this is.
            if ("com.scone.reading".equals(packageName)
                    || "com.lexing.applock".equals(packageName)
                    || "com.lexing.sign".equals(packageName)
                    || "com.puff.antivirus".equals(packageName)) {
                referrerUrl = "&referrer=utm_source%3DCooler%26utm_medium%3DVaultPromo%26utm_campaign%3DMorePage";
            }
            CommonUtils.openStorePage(getContext(), packageName, referrerUrl);
            dismiss();
        }
    }

    @Override
    public boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    public float getDimAmount() {
        // 背景75%
        return 0.75f;
    }

    /**
     * The body is empty and has no super call, so the back key leaves the dialog open.
     */
    @Override
    public void onBackPressed() {

    }
}
