/*
 * A modal dialog built on BaseDialog that touches outside the dialog cannot cancel, with the
 * background dimmed to 0.75 and a 20 dp horizontal margin. Both high-temperature activities find
 * its accessibility_confirm_btn_confirm button to dismiss it and close themselves.
 */
package com.ralretia.cooler.ui.hightemperature;

import android.content.Context;
import android.view.View;

import com.galneto.base.BaseDialog;
import com.ralretia.cooler.R;
import com.ralretia.cooler.common.CommonUtils;

public class ConfirmDialog extends BaseDialog {

    public ConfirmDialog(Context context) {
        super(context);
        setContentView(R.layout.hight_temperature_confirm_dialog);
    }

    @Override
    public int getHorizontalMargin() {
        return CommonUtils.dpToPx(20.0F);
    }

    @Override
    public View createContentView() {
        // The layout is inflated with a null parent, so the inflater applies no layout params from
        // the layout's root view.
        return View.inflate(getContext(), R.layout.accessibility_confirm_dialog, null);
    }

    @Override
    public boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    public float getDimAmount() {
        return 0.75f;
    }
}
