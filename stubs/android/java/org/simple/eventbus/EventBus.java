/* Stand-in for AndroidEventBus's (org.simple.eventbus) EventBus: registered objects get the events
 * posted under a tag in their @Subscriber(tag = ...) methods whose single parameter accepts the
 * event. Methods are found by reflection over the class hierarchy; delivery is on the main thread. */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    /** Registered subscribers and their @Subscriber methods. */
    private final Map<Object, List<Method>> subscribers = new IdentityHashMap<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isBridge() || m.isSynthetic() || Modifier.isStatic(m.getModifiers())
                        || m.getParameterTypes().length != 1 || m.getAnnotation(Subscriber.class) == null) {
                    continue;
                }
                m.setAccessible(true);
                methods.add(m);
            }
        }
        synchronized (subscribers) {
            subscribers.put(subscriber, methods);
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscribers) {
            subscribers.remove(subscriber);
        }
    }

    public void post(final Object event, final String tag) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event, tag);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(event, tag);
                }
            });
        }
    }

    private void deliver(Object event, String tag) {
        List<Object> targets = new ArrayList<>();
        List<Method> calls = new ArrayList<>();
        synchronized (subscribers) {
            for (Map.Entry<Object, List<Method>> e : subscribers.entrySet()) {
                for (Method m : e.getValue()) {
                    if (m.getAnnotation(Subscriber.class).tag().equals(tag) && accepts(m.getParameterTypes()[0], event)) {
                        targets.add(e.getKey());
                        calls.add(m);
                    }
                }
            }
        }
        // Called outside the lock: a subscriber may register or unregister while handling.
        for (int i = 0; i < calls.size(); i++) {
            synchronized (subscribers) {
                if (!subscribers.containsKey(targets.get(i))) continue;
            }
            try {
                calls.get(i).invoke(targets.get(i), event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new RuntimeException(cause);
            }
        }
    }

    /** The app's subscriber methods all take an object type, so null suits any of them. */
    private static boolean accepts(Class<?> type, Object event) {
        return event == null || type.isInstance(event);
    }
}
