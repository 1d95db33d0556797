/*
 * Sends the mine page's requests. The configuration load goes through the DmsClient singleton with
 * environment params. The asset, avatar upload and function entry calls use AppConfig.appBaseUrl
 * paths and the HttpRequests helpers. Each call stands alone and reports only through its
 * callback.
 */
package com.torvalor.module.home.tab.api;

import com.torvalor.module.base.util.MapUtil;
import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.HttpRequests;
import com.torvalor.module.base.constant.AppConfig;
import com.torvalor.module.base.net.DmsClient;
import com.torvalor.module.base.net.DmsUrls;
import com.torvalor.module.base.net.ResultCallback;
import com.torvalor.module.home.tab.model.mine.CommissionInfo;
import com.torvalor.module.home.tab.model.mine.MineConfig;
import com.torvalor.module.home.tab.model.mine.MineEntry;
import com.torvalor.module.home.tab.model.mine.UrlInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineApi extends HttpRequests {
    // loads the mine page configuration
    public void loadAccountInfo(ResultCallback<MineConfig> callback) {
        final DmsClient client = DmsClient.getInstance();
        // Takes a ResultCallback rather than a BizCallback, because this path goes through
        // DmsClient and not through the inherited helpers.
        client.request(53, 228,
                DmsUrls.buildEnvParams(), callback);
    }

    public void loadAsset(BizCallback<CommissionInfo> callback) {
        get(AppConfig.appBaseUrl + "user/asset.do", callback);
    }

    public void uploadAvatar(String path, BizCallback<UrlInfo> callback) {
        // Sends the file at path under the form field name file, with an empty MapUtil for the
        // extra parameters, and parses the reply into UrlInfo.
        upload(AppConfig.appBaseUrl + "user/updateHeadImg.do", "file", path, new MapUtil(), callback);
    }

    public void loadFunctionEntries(BizCallback<List<MineEntry>> callback) {
        String url = AppConfig.appBaseUrl + "functionEntry/functionEntryList";
        Map<String, String> params = new HashMap<>();
        params.put("tagCode", TagCodes.mineFunctionTag);
        postForm(url, params, callback);
    }
}
