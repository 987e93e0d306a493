/*
 * Dialog that offers a subscription. Its subscribe button closes the dialog and opens
 * SubscribeActivity from the activity passed in, and its close button only dismisses the dialog.
 */
package com.ralretia.cooler.billing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galneto.base.BaseDialog;
import com.ralretia.cooler.R;
import com.ralretia.cooler.common.CommonUtils;

/**
 * 订阅提示对话框, 订阅按钮打开 SubscribeActivity
 */
public class PurchaseDialog extends BaseDialog {

    private final Activity activity;

    public PurchaseDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getHorizontalMargin() {
        // Converts 20 dp to pixels for the current display.
        return CommonUtils.dpToPx(20.0F);
    }

    @Override
    public View createContentView() {
        return View.inflate(getContext(), R.layout.billing_purchase_dialog, null);
    }

    @Override
    public void onContentViewReady(View v) {
        v.findViewById(R.id.purchase_dialog_subscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before starting the activity, so the dialog does not stay open behind
                // the subscription screen.
                dismiss();
                activity.startActivity(new Intent(activity, SubscribeActivity.class));
            }
        });
        v.findViewById(R.id.purchase_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
