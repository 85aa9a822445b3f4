// Stand-in for the host (Minecraft 1.20.1 / Forge 47): makes the message channels; the host links them to its one client.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    private NetworkRegistry() {}
    public static final List<SimpleChannel> CHANNELS = new ArrayList<>();
    /** The server player whose client this is, or null while logged out. */
    public static Supplier<ServerPlayer> clientPlayer = () -> null;

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        if (!clientAccepts.test(version.get()) || !serverAccepts.test(version.get())) throw new IllegalStateException("Channel " + name + " refuses its own version");
        SimpleChannel c = new SimpleChannel(name);
        CHANNELS.add(c);
        return c;
    }
}
