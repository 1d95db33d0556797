package com.renvonia.common.mis;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Module services by interface. A service registered by class is made on its first lookup and
 * kept; a lookup of an interface nobody registered returns null.
 */
public class ServiceLocator {

    private static final Map<Class<?>, Class<?>> IMPLEMENTATIONS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();

    public static <T> void register(Class<T> service, Class<? extends T> implementation) {
        INSTANCES.remove(service);
        IMPLEMENTATIONS.put(service, implementation);
    }

    public static <T> void register(Class<T> service, T instance) {
        IMPLEMENTATIONS.remove(service);
        INSTANCES.put(service, instance);
    }

    public static <T> T get(Class<T> service) {
        Object instance = INSTANCES.get(service);
        if (instance == null) {
            synchronized (ServiceLocator.class) {
                instance = INSTANCES.get(service);
                Class<?> implementation = IMPLEMENTATIONS.get(service);
                if (instance == null && implementation != null) {
                    try {
                        instance = implementation.newInstance();
                    } catch (InstantiationException | IllegalAccessException e) {
                        throw new IllegalStateException("cannot create " + implementation.getName(), e);
                    }
                    INSTANCES.put(service, instance);
                }
            }
        }
        return service.cast(instance);
    }

    public static <T> T getService(Class<T> service) {
        return get(service);
    }
}
