/*
 * post dispatches synchronously on the caller's thread. It walks the subscribers in registration
 * order and invokes every matching method before returning. There is no unregister, so a
 * registered object keeps receiving events for the rest of the process.
 */
package com.fenmetix.libsupersdk.bus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's one event bus: post hands an event to every {@link Subscribe} method of the
 * registered objects whose single parameter takes the event's class.
 */
public class BusProvider {
    private static final BusProvider INSTANCE = new BusProvider();

    /**
     * Copy-on-write, so a handler can register another object during post; that object misses the
     * event in progress. Registering the same object twice delivers each event to it twice.
     */
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static BusProvider getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        subscribers.add(subscriber);
    }

    public void post(Object event) {
        for (Object subscriber : subscribers) {
            for (Method method : subscriber.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                // getMethods lists only public methods, inherited ones included. isInstance also
                // matches supertypes, so a handler taking Object receives every event.
                if (method.isAnnotationPresent(Subscribe.class) && types.length == 1 && types[0].isInstance(event)) {
                    try {
                        method.invoke(subscriber, event);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        // A handler's own exception is unwrapped and rethrown unchecked, which
                        // stops the post so later handlers miss the event.
                        throw new RuntimeException(e.getCause());
                    }
                }
            }
        }
    }
}
