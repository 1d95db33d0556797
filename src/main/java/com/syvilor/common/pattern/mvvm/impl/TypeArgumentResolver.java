package com.syvilor.common.pattern.mvvm.impl;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Finds the class given as a type argument in the declaration of an object's class or of one of
 * its superclasses.
 */
public class TypeArgumentResolver {

    /**
     * Walks up from the object's class to the first generic superclass that names a class at
     * index; returns null when none does.
     */
    public static Class resolve(Object target, int index) {
        Class clazz = target.getClass();
        while (clazz != null && clazz != Object.class) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (index < args.length) {
                    Type arg = args[index];
                    if (arg instanceof ParameterizedType) {
                        arg = ((ParameterizedType) arg).getRawType();
                    }
                    if (arg instanceof Class) {
                        return (Class) arg;
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }
}
