// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a message channel; each message goes through its encoder and decoder.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}
    private record Packet(ServerPlayer sender, FriendlyByteBuf data) {}
    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byClass = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();
    private final List<Packet> toServer = new ArrayList<>(), toClient = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }
    public ResourceLocation getName() { return name; }
    public int messageCount() { return byId.size(); }

    /**
     * The direction is ignored here; Forge refuses a message that arrives in the other direction.
     */
    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate message id " + id + " on " + name);
        Message<M> m = new Message<>(id, encoder, decoder, handler);
        byClass.put(type, m); byId.put(id, m);
    }

    @SuppressWarnings("unchecked")
    private <M> FriendlyByteBuf encode(M msg) {
        Message<M> m = (Message<M>) byClass.get(msg.getClass());
        if (m == null) throw new IllegalArgumentException("Unregistered message " + msg.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(m.id()); m.encoder().accept(msg, buf);
        return buf;
    }

    /** Sent by the client's player. */
    public <M> void sendToServer(M msg) { ServerPlayer p = NetworkRegistry.clientPlayer.get(); if (p != null) toServer.add(new Packet(p, encode(msg))); }
    /** Only the one client, when a target is its player, gets the message. */
    public <M> void send(PacketDistributor.PacketTarget target, M msg) {
        ServerPlayer local = NetworkRegistry.clientPlayer.get();
        if (local != null && target.players().get().contains(local)) toClient.add(new Packet(null, encode(msg)));
    }

    public void deliverToServer() { deliver(toServer); }
    public void deliverToClient() { deliver(toClient); }
    public void dropClientQueue() { toClient.clear(); }

    @SuppressWarnings("unchecked")
    private void deliver(List<Packet> queue) {
        // Queued work runs right after its handler on this thread here, where Forge hands it to
        // the main thread's task queue.
        List<Packet> now = new ArrayList<>(queue); queue.clear();
        for (Packet p : now) {
            Message<Object> m = (Message<Object>) byId.get((int) p.data().readUnsignedByte());
            Object msg = m.decoder().apply(p.data());
            List<Runnable> work = new ArrayList<>();
            NetworkEvent.Context ctx = new NetworkEvent.Context(p.sender(), work);
            m.handler().accept(msg, () -> ctx);
            work.forEach(Runnable::run);
        }
    }
}
