/*
 * Keeps one shared handler instance per class for the whole process, plus a second index from
 * activity-result request code to handler. getOrCreateHandler fills both on the first request for
 * a class. ActionDispatcher reads the code index when an activity result arrives, so a code
 * resolves only after some earlier dispatch created its handler.
 */
package com.syvilor.common.web.dispatch;

import android.util.SparseArray;

import com.syvilor.common.web.WebLog;
import com.syvilor.common.web.inject.JsInjectItem;
import com.syvilor.common.web.dispatch.handler.DispatchHandler;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 协议代理注册器
 */
public class ProtocolRegistry {

    private static ProtocolRegistry defaultInstance = new ProtocolRegistry();
    /**
     * Wrapped in a synchronized map because getOrCreateHandler reads it before taking the lock.
     */
    private Map<Class<? extends DispatchHandler>, DispatchHandler> instancesByClass = Collections.synchronizedMap(new HashMap<Class<? extends DispatchHandler>, DispatchHandler>());
    /**
     * Written only inside the synchronized block of getOrCreateHandler.
     */
    private SparseArray<DispatchHandler> instancesByCode = new SparseArray<DispatchHandler>();

    private ProtocolRegistry() {
    }

    public static ProtocolRegistry getInstance() {
        return defaultInstance;
    }

    @SuppressWarnings("unchecked")
    public DispatchHandler getOrCreateHandler(JsInjectItem definition) {

        Class<? extends DispatchHandler> protocolClass = definition.getHandlerClass();
        DispatchHandler instance = instancesByClass.get(protocolClass);
        if (instance == null) {
            // Double-checked: a thread that waited on the lock finds the instance the first thread
            // made and returns it instead of building another.
            synchronized (this) {
                try {
                    instance = instancesByClass.get(protocolClass);
                    if (instance != null) {
                        return instance;
                    }
                    // Needs an accessible no-argument constructor. Any Throwable from here on is
                    // logged, and whatever instance holds at that point is returned.
                    instance = protocolClass.newInstance();
                    instancesByClass.put(protocolClass, instance);
                    int[] requestCodes = instance.getResultCodes();
                    if (requestCodes != null) {
                        for (int code : requestCodes) {
                            // The first handler to claim a code keeps it. If two handler classes
                            // both list code 100, results for 100 go to whichever was created
                            // first, and the clash is only logged.
                            if (instancesByCode.get(code) == null) {
                                instancesByCode.put(code, instance);
                            } else {
                                WebLog.getInstance().debug("result code 重复，请检查");
                            }
                        }
                    }
                } catch (Throwable e) {
                    WebLog.getInstance().debug("get protocol instance error", e);
                }
            }
        }
        return instance;
    }

    public DispatchHandler getHandlerByCode(int code) {
        return instancesByCode.get(code);
    }

    public void clear() {
        // Only the class map is emptied. Codes already in instancesByCode keep pointing at their
        // existing instances.
        instancesByClass.clear();
    }
}
