package com.syvilor.common.http.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * 由回调子类的声明解析泛型参数
 */
public class TypeUtils {

    /**
     * 第一个泛型参数，无法解析时为 Object
     */
    public static Type getGenericType(Class<?> clazz) {
        return getTypeArguments(clazz)[0];
    }

    /**
     * 最近一个带泛型参数的父类的参数；原始类型（未写参数）或类型变量按 Object 处理
     */
    public static Type[] getTypeArguments(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments().clone();
                for (int i = 0; i < args.length; i++) {
                    if (args[i] instanceof TypeVariable) {
                        args[i] = Object.class;
                    }
                }
                return args;
            }
            if (superType instanceof Class && ((Class<?>) superType).getTypeParameters().length > 0) {
                return new Type[]{Object.class};
            }
        }
        return new Type[]{Object.class};
    }
}
