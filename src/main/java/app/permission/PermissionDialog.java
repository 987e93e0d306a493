/*
 * Shows a Dialog whose content view, cancelable flag and optional theme come from a nested
 * builder. setLayout inflates the view. setMessage and setOnClickListener then look up children in
 * that view, so they must come after it. create picks the constructor by theme. The view and flag
 * are copied at construction and applied in onCreate.
 */
package app.permission;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralretia.cooler.R;

public class PermissionDialog extends Dialog {
    private View contentView;
    private boolean cancelable;

    /**
     * Copies the builder's context, view and cancelable flag now, so changes made to the builder
     * after create do not reach this dialog.
     */
    public PermissionDialog(PermissionDialogBuilder builder) {
        super(builder.getContext(builder));
        contentView = builder.getContentView(builder);
        cancelable = builder.isCancelable(builder);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is attached here rather than in the constructor. A null view is passed on
        // unchanged if setLayout was never called.
        setContentView(contentView);
        setCancelable(cancelable);
    }

    public PermissionDialog(PermissionDialogBuilder builder, int themeResId) {
        super(builder.getContext(builder), themeResId);
        contentView = builder.getContentView(builder);
        cancelable = builder.isCancelable(builder);
    }

    public static final class PermissionDialogBuilder {
        private Context context;
        /**
         * -1 means no theme was chosen. create then uses the Dialog constructor without a theme
         * id.
         */
        private int themeResId = -1;
        private View contentView;
        /**
         * Defaults to false, so dialogs cannot be cancelled unless setCancelable(true) is called.
         */
        private boolean cancelable;

        public PermissionDialogBuilder(Context context) {
            this.context = context;
        }

        public PermissionDialogBuilder setOnClickListener(int viewId, View.OnClickListener listener) {
            // contentView is null until setLayout runs, so calling this first throws a
            // NullPointerException. The same happens if the layout has no view with viewId.
            View view = contentView.findViewById(viewId);
            view.setOnClickListener(listener);
            return this;
        }

        public PermissionDialog create() {
            return themeResId == -1 ? new PermissionDialog(this) : new PermissionDialog(this, themeResId);
        }

        public PermissionDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public PermissionDialogBuilder setMessage(String message) {
            // The inflated layout must contain a TextView with id tv_permission.
            TextView textView = contentView.findViewById(R.id.tv_permission);
            textView.setText(message);
            return this;
        }

        public PermissionDialogBuilder setTheme(int themeResId) {
            this.themeResId = themeResId;
            return this;
        }

        public PermissionDialogBuilder setLayout(int layoutId) {
            // A later setLayout replaces the view, and listeners or text set on the old view are
            // lost.
            contentView = View.inflate(context, layoutId, null);
            return this;
        }

        /**
         * These static getters read the fields of the builder passed to them, and the dialog
         * constructors use them.
         */
        public static boolean isCancelable(PermissionDialogBuilder host) {
            return host.cancelable;
        }

        public static Context getContext(PermissionDialogBuilder host) {
            return host.context;
        }

        public static View getContentView(PermissionDialogBuilder host) {
            return host.contentView;
        }
    }
}
