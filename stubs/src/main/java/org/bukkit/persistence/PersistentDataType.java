// Stand-in for the Paper API, not the real one.
package org.bukkit.persistence;

import java.util.List;

/**
 * Paper's interface converts values; these carry no methods, only identity.
 */
public final class PersistentDataType<P, C> {
    public static final PersistentDataType<String, String> STRING = new PersistentDataType<>();
    public static final PersistentDataType<Integer, Integer> INTEGER = new PersistentDataType<>();
    public static final PersistentDataType<Byte, Boolean> BOOLEAN = new PersistentDataType<>();
    public static final ListPersistentDataTypeProvider LIST = new ListPersistentDataTypeProvider();

    public static final class ListPersistentDataTypeProvider {
        public <P, C> PersistentDataType<List<P>, List<C>> listTypeFrom(PersistentDataType<P, C> elementType) {
            return new PersistentDataType<>();
        }
    }
}
