// Stand-in for the Paper API, not the real one.
package io.papermc.paper.plugin.lifecycle.event;

@FunctionalInterface
public interface LifecycleEventHandler<E> {
    void run(E event);
}
