// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a tag of registry entries, with the ids it holds.
package net.minecraft.tags;

import java.util.Set;

public record TagKey<T>(String name, Set<String> values) {}
