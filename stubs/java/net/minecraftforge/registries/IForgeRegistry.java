// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a registry.
package net.minecraftforge.registries;

import java.util.Collection;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<T> {
    ResourceLocation getKey(T value);
    T getValue(ResourceLocation key);
    Collection<T> getValues();
    void register(ResourceLocation key, T value);
}
