/* Stand-in for the TedPermission library: told when every permission asked for is granted. */
package com.gun0912.tedpermission;

public interface PermissionListener {
    void onPermissionGranted();
}
