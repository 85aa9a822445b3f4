// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the registries the mod uses.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public final class ForgeRegistries {
    private ForgeRegistries() {}
    /**
     * Only three registries exist here; Forge's ForgeRegistries holds many more, such as BLOCKS.
     */
    public static final IForgeRegistry<Item> ITEMS = new Registry<>();
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new Registry<>();
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new Registry<>();

    private static final class Registry<T> implements IForgeRegistry<T> {
        private final Map<ResourceLocation, T> values = new LinkedHashMap<>();
        private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();
        public ResourceLocation getKey(T value) { return keys.get(value); }
        public T getValue(ResourceLocation key) { return values.get(key); }
        public Collection<T> getValues() { return Collections.unmodifiableCollection(values.values()); }
        public void register(ResourceLocation key, T value) {
            if (values.containsKey(key)) throw new IllegalStateException("Duplicate registration " + key);
            values.put(key, value); keys.put(value, key);
        }
    }
}
