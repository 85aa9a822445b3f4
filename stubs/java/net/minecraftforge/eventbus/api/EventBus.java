// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the event bus: @SubscribeEvent methods by parameter type, lambda listeners by their event type.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.jodah.typetools.TypeResolver;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Event> call) {}
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /** A Class registers its static handlers, an object its instance handlers. */
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        for (Method m : cls.getDeclaredMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != statics) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take one Event");
            m.setAccessible(true);
            Object self = statics ? null : target;
            listeners.add(new Listener(m.getParameterTypes()[0], e -> {
                try { m.invoke(self, e); } catch (InvocationTargetException ex) { throw ex.getCause() instanceof RuntimeException r ? r : new IllegalStateException(ex.getCause()); } catch (IllegalAccessException ex) { throw new IllegalStateException(ex); }
            }));
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        if (type == TypeResolver.Unknown.class) throw new IllegalStateException("Cannot find the event type of " + listener);
        addListener((Class<T>) type, listener);
    }

    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) { listeners.add(new Listener(type, e -> listener.accept((T) e))); }

    /** Reaches every listener of the event's class or a supertype; a canceled event stops there. */
    public boolean post(Event event) {
        // Listeners run in the order they were added, with no priorities, and a canceled event
        // reaches none after this; Forge sorts by EventPriority and still calls listeners that
        // receive canceled events.
        for (Listener l : listeners) {
            if (event.isCanceled()) break;
            if (l.type().isInstance(event)) l.call().accept(event);
        }
        return event.isCanceled();
    }
}
