/*
 * Stand-in for the runtime-permission helper's ActivityManagePermission: an AppCompatActivity that
 * asks for permissions through the support library and answers through a PermissionResult.
 */
package permission.auron.com.marshmallowpermissionhelper;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

public class ActivityManagePermission extends AppCompatActivity {
    private static final int PERMISSION_REQUEST = 7001;
    private PermissionResult permissionResult;

    /**
     * Calls permissionGranted() at once when every permission is already granted; else asks for
     * them, and onRequestPermissionsResult answers.
     */
    public void askCompactPermissions(String[] permissions, PermissionResult result) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionResult = result;
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST);
                return;
            }
        }
        result.permissionGranted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST || permissionResult == null) {
            return;
        }
        PermissionResult result = permissionResult;
        permissionResult = null;
        boolean granted = grantResults.length == permissions.length;
        boolean foreverDenied = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                foreverDenied |= !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
            }
        }
        if (granted) {
            result.permissionGranted();
        } else if (foreverDenied) {
            result.permissionForeverDenied();
        } else {
            result.permissionDenied();
        }
    }
}
