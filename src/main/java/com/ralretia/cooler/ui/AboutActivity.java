/*
 * Shows the about screen. onCreate inflates the layout and calls initViews, which sets the title,
 * fills the version line from this package's versionName, and wires the back and market buttons to
 * one shared click listener. The market button opens the store through CommonUtils only when the
 * package com.android.vending is found; otherwise a long toast is shown.
 */
package com.ralretia.cooler.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralretia.cooler.R;
import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.view.ripple.RippleView;

public class AboutActivity extends BaseActivity {
    /**
     * Dispatches by view id. Back finishes the activity, and the market button checks for the
     * store package first, so CommonUtils.openMarket is never reached when that package is absent.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.actionbar_layout_back://返回
                    finish();
                    break;
                case R.id.main_textView_btcooling:
                    if (isMarketInstalled()) {
                        CommonUtils.openMarket();
                    } else {
                        Toast.makeText(AboutActivity.this, R.string.no_market_tips, Toast
                                .LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

    /**
     * 判断当前手机上是否安装应用市场GooglePlay
     *
     * @return true为安装
     */
    private boolean isMarketInstalled() {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, so the
        // catch is the normal "not installed" path and returns false.
        try {
            PackageInfo google = getPackageManager().getPackageInfo("com.android.vending", 0);
            return google != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void initViews() {
        TextView textView = ((TextView) findViewById(R.id.actionbar_textView_title));
        textView.setText(R.string.setting_about);
        // If the lookup fails, this stays empty, so the about_version text is still formatted and
        // set, just with an empty version.
        String version = "";
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String versionText = getResources().getString(R.string.about_version, version);
        TextView infoView = (TextView) findViewById(R.id.about_textView_version);
        infoView.setText(versionText);


        ((RippleView) findViewById(R.id.actionbar_layout_back)).setOnClickListener(clickListener);
        findViewById(R.id.main_textView_btcooling).setOnClickListener(clickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        initViews();
    }
}
