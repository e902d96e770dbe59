/* Stand-in for Permissions4M: a fluent permission request. request() reports each permission
 * (paired with the request code at the same place, or the last code) that is already granted as
 * granted; one the user turned down before goes to permissionRationale unless the request is forced;
 * the rest are asked for through the platform, and the answers come back as granted or denied. The
 * answers reach a headless fragment of the (support) FragmentActivity, so the activity need not
 * forward onRequestPermissionsResult. */
package com.joker.api;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.joker.api.wrapper.ListenerWrapper;

import java.util.ArrayList;
import java.util.List;

public class Permissions4M {

    private static final String TAG = "com.joker.api.Permissions4M";

    private final Activity activity;
    private boolean force;
    private String[] permissions = new String[0];
    private int[] codes = new int[0];
    private ListenerWrapper.PermissionRequestListener listener;

    private Permissions4M(Activity activity) {
        this.activity = activity;
    }

    public static Permissions4M get(Activity activity) {
        return new Permissions4M(activity);
    }

    public Permissions4M requestForce(boolean force) {
        this.force = force;
        return this;
    }

    public Permissions4M requestPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public Permissions4M requestCodes(int... codes) {
        this.codes = codes;
        return this;
    }

    public Permissions4M requestListener(ListenerWrapper.PermissionRequestListener listener) {
        this.listener = listener;
        return this;
    }

    public void request() {
        List<String> asked = new ArrayList<>();
        List<Integer> askedCodes = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            int code = codes[Math.min(i, codes.length - 1)];
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) == PackageManager.PERMISSION_GRANTED) {
                listener.permissionGranted(code);
            } else if (!force && ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                listener.permissionRationale(code);
            } else {
                asked.add(permissions[i]);
                askedCodes.add(code);
            }
        }
        if (asked.isEmpty()) {
            return;
        }
        ResultFragment fragment = new ResultFragment();
        fragment.listener = listener;
        fragment.permissions = asked.toArray(new String[0]);
        fragment.codes = askedCodes;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG).commitNowAllowingStateLoss();
        fragment.requestPermissions(fragment.permissions, 1);
    }

    /** Receives the platform's answer to one request, reports it and takes itself away. */
    public static class ResultFragment extends Fragment {

        ListenerWrapper.PermissionRequestListener listener;
        String[] permissions = new String[0];
        List<Integer> codes = new ArrayList<>();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] answered, int[] grantResults) {
            if (listener != null) {
                for (int i = 0; i < permissions.length; i++) {
                    // an interrupted request answers with empty arrays: nothing was granted
                    boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    if (granted) {
                        listener.permissionGranted(codes.get(i));
                    } else {
                        listener.permissionDenied(codes.get(i));
                    }
                }
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
