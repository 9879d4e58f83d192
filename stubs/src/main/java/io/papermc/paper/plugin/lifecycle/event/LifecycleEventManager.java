// Stand-in for the Paper API, not the real one.
package io.papermc.paper.plugin.lifecycle.event;

import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEventType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LifecycleEventManager {
    private final Map<LifecycleEventType<?>, List<LifecycleEventHandler<?>>> handlers = new HashMap<>();

    public <E> void registerEventHandler(LifecycleEventType<E> type, LifecycleEventHandler<E> handler) {
        handlers.computeIfAbsent(type, key -> new ArrayList<>()).add(handler);
    }

    @SuppressWarnings("unchecked")
    public <E> void fire(LifecycleEventType<E> type, E event) {
        for (LifecycleEventHandler<?> handler : handlers.getOrDefault(type, List.of())) {
            ((LifecycleEventHandler<E>) handler).run(event);
        }
    }
}
