/*
 * Runs a caller's action once every listed permission is held. requestPermissionsTurn checks each
 * permission and either runs the listener at once or asks the system for the missing ones, parking
 * the listener in a static field. The activity's permission result is then handed to
 * onRequestPermissionsResult, which clears the parked listener and runs it only if every answer
 * was a grant.
 */
package tp.qooeiryz.phone.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Runs an action once the named permissions are held, asking for the missing ones first.
 */
public class MyPermissionsUtils {
    /**
     * Tags the request so that onRequestPermissionsResult ignores results from other requests made
     * in the same activity.
     */
    private static final int REQUEST_CODE = 0x70;
    /**
     * Only one listener waits at a time, so a second request made before the answer replaces the
     * first listener.
     */
    private static HavePermissionListener pending;

    public interface HavePermissionListener {
        void havePermission();
    }

    public static void requestPermissionsTurn(Activity activity, HavePermissionListener listener, String... permissions) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // From Android 11 all-files access is a setting the user turns on, not a runtime grant.
            if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Opens the settings screen and returns without running the listener or asking for
                // any other permission, so the action only runs on a later call made after access
                // is on.
                if (!Environment.isExternalStorageManager()) {
                    activity.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                            Uri.parse("package:" + activity.getPackageName())));
                    return;
                }
            } else if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.havePermission();
        } else {
            pending = listener;
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /**
     * Handed on by BaseActivity; the waiting action runs only when everything asked was granted.
     */
    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        HavePermissionListener listener = pending;
        pending = null;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        listener.havePermission();
    }
}
