/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Singleton;

/** Calls each @Subscribe method, private ones included, whose one parameter takes the posted event. */
@Singleton
public class EventBus {
    private static final Logger log = Logger.getLogger(EventBus.class.getName());

    private final List<Object> subscribers = new ArrayList<>();
    private final List<Method> methods = new ArrayList<>();

    public synchronized void register(Object subscriber) {
        for (Class<?> type = subscriber.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                // Methods without exactly one parameter are skipped here, whereas RuneLite's
                // EventBus throws on them.
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterCount() == 1) {
                    method.setAccessible(true);
                    subscribers.add(subscriber);
                    methods.add(method);
                }
            }
        }
    }

    public synchronized void unregister(Object subscriber) {
        for (int i = subscribers.size() - 1; i >= 0; i--) {
            if (subscribers.get(i) == subscriber) {
                subscribers.remove(i);
                methods.remove(i);
            }
        }
    }

    public void post(Object event) {
        List<Object> targets;
        List<Method> calls;
        synchronized (this) {
            targets = new ArrayList<>(subscribers);
            calls = new ArrayList<>(methods);
        }
        for (int i = 0; i < calls.size(); i++) {
            Method method = calls.get(i);
            // Subclasses of the parameter type also match here, whereas RuneLite dispatches by the
            // event's exact class.
            if (!method.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                method.invoke(targets.get(i), event);
            } catch (InvocationTargetException e) {
                log.log(Level.WARNING, "Uncaught exception in event subscriber " + method, e.getCause());
            } catch (IllegalAccessException e) {
                log.log(Level.WARNING, "Cannot call event subscriber " + method, e);
            }
        }
    }
}
