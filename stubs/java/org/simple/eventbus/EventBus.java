// Stand-in for AndroidEventBus (not served by any registry): post(event, tag) calls, on the posting thread, each
// registered object's public @Subscriber methods with that tag whose one parameter takes the event (boxing included).
package org.simple.eventbus;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event, String tag) {
        for (Object subscriber : subscribers) {
            for (Method method : subscriber.getClass().getMethods()) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                if (annotation == null || !annotation.tag().equals(tag) || method.getParameterTypes().length != 1) {
                    continue;
                }
                Class<?> type = method.getParameterTypes()[0];
                if (type.isPrimitive()) {
                    // the boxed class of a primitive type, e.g. Integer for int
                    type = Array.get(Array.newInstance(type, 1), 0).getClass();
                }
                if (type.isInstance(event)) {
                    try {
                        method.invoke(subscriber, event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
