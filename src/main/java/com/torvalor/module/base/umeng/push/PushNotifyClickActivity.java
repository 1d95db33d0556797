/*
 * Activity opened when a push notification is clicked. It parses the JSON body of the message, and
 * if extra.page is non-empty it launches InitialActivity's notification entry intent for that
 * page. Otherwise, or if anything throws, it hands off to PushFallback and finishes.
 */
package com.torvalor.module.base.umeng.push;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.umeng.message.UmengNotifyClickActivity;
import com.syvilor.common.util.Logger;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.json.JsonUtils;
import com.torvalor.module.base.init.InitialActivity;

public class PushNotifyClickActivity extends UmengNotifyClickActivity{

    @Override
    protected void onCreate(Bundle bundle) {
        getWindow().setBackgroundDrawable(null);
        super.onCreate(bundle);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        try {
            String body = intent.getStringExtra("body");
            Logger.debug("thirdPush " + body);
            JSONObject data = JsonUtils.parseObject(body, JSONObject.class);
            if (data != null) {
                // A missing extra object makes getObject return null and this line throw, which
                // the catch below turns into the fallback path.
                String page = data.getObject("extra", JSONObject.class).getString("page");
                if (StringUtils.isNotEmpty(page)) {
                    startActivity(InitialActivity.getNotificationEnterIntent(PushNotifyClickActivity.this, page, true));
                    finish();
                    // Returns early so the fallback below runs only when no page was launched.
                    return;
                }
            }
        } catch (Exception e) {
        }
        PushFallback.handle();
        finish();
    }
}
