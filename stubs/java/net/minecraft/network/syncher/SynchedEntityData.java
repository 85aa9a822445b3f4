// Stand-in for the host (Minecraft 1.20.1 / Forge 47): an entity's synced values.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SynchedEntityData {
    public record DataValue<T>(int id, T value) {}
    private final Map<Integer, Object> values = new TreeMap<>();
    public void set(int id, Object value) { values.put(id, value); }
    public Object get(int id) { return values.get(id); }
    /**
     * Returns every set value, where Minecraft's returns only values changed from their defaults.
     */
    public List<DataValue<?>> m_252804_() { if (values.isEmpty()) return null; List<DataValue<?>> out = new ArrayList<>(); values.forEach((k, v) -> out.add(new DataValue<>(k, v))); return out; }
    public void m_135356_(List<DataValue<?>> list) { for (DataValue<?> v : list) values.put(v.id(), v.value()); }
}
