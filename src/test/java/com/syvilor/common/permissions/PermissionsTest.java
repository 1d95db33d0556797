package com.syvilor.common.permissions;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionsTest {
    private final List<String> granted = new ArrayList<>();
    private final List<String> denied = new ArrayList<>();

    private void request(FragmentActivity activity) {
        Permissions.with(activity).runtime()
                .permission(Manifest.permission.CAMERA)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        granted.addAll(data);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        denied.addAll(data);
                    }
                })
                .start();
    }

    @Test
    public void grantedPermissionReachesGrantedAtOnce() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        request(activity);
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), granted);
        assertTrue(denied.isEmpty());
    }

    @Test
    public void userAnswerReachesGrantedOrDenied() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ShadowActivity shadow = shadowOf(activity);

        request(activity);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertNotNull(asked);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), denied);

        request(activity);
        asked = shadow.getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), granted);
    }
}
