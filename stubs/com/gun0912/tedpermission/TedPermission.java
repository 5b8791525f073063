/*
 * Stand-in for the TedPermission library: check() tells the listener when every permission is
 * granted, and otherwise asks the user for them with Activity.requestPermissions (the caller checks
 * again afterwards).
 */
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public final class TedPermission {

    private static final int REQUEST_CODE = 2000;

    private TedPermission() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private String[] permissions = {};
        private PermissionListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public void check() {
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    ((Activity) context).requestPermissions(permissions, REQUEST_CODE);
                    return;
                }
            }
            listener.onPermissionGranted();
        }
    }
}
