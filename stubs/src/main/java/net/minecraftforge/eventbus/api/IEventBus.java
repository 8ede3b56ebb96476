// Stand-in for Forge's IEventBus (not the real interface): register handlers and post events.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    void register(Object target);

    <T extends Event> void addListener(Class<T> type, Consumer<T> handler);

    boolean post(Event event);
}
