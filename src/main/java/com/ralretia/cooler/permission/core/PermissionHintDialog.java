/*
 * Explanation dialog shown before the system permission prompt. Constructing it attaches the
 * dialog to its PermissionRequest, which then shows this dialog instead of going straight to the
 * system prompt. Confirm asks the request to show the system dialog and then calls the
 * onPermissionDialogConfirmed hook. The close icon reports a dismissal through the request's
 * listener. Subclasses supply the body through addContent and may change the button text and icon
 * tint.
 */
package com.ralretia.cooler.permission.core;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.galneto.base.BaseDialog;
import com.ralretia.cooler.R;
import com.ralretia.cooler.app.CoolerMasterApplication;
import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.cooler.common.Logger2;

import java.util.List;

public abstract class PermissionHintDialog extends BaseDialog {

    private final PermissionRequest request;

    public PermissionHintDialog(PermissionRequest request) {
        super(request.activity);
        this.request = request;
        // Registering here is what makes the request's request() show this dialog; the request
        // keeps it until another dialog is set.
        request.setHintDialog(this);
    }

    public abstract void addContent(FrameLayout container);

    @Override
    public int getHorizontalMargin() {
        return CommonUtils.dp2px(20.0F);
    }

    @Override
    public View createContentView() {
        return View.inflate(getContext(), R.layout.dialog_permission_hint, null);
    }

    @Override
    public boolean shouldDismissDirectly() {
        return false;
    }

    @Override
    public void onContentViewReady(View contentView) {
        final ImageView cancelButton = findViewById(R.id.permission_cancel);
        final FrameLayout container = findViewById(R.id.content_container);
        final Button confirmButton = findViewById(R.id.permission_confirm);
        confirmButton.setText(getConfirmText());

        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not notify the dismiss listener; only the cancel branch does, and
                // both branches then dismiss the dialog.
                if (v.getId() == R.id.permission_confirm) {
                    getRequest(PermissionHintDialog.this).showSystemDialog();
                    onPermissionDialogConfirmed(getRequest(PermissionHintDialog.this).activity);
                } else {
                    notifyDismiss();
                    Logger2.log("用户在权限申请说明对话框中拒绝了");
                }
                dismiss();
            }
        };
        findViewById(R.id.permission_confirm).setOnClickListener(onClickListener);
        cancelButton.setOnClickListener(onClickListener);
        // Wrapping lets setTint work on older platform versions as well.
        final Drawable drawable = DrawableCompat.wrap(
                ContextCompat.getDrawable(contentView.getContext(),
                        R.drawable.permission_hint_close));
        DrawableCompat.setTint(drawable, getTintColor());
        cancelButton.setImageDrawable(drawable);
        // Subclass content is added last, after both buttons are wired.
        addContent(container);
    }

    public String getConfirmText() {
        return CoolerMasterApplication.getInstance().getString(R.string.caller_action_try);
    }

    public void onPermissionDialogConfirmed(Activity activity) {

    }

    public int getTintColor() {
        // ARGB value applied as the close icon's tint; subclasses may override it.
        return 0xFFF2F2F2;
    }

    /**
     * Does nothing when no listener was set on the request.
     */
    public void notifyDismiss() {
        if (request.dismissListener != null) {
            request.dismissListener.onDismiss(this);
        }
    }

    public List<PermissionCallback> getCallbacks() {
        return request.callbacks;
    }

    public String[] getPermissions() {
        return request.permissions;
    }

    public int getRequestCode() {
        return request.requestCode;
    }

    public static PermissionRequest getRequest(PermissionHintDialog dialog) {
        return dialog.request;
    }
}
