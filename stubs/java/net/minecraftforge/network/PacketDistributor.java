// Stand-in for the host (Minecraft 1.20.1 / Forge 47): who a message goes to.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(p -> List.of(p));
    /** The entity if it is a player, and every player whose client sees it. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(e -> { List<ServerPlayer> out = new ArrayList<>(); if (e instanceof ServerPlayer p) { out.add(p); out.addAll(p.seenBy); } return out; });
    public record PacketTarget(Supplier<List<ServerPlayer>> players) {}
    private final Function<T, List<ServerPlayer>> targets;
    private PacketDistributor(Function<T, List<ServerPlayer>> targets) { this.targets = targets; }
    public PacketTarget with(Supplier<T> input) { return new PacketTarget(() -> targets.apply(input.get())); }
}
