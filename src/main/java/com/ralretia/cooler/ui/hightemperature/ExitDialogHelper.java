/*
 * Asks the user whether to leave a high-temperature screen. show builds a dialog from a layout,
 * with a horizontal margin of 20 dp and outside touches not closing it, and wires its two buttons.
 * Leave dismisses the dialog and calls closeScreen on the activity, while the cool button
 * dismisses it and calls showConfirmDialog, so the activity decides what each choice does.
 */
package com.ralretia.cooler.ui.hightemperature;

import android.app.Activity;
import android.view.View;

import com.galneto.base.BaseDialog;
import com.ralretia.cooler.R;
import com.ralretia.cooler.common.CommonUtils;

/**
 * The "leave anyway?" dialog of the high-temperature screens: Leave closes the screen, Cool down
 * goes on to the screen's confirm dialog.
 */
public class ExitDialogHelper {

    /**
     * The bound on T lets one argument be both the dialog's Activity and the receiver of the two
     * button callbacks.
     */
    public static <T extends Activity & HighTemperatureCallback> void show(final T activity) {
        final BaseDialog dialog = new BaseDialog(activity) {
            @Override
            public View createContentView() {
                return View.inflate(getContext(), R.layout.high_temperature_exit_dialog, null);
            }

            @Override
            public int getHorizontalMargin() {
                return CommonUtils.dpToPx(20.0F);
            }

            @Override
            public boolean isCancelableOnTouchOutside() {
                return false;
            }
        };
        dialog.findViewById(R.id.high_temperature_exit_leave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.closeScreen();
            }
        });
        dialog.findViewById(R.id.high_temperature_exit_cool).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.showConfirmDialog();
            }
        });
        dialog.show();
    }
}
