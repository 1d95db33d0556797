/*
 * Produces the signature for a request from session values and request parameters. sign reads the
 * user ID and token from the session map, has buildSignParams pick a shuffled subset of the
 * parameters, encrypts the comma-joined key names with the app's key and IV, and hashes the
 * concatenated values with MD5 together with a timestamp and nonce. Anonymous callers get a random
 * nonce and a generated device ID in the result. Signed-in callers get a nonce derived from their
 * user ID and the timestamp, mixed with their token.
 */
package com.torvalor.common.base.http.sign;

import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.crypto.CipherUtils;
import com.syvilor.common.util.crypto.Md5Utils;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.security.AppSecurity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Signer {
    private static final String KEY_NAME = "key";
    private static final String VALUE_NAME = "value";
    private static final String TRUE_STR = "true";
    private static final String FALSE_STR = "false";

    /**
     * Converts supported values to pairs, storing booleans as "true" or "false"; nulls and any
     * other type, such as collections or nested maps, are dropped silently.
     */
    private static List<KeyValue> toPairs(Map<String, Object> params) {
        List<KeyValue> results = new ArrayList<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (isSupportedType(entry.getValue())) {
                if (entry.getValue() instanceof Boolean) {
                    Boolean value = (Boolean) entry.getValue();
                    results.add(KeyValue.of(entry.getKey(), booleanToString(value)));
                } else {
                    results.add(KeyValue.of(entry.getKey(), entry.getValue()));
                }
            }
        }

        return results;
    }

    private static boolean isSupportedType(Object object) {
        return object instanceof String ||
                object instanceof Boolean ||
                object instanceof Integer ||
                object instanceof Long ||
                object instanceof Double ||
                object instanceof Float ||
                object instanceof Byte ||
                object instanceof Short ||
                object instanceof Character;
    }

    private static String booleanToString(Boolean value) {
        return value ? TRUE_STR : FALSE_STR;
    }

    /**
     * 计算签名
     *
     * @return SignResult
     */
    public static SignResult sign(Map<String, Object> sessions, Map<String, Object> signParams) {
        // Session keys "u" and "t"; either is an empty string when absent.
        String uid = extractUid(sessions);
        String token = extractToken(sessions);

        SignResult result = SignResult.create();

        long timestamp;
        String nonce;
        String deviceId;
        String signature;
        Map<String, String> stringMap = buildSignParams(signParams);

        // Only the key list is encrypted, while the values go into the hash; when no parameter is
        // usable, the literal text "null" is encrypted.
        String encryptKey = CipherUtils.encrypt(AppSecurity.getEncryptKey(AppHolder.getContext()), AppSecurity.getEncryptIv(AppHolder.getContext()), stringMap.get(KEY_NAME));
        // An empty user ID takes the anonymous path.
        if (StringUtils.isEmpty(uid)) {
            // 匿名用户
            nonce = RandomUtils.randomString();
            deviceId = RandomUtils.generateDeviceId();
            timestamp = System.currentTimeMillis();
            signature = hashSign(stringMap.get(VALUE_NAME), deviceId, timestamp, nonce);
            result.setNonce(nonce);
            result.setDeviceId(deviceId);
        } else {
            // 已登录用户
            timestamp = System.currentTimeMillis();
            // Deterministic from uid and timestamp, so it is not put on the result; a uid shorter
            // than 17 characters makes it "0".
            nonce = RandomUtils.generateChecksum(timestamp, uid);
            signature = hashSignWithNonce(stringMap.get(VALUE_NAME), uid, token, timestamp, nonce);
        }

        result.setEncryptedKey(encryptKey);
        result.setSignature(signature);
        result.setTimestamp(timestamp);
        return result;
    }

    /**
     * Builds the key list and the value string that the signature covers. Keys are joined with
     * commas and values are concatenated with no separator, both in the same shuffled order; e.g.
     * {a:1, b:true, c:"x"} shuffled to c,a,b gives keys "c,a,b" and values "x1true".
     */
    public static Map<String, String> buildSignParams(Map<String, Object> params) {
        Map<String, String> result = new HashMap<String, String>();
        // An absent map, an empty one, or one with no supported values yields the literal "null"
        // for both entries.
        if (params == null || params.isEmpty()) {
            result.put(KEY_NAME, "null");
            result.put(VALUE_NAME, "null");
        } else {

            List<KeyValue> list = toPairs(params);
            if (list != null && list.size() > 0) {
                StringBuilder keySbr = new StringBuilder();
                StringBuilder valueSbr = new StringBuilder();
                // 打乱顺序
                Collections.shuffle(list);
                // 参数不足5个，传所有参数
                if (list.size() < 5) {
                    for (int i = 0; i < list.size(); i++) {
                        KeyValue pair = list.get(i);
                        keySbr.append(pair.getKey());
                        // Values are appended through String.valueOf, so a Double 1 contributes
                        // "1.0".
                        valueSbr.append(pair.getValue());
                        if (i < list.size() - 1) {
                            keySbr.append(",");
                        }
                    }
                } else {
                    // With five or more pairs, a random count from 5 up to the pair count is taken
                    // from the front of the shuffled list, e.g. 8 pairs yield 5 to 8.
                    int length = RandomUtils.randomInt(list.size(), 5);
                    for (int i = 0; i < length; i++) {
                        KeyValue pair = list.get(i);
                        valueSbr.append(pair.getValue());
                        keySbr.append(pair.getKey());
                        if (i < length - 1) {
                            keySbr.append(",");
                        }
                    }
                }

                result.put(KEY_NAME, keySbr.toString());
                result.put(VALUE_NAME, valueSbr.toString());
            } else {
                result.put(KEY_NAME, "null");
                result.put(VALUE_NAME, "null");
            }
        }
        return result;
    }

    public static String hashSign(String params, String deviceId, long timestamp, String nonce) {
        // Concatenation order matters: values, device ID, timestamp in decimal, then nonce.
        return Md5Utils.md5(params + deviceId + timestamp + nonce);
    }

    public static String hashSignWithNonce(String params, String uid, String token, long timestamp, String nonce) {
        // Same as hashSign, but with the user ID and token in place of the device ID.
        return Md5Utils.md5(params + uid + token + timestamp + nonce);
    }

    private static String extractUid(Map<String, Object> params) {
        String uid = "";
        // Any non-null value is stringified, so a numeric user ID works as well as a string.
        if (params != null && params.get("u") != null) {
            uid = String.valueOf(params.get("u"));
        }
        if (StringUtils.isEmpty(uid)) {
        }
        return uid;
    }

    public static String extractToken(Map<String, Object> params) {
        String token = "";
        if (params != null && params.get("t") != null) {
            token = String.valueOf(params.get("t"));
        }
        if (StringUtils.isEmpty(token)) {
        }
        return token;
    }

}
