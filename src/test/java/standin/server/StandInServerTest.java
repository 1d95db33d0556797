package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StandInServerTest {

    private StandInServer server;

    @Before
    public void setUp() throws IOException {
        server = StandInServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Posts a RequestPayload-shaped body, as HttpRequests.getWithParams does. */
    private JSONObject call(String path, String token, Object... keyValues) throws IOException {
        JSONObject data = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            data.put((String) keyValues[i], keyValues[i + 1]);
        }
        JSONObject auth = new JSONObject();
        auth.put("t", token);
        JSONObject payload = new JSONObject();
        payload.put("auth", auth);
        payload.put("data", data);
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "app/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(payload.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    private String login(String phone) throws IOException {
        call("sendSms", "", "phone", phone, "smsType", "PHONE_LOGIN");
        return call("login", "", "phone", phone, "smsCode", server.sentSmsCode(phone))
                .getJSONObject("data").getString("token");
    }

    @Test
    public void searchFiltersSortsAndPages() throws IOException {
        JSONObject first = call("doPostQueryGoodsList", "", "page", 1, "searchKey", "", "source", "",
                "sortType", "price_asc", "onlyShowCoupon", false).getJSONObject("data");
        JSONArray list = first.getJSONArray("list");
        assertEquals(10, list.size());
        assertTrue(first.getBooleanValue("hasNext"));
        for (int i = 1; i < list.size(); i++) {
            assertTrue(list.getJSONObject(i - 1).getBigDecimal("finalPrice")
                    .compareTo(list.getJSONObject(i).getBigDecimal("finalPrice")) <= 0);
        }
        assertFalse(call("doPostQueryGoodsList", "", "page", 3, "searchKey", "", "source", "",
                "sortType", "overall", "onlyShowCoupon", false).getJSONObject("data").getBooleanValue("hasNext"));

        JSONArray jdCoupons = call("doPostQueryGoodsList", "", "page", 1, "searchKey", "", "source", "JD",
                "sortType", "overall", "onlyShowCoupon", true).getJSONObject("data").getJSONArray("list");
        assertFalse(jdCoupons.isEmpty());
        for (Object o : jdCoupons) {
            assertEquals("JD", ((JSONObject) o).getString("source"));
            assertTrue(((JSONObject) o).getBooleanValue("hasCoupon"));
        }
    }

    @Test
    public void loginNeedsTheSmsCodeAndTheTokenIdentifiesTheUser() throws IOException {
        call("sendSms", "", "phone", "13911112222", "smsType", "PHONE_LOGIN");
        JSONObject wrong = call("login", "", "phone", "13911112222", "smsCode", "x");
        assertFalse(wrong.getBooleanValue("success"));
        assertEquals("验证码错误", wrong.getJSONObject("error").getString("message"));

        JSONObject user = call("login", "", "phone", "13911112222", "smsCode", server.sentSmsCode("13911112222"))
                .getJSONObject("data");
        assertTrue(user.getBooleanValue("newUserFlag"));
        assertTrue(call("user/asset.do", user.getString("token")).getBooleanValue("success"));
        assertEquals("-20005", call("user/asset.do", "not-a-token").getString("code"));
        call("logout", user.getString("token"));
        assertEquals("-20005", call("user/asset.do", user.getString("token")).getString("code"));
    }

    @Test
    public void readingMessagesLowersTheUnreadAmount() throws IOException {
        String token = login("13800000001");
        int unread = call("msg/unreadAmount", token).getJSONObject("data").getIntValue("amount");
        assertTrue(unread > 1);
        JSONObject newest = call("msg/list", token, "page", 1).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertFalse(newest.getBooleanValue("read"));
        call("msg/detail", token, "msgId", newest.getString("id"));
        assertEquals(unread - 1, call("msg/unreadAmount", token).getJSONObject("data").getIntValue("amount"));
        call("msg/read", token);
        assertEquals(0, call("msg/unreadAmount", token).getJSONObject("data").getIntValue("amount"));
    }
}
