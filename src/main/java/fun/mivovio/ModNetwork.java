/*
 * Sets up one versioned Forge channel carrying three message records: Request and Action go from
 * client to server, and Reply goes from server to client as a kind byte plus a CompoundTag. Server
 * handlers queue their work on the main thread and pass Request to DuelService and Action to
 * MogLifestyle, but only when a sender exists. Reply is passed to ClientDuel only on the client
 * dist. register must run before anything is sent. sync sends a filtered copy of persistent data
 * to the player alone, then cosmetic sends a snapshot to the player and to everyone tracking it.
 */
package fun.mivovio;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetwork {
    /**
     * Both sides accept only an exact match of this string, so changing it stops builds with
     * different values from connecting.
     */
    private static final String VERSION = "4";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("mivovio", "main"),
            () -> VERSION, VERSION::equals, VERSION::equals);

    /**
     * kind, angle and focus travel as single bytes and are read back unsigned, so only 0-255
     * round-trips; for example, -1 is written as 255 and arrives as 255.
     */
    public record Request(int kind, int target, long token, int angle, int focus, boolean fast) {
        /**
         * The write order here must match the read order in decode field for field, or every later
         * field is misread.
         */
        static void encode(Request m, FriendlyByteBuf b) { b.writeByte(m.kind); b.writeInt(m.target); b.writeLong(m.token); b.writeByte(m.angle); b.writeByte(m.focus); b.writeBoolean(m.fast); }
        static Request decode(FriendlyByteBuf b) { return new Request(b.readUnsignedByte(), b.readInt(), b.readLong(), b.readUnsignedByte(), b.readUnsignedByte(), b.readBoolean()); }
        /**
         * The packet is marked handled straight away, outside the queued lambda, while the sender
         * check and the duel call run later on the server thread.
         */
        static void handle(Request m, Supplier<NetworkEvent.Context> s) { var c = s.get(); c.enqueueWork(() -> { if (c.getSender() != null) DuelService.request(c.getSender(), m); }); c.setPacketHandled(true); }
    }
    public record Action(int kind, int value) {
        static void encode(Action m, FriendlyByteBuf b) { b.writeByte(m.kind); b.writeByte(m.value); }
        /**
         * Both values arrive as 0-255; MogLifestyle.action narrows them further before using them.
         */
        static Action decode(FriendlyByteBuf b) { return new Action(b.readUnsignedByte(), b.readUnsignedByte()); }
        static void handle(Action m, Supplier<NetworkEvent.Context> s) { var c = s.get(); c.enqueueWork(() -> { if (c.getSender() != null) MogLifestyle.action(c.getSender(), m); }); c.setPacketHandled(true); }
    }
    public record Reply(int kind, CompoundTag data) {
        static void encode(Reply m, FriendlyByteBuf b) { b.writeByte(m.kind); b.m_130079_(m.data); }
        static Reply decode(FriendlyByteBuf b) { return new Reply(b.readUnsignedByte(), b.m_130260_()); }
        /**
         * The nested supplier keeps ClientDuel unreferenced unless the running dist is the client;
         * on a server this handler queues work that does nothing.
         */
        static void handle(Reply m, Supplier<NetworkEvent.Context> s) { var c = s.get(); c.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientDuel.receive(m))); c.setPacketHandled(true); }
    }

    public static void register() {
        // Each call gives its discriminator explicitly, so the order of these calls does not
        // change the ids; client and server must agree on this id-to-type mapping.
        CHANNEL.registerMessage(2, Action.class, Action::encode, Action::decode, Action::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(0, Request.class, Request::encode, Request::decode, Request::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(1, Reply.class, Reply::encode, Reply::decode, Reply::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }
    public static void send(ServerPlayer p, int kind, CompoundTag d) { CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new Reply(kind, d)); }
    public static void sync(ServerPlayer p) {
        CompoundTag d = new CompoundTag();
        // Only keys starting with "Looks" or "Mog" are copied into the reply; other persistent
        // data stays on the server.
        for (String k : p.getPersistentData().m_128431_()) if (k.startsWith("Looks") || k.startsWith("Mog")) d.m_128365_(k, p.getPersistentData().m_128423_(k).m_6426_());
        send(p, 0, d);
        // The cosmetic broadcast follows the private reply, so players watching p also see the
        // change.
        cosmetic(p);
    }
    public static CompoundTag cosmeticData(ServerPlayer p) {
        CompoundTag d = new CompoundTag();
        d.m_128405_("id", p.m_19879_());
        d.m_128365_("profile", DuelService.profile(LooksProfile.forPlayer(p)));
        d.m_128379_("glasses", MogItems.glasses(p));
        d.m_128347_("puff", MogLifestyle.puffiness(p));
        return d;
    }
    public static void cosmetic(ServerPlayer p) {
        // TRACKING_ENTITY_AND_SELF sends to p and to every client tracking p, unlike send, which
        // reaches only p.
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> p), new Reply(5, cosmeticData(p)));
    }
}
