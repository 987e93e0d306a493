/*
 * Robolectric tests of two permission pieces. The first builds a PermissionDialog from a layout
 * and adds the message view that the layout is expected to hold. It then sets the text,
 * cancelability and a click listener, and checks each on the shown dialog. The second feeds two
 * results into one PermissionRequest: a mixed grant and denial, then an empty result. It expects
 * its callback to hear both as ordinary denials that can be asked again.
 */
package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralretia.cooler.R;
import com.ralretia.cooler.permission.core.PermissionCallback;
import com.ralretia.cooler.permission.core.PermissionRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionDialogTest {

    @Test
    public void builderMakesTheDialogWithItsMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionDialog.PermissionDialogBuilder builder = new PermissionDialog.PermissionDialogBuilder(activity)
                .setLayout(R.layout.dialog_permission_hint);
        // The caller's layout holds the message view.
        TextView messageView = new TextView(activity);
        messageView.setId(R.id.tv_permission);
        // getContentView exposes the builder's inflated view, so the message view is placed in
        // content_container before create, and the text from setMessage can be read back from the
        // dialog.
        ViewGroup content = PermissionDialog.PermissionDialogBuilder.getContentView(builder).findViewById(R.id.content_container);
        content.addView(messageView);
        // A one-element array is used because the lambda may only capture an effectively final
        // local; the listener flips its only slot.
        boolean[] confirmed = {false};

        PermissionDialog dialog = builder.setMessage("Allow usage access")
                .setCancelable(false)
                .setOnClickListener(R.id.permission_confirm, view -> confirmed[0] = true)
                .create();
        dialog.show();

        assertTrue(dialog.isShowing());
        assertEquals("Allow usage access", ((TextView) dialog.findViewById(R.id.tv_permission)).getText().toString());
        // Robolectric's shadow reports the flag set by setCancelable(false).
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.permission_confirm).performClick();
        assertTrue(confirmed[0]);
    }

    @Test
    public void resultOfOneGrantedOneDeniedOrCancelledRequestIsADenialAskableAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] both = {Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS};
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // READ_CONTACTS is set to show a rationale and canRequestAgain is forced true, so the test
        // expects never to be false for the denial.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(both[1], true);
        PermissionRequest request = new PermissionRequest(activity, 1, both) {
            @Override
            public boolean canRequestAgain() {
                return true;
            }
        };
        List<String> results = new ArrayList<>();
        request.addCallback(new PermissionCallback.PermissionCallbackAdapter() {
            @Override
            public void onGranted(int requestCode, String[] permissions) {
                results.add("granted");
            }

            @Override
            public void onDenied(int requestCode, boolean never, String[] permissions) {
                results.add(never ? "never" : "denied");
            }
        });
        // Results line up with both by index: CAMERA is granted and READ_CONTACTS denied, and one
        // denial is expected to make the whole request a denial.
        request.onPermissionsResult(1, both, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        request.onPermissionsResult(1, both, new int[0]); // the request was cancelled
        // Two entries show that the callback stays registered after the first result and that an
        // empty result counts as a denial too.
        assertEquals(Arrays.asList("denied", "denied"), results);
    }
}
