// Stand-in for Forge's IEventBus (Forge is not served here): only what the mod and the loader call.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /**
     * A Class subscribes its static @SubscribeEvent methods, any other object its instance ones.
     */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    /**
     * Calls every listener whose event type the event is an instance of, in registration order,
     * and answers whether the event was cancelled.
     */
    boolean post(Event event);
}
