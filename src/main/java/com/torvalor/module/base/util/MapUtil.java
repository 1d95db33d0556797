/*
 * String-keyed ArrayMap with chaining puts and typed getters that fall back to a default when a
 * key is absent or, for numbers, unparsable.
 */
package com.torvalor.module.base.util;

import android.support.v4.util.ArrayMap;

public class MapUtil extends ArrayMap<String, Object> {

    public MapUtil add(String key, Object value) {
        super.put(key, value);
        return this;
    }

    /**
     * Chains like add; the previous value is not returned.
     */
    @Override
    public MapUtil put(String key, Object value) {
        return add(key, value);
    }

    /**
     * Unchecked cast: a wrong T fails with ClassCastException only where the caller uses the
     * result; absent keys give null.
     */
    public <T> T getValue(String key) {
        T t = null;
        if (this.containsKey(key)) {
            Object object = this.get(key);
            t = (T) object;
        }
        return t;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String d) {
        String s = d;
        if (this.containsKey(key)) {
            Object object = this.get(key);
            // A key mapped to null yields the text "null", not the default, because containsKey is
            // still true.
            s = String.valueOf(object);
        }
        return s;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean d) {
        boolean b = d;
        if (this.containsKey(key)) {
            try {
                String s = getString(key);
                // parseBoolean never throws; only "true" in any letter case gives true, so "yes"
                // or "1" give false rather than d.
                b = Boolean.parseBoolean(s);
            } catch (Exception e) {
                b = d;
            }
        }
        return b;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int d) {
        int s = d;
        if (this.containsKey(key)) {
            try {
                String s1 = getString(key);
                // Parsing uses the string form, so 12 or "12" give 12, while "1.5" or an
                // out-of-range number fall back to d.
                s = Integer.parseInt(s1);
            } catch (Exception e) {
                s = d;
            }
        }
        return s;
    }
}
