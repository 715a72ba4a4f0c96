/*
 * Stand-in for the runtime-permission helper's PermissionResult: the answer to
 * ActivityManagePermission.askCompactPermissions.
 */
package permission.auron.com.marshmallowpermissionhelper;

public interface PermissionResult {
    void permissionGranted();

    void permissionDenied();

    void permissionForeverDenied();
}
