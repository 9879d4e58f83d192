// Stand-in for the Paper API, not the real one.
package org.bukkit.inventory.meta.components;

import java.util.List;

public class CustomModelDataComponent {
    public List<String> strings;

    public CustomModelDataComponent(List<String> strings) {
        this.strings = strings;
    }
}
