/*
 * Turns an object into a name-to-value map. A Map is returned as the same instance, and any other
 * object is read through reflection: only non-static fields declared on its own class with
 * non-null values are kept, so inherited fields are left out.
 */
package com.torvalor.module.base.helper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class BeanMapUtil {

    /**
     * Returns null for a null bean, and also when any field read throws, because the exception is
     * swallowed here.
     */
    public static Map<String, Object> toMap(Object bean) {
        Map<String, Object> returnMap = null;

        try {
            if (bean instanceof Map) {
                returnMap = (Map) bean;
            } else {
                returnMap = collectFields(bean);
            }
        } catch (Exception e) {
        }

        return returnMap;
    }

    private static Map<String, Object> collectFields(Object bean) throws Exception {
        if (bean == null) {
            return null;
        }

        Map<String, Object> map = new HashMap<>();

        String fieldName;
        Class<? extends Object> clazz = bean.getClass();
        Field[] fields = clazz.getDeclaredFields();
        for (Field f : fields) {
            f.setAccessible(true);

            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }

            fieldName = f.getName();

            Object value = f.get(bean);
            if (value != null) {
                map.put(fieldName, value);
            }
        }

        return map;
    }

}
