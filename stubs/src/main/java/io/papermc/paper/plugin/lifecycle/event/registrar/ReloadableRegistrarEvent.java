// Stand-in for the Paper API, not the real one.
package io.papermc.paper.plugin.lifecycle.event.registrar;

@FunctionalInterface
public interface ReloadableRegistrarEvent<R> {
    R registrar();
}
