/*
 * Handles notification clicks that the Umeng SDK delivers to this activity, routes them through
 * NotificationClickRouter with offline set, and then closes itself. The message body is parsed as
 * JSON, and its after_open value is mapped to an action code that picks one router method. Unknown
 * values and JSON parse errors fall back to launching the app.
 */
package com.torvalor.module.base.umeng.push.offline;

import android.content.Intent;
import android.os.Bundle;

import com.umeng.message.UmengNotifyClickActivity;
import com.torvalor.module.base.umeng.push.callback.NotificationClickRouter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线推送策略路由入口
 */
public class OfflinePushNotifyClickActivity extends UmengNotifyClickActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window background is cleared before the activity is created, since this screen only
        // relays the click and then finishes.
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);

        NotificationClickRouter router = new NotificationClickRouter();
        String raw = intent.getStringExtra("body");
        try {
            JSONObject jsonObject = new JSONObject(raw);
            JSONObject rawBody = jsonObject.getJSONObject("body");
            if (rawBody != null) {
                // 0:打开应用 1:打开链接 2:打开页面 3:自定义动作
                int action = -1;
                // Example: after_open "go_url" sets action 1, which calls handleOpenUrl with the
                // body's url and opens InitialActivity carrying that url. An empty or unrecognised
                // value leaves action at -1, and the app is launched.
                switch (rawBody.optString("after_open")) {
                    case "go_app":
                        action = 0;
                        break;
                    case "go_url":
                        action = 1;
                        break;
                    case "go_activity":
                        action = 2;
                        break;
                    case "go_custom":
                        action = 3;
                        break;
                    default:
                        break;
                }
                switch (action) {
                    case 0:
                        router.handleLaunchApp(this, true);
                        break;
                    case 1:
                        router.handleOpenUrl(this, true, rawBody.optString("url"));
                        break;
                    case 2:
                        router.handleOpenActivity(this, true, rawBody.optString("activity"));
                        break;
                    case 3:
                        // Offline custom actions start nothing, because handleCustomAction only
                        // returns false.
                        router.handleCustomAction(this, true, rawBody.optString("custom"));
                        break;
                    default:
                        router.handleLaunchApp(this, true);
                        break;
                }
            } else {
                router.handleLaunchApp(this, true);
            }

        } catch (JSONException e) {
            router.handleLaunchApp(this, true);
        }
        // Reached after every routed or fallback case, so this relay activity does not stay open.
        finish();
    }

}
