/* Stand-in for Permissions4M's ListenerWrapper: the callbacks of a permission request. */
package com.joker.api.wrapper;

public class ListenerWrapper {

    public interface PermissionRequestListener {
        void permissionGranted(int requestCode);

        void permissionDenied(int requestCode);

        /** The user turned the permission down before and the request was not forced: explain first. */
        void permissionRationale(int requestCode);
    }
}
