package com.syvilor.common.pattern.inject;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Copies bundle values into fields marked {@link InjectParam} or {@link SaveInstance}, and
 * {@link SaveInstance} fields back into a bundle.
 */
public class BundleInjector {

    public static void injectFromBundle(Object[] targets, Bundle bundle) {
        if (targets == null || bundle == null) {
            return;
        }
        for (Object target : targets) {
            if (target == null) {
                continue;
            }
            for (Class c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    InjectParam param = field.getAnnotation(InjectParam.class);
                    SaveInstance save = field.getAnnotation(SaveInstance.class);
                    String key = null;
                    if (param != null && bundle.containsKey(param.value())) {
                        key = param.value();
                    } else if (save != null && bundle.containsKey(save.value())) {
                        key = save.value();
                    }
                    if (key == null) {
                        continue;
                    }
                    Object value = bundle.get(key);
                    try {
                        field.setAccessible(true);
                        if (value == null) {
                            if (!field.getType().isPrimitive()) {
                                field.set(target, null);
                            }
                        } else if (field.getType() == String.class && !(value instanceof String)) {
                            field.set(target, String.valueOf(value));
                        } else if (field.getType() == boolean.class && value instanceof String) {
                            field.setBoolean(target, Boolean.parseBoolean((String) value));
                        } else {
                            field.set(target, value);
                        }
                    } catch (Exception e) {
                        // A value of another type leaves the field as it was
                    }
                }
            }
        }
    }

    public static void saveToBundle(Object[] targets, Bundle bundle) {
        if (targets == null || bundle == null) {
            return;
        }
        for (Object target : targets) {
            if (target == null) {
                continue;
            }
            for (Class c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    SaveInstance save = field.getAnnotation(SaveInstance.class);
                    if (save == null) {
                        continue;
                    }
                    try {
                        field.setAccessible(true);
                        put(bundle, save.value(), field.get(target));
                    } catch (Exception e) {
                        // An unreadable field is not saved
                    }
                }
            }
        }
    }

    private static void put(Bundle bundle, String key, Object value) {
        if (value == null) {
            bundle.remove(key);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            bundle.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof Bundle) {
            bundle.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        }
    }
}
