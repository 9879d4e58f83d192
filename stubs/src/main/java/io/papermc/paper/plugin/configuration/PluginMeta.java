// Stand-in for the Paper API, not the real one.
package io.papermc.paper.plugin.configuration;

public record PluginMeta(String name, String version, String mainClass) {
}
