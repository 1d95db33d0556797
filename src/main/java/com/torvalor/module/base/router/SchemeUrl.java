package com.torvalor.module.base.router;

import android.support.v4.util.ArrayMap;

import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.json.JsonUtils;

public class SchemeUrl {

    /**
     * These defaults form the prefix used by builder(path) and getBaseUrl.
     */
    public static final String HOST = "app.example";
    public static final String SCHEME = "yyyq";

    public static UrlBuilder builder(String path) {
        return builder(SCHEME, HOST, path);
    }

    public static UrlBuilder builder(String scheme, String host, String path) {
        return new UrlBuilder(scheme, host, path);
    }

    public static String getBaseUrl() {
        return SCHEME + "://" + HOST + "/";
    }

    public static class UrlBuilder {
        private String scheme;
        private String host;
        private String path;

        /**
         * ArrayMap keeps keys ordered by hash code, so the query follows that order rather than
         * the order of put calls. Putting a key again replaces its earlier value.
         */
        private ArrayMap<String, String> params;

        public UrlBuilder(String scheme, String host, String path) {
            this.scheme = scheme;
            this.host = host;
            this.path = path;
            this.params = new ArrayMap<>();
        }

        public UrlBuilder put(String key, int value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        /**
         * Array and object overloads store the JSON text from JsonUtils as the raw parameter
         * value.
         */
        public UrlBuilder put(String key, int[] value) {
            params.put(key, JsonUtils.toJson(value));
            return this;
        }

        public UrlBuilder put(String key, short value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        public UrlBuilder put(String key, short[] value) {
            params.put(key, JsonUtils.toJson(value));
            return this;
        }

        public UrlBuilder put(String key, float value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        public UrlBuilder put(String key, float[] value) {
            params.put(key, JsonUtils.toJson(value));
            return this;
        }

        public UrlBuilder put(String key, double value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        public UrlBuilder put(String key, double[] value) {
            params.put(key, JsonUtils.toJson(value));
            return this;
        }

        public UrlBuilder put(String key, boolean value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        public UrlBuilder put(String key, boolean[] value) {
            params.put(key, JsonUtils.toJson(value));
            return this;
        }

        public UrlBuilder put(String key, byte value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        public UrlBuilder put(String key, byte[] value) {
            params.put(key, JsonUtils.toJson(value));
            return this;
        }

        /**
         * Stored as given; a null value later comes out empty in toString.
         */
        public UrlBuilder put(String key, String value) {
            params.put(key, value);
            return this;
        }

        public UrlBuilder put(String key, String[] value) {
            params.put(key, JsonUtils.toJson(value));
            return this;
        }

        /**
         * Used for any argument type not matched by a more specific overload.
         */
        public UrlBuilder put(String key, Object value) {
            String json = JsonUtils.toJson(value);
            params.put(key, json);
            return this;
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(scheme).append("://").append(host).append("/").append(path);
            // The question mark is written only when at least one parameter exists, so a URL
            // without parameters ends at the path.
            if (params.size() > 0) {
                stringBuilder.append("?");
            }

            for (int i = 0; i < params.size(); i++) {
                String value = params.valueAt(i);
                // Values StringUtils reports as empty are written as key= with nothing after it.
                if (StringUtils.isEmpty(value)) {
                    value = "";
                }
                stringBuilder.append(params.keyAt(i)).append("=").append(value);
                // An ampersand goes only between pairs, so the URL never ends with one.
                if (i != params.size() - 1) {
                    stringBuilder.append("&");
                }
            }
            return stringBuilder.toString();
        }
    }

}
