// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the context a message handler runs with.
package net.minecraftforge.network;

import java.util.List;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender; private final List<Runnable> work;
        public Context(ServerPlayer sender, List<Runnable> work) { this.sender = sender; this.work = work; }
        /** The sending player on the server; null on the client. */
        public ServerPlayer getSender() { return sender; }
        /** Runs on the receiving side's tick. */
        public void enqueueWork(Runnable r) { work.add(r); }
        public void setPacketHandled(boolean v) {}
    }
}
