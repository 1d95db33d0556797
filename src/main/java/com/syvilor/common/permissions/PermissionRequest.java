package com.syvilor.common.permissions;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One runtime permission request: granted permissions go to onGranted at once; otherwise the
 * system asks the user (after the rationale, for permissions the user refused before) and the
 * answer goes to onGranted (all granted) or onDenied (the refused ones).
 */
public class PermissionRequest {
    private final FragmentActivity activity;
    private String[] permissions = new String[0];
    private Rationale<List<String>> rationale;
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    PermissionRequest(FragmentActivity activity) {
        this.activity = activity;
    }

    public PermissionRequest permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest rationale(Rationale<List<String>> rationale) {
        this.rationale = rationale;
        return this;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    public SettingRequest setting() {
        return new SettingRequest(activity);
    }

    public void start() {
        final List<String> missing = new ArrayList<>();
        boolean explain = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (missing.isEmpty()) {
            if (granted != null) {
                granted.onAction(Arrays.asList(permissions));
            }
            return;
        }
        if (explain && rationale != null) {
            rationale.showRationale(activity, missing, new RequestExecutor() {
                @Override
                public void execute() {
                    request(missing);
                }

                @Override
                public void cancel() {
                    if (denied != null) {
                        denied.onAction(missing);
                    }
                }
            });
        } else {
            request(missing);
        }
    }

    private void request(List<String> missing) {
        PermissionFragment.attach(activity).request(missing.toArray(new String[0]), new PermissionFragment.ResultListener() {
            @Override
            public void onPermissionsResult(String[] asked, int[] results) {
                List<String> refused = new ArrayList<>();
                for (int i = 0; i < asked.length; i++) {
                    if (i >= results.length || results[i] != PackageManager.PERMISSION_GRANTED) {
                        refused.add(asked[i]);
                    }
                }
                if (refused.isEmpty()) {
                    if (granted != null) {
                        granted.onAction(Arrays.asList(permissions));
                    }
                } else if (denied != null) {
                    denied.onAction(refused);
                }
            }

            @Override
            public void onSettingResult() {
            }
        });
    }
}
