/*
 * Builds a request body of three maps, which fastjson writes as auth, data and payload. Callers
 * set values on Builder, either replacing a whole map with data or payload or adding entries with
 * putData or putPayload, and then call build. The constructor puts the user id, token and api
 * number into auth under the keys u, t and api, and takes over the builder's maps. A null id or
 * token becomes an empty string and a missing map becomes an empty HashMap, so all three sections
 * are always present.
 */
package com.torvalor.common.base.http.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;
import java.util.Map;

public class RequestPayload {

    @JSONField(name = "auth")
    public Map<String, Object> auth = new HashMap<>();

    @JSONField(name = "data")
    public Map<String, Object> data;

    @JSONField(name = "payload")
    public Map<String, Object> payload;

    /**
     * Defaults are written back into the builder's own fields, so after build the builder also
     * holds the empty strings and maps.
     */
    private RequestPayload(Builder builder) {
        if (builder.userId == null) {
            builder.userId = "";
        }
        if (builder.token == null) {
            builder.token = "";
        }
        auth.put("u", builder.userId);
        auth.put("t", builder.token);
        auth.put("api", builder.api);
        if(builder.dataMap == null) {
            builder.dataMap = new HashMap<>();
        }
        // The map is taken by reference, not copied. A later putData on the same builder therefore
        // changes this payload's data too.
        data = builder.dataMap;
        if(builder.payloadMap == null) {
            builder.payloadMap = new HashMap<>();
        }
        payload = builder.payloadMap;
    }


    public static class Builder {

        private String userId;  // user id
        private String token;   // token
        /**
         * Stays 0 when api is never called.
         */
        private int api;   // api number
        private Map<String, Object> dataMap; // 请求数据
        private Map<String, Object> payloadMap; // payload请求

        public Builder() {
            super();
        }

        @Override
        public String toString() {
            return "Builder{" +
                    "mUserId='" + userId + '\'' +
                    ", mToken='" + token + '\'' +
                    ", mApi='" + api + '\'' +
                    ", mData=" + dataMap +
                    ", mPayload=" + payloadMap +
                    '}';
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder api(int api) {
            this.api = api;
            return this;
        }

        /**
         * Replaces any entries that putData added earlier. A later putData adds into the map
         * passed here.
         */
        public Builder data(Map data) {
            this.dataMap = data;
            return this;
        }

        public Builder putData(String key, Object value) {
            if (dataMap == null) {
                dataMap = new HashMap<>(1);
            }
            dataMap.put(key, value);
            return this;
        }

        public Builder payload(Map payload) {
            this.payloadMap = payload;
            return this;
        }

        public Builder putPayload(String key, Object value) {
            if(payloadMap == null) {
                payloadMap = new HashMap<>(1);
            }
            payloadMap.put(key, value);
            return this;
        }


        public RequestPayload build() {
            return new RequestPayload(this);
        }

    }
}
