// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a player on the server: permission, recipes, messages shown on its client.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkRegistry;
import standin.Resources;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public int permissionLevel;
    public boolean disconnected;
    /** The players whose clients see this one. */
    public final Set<ServerPlayer> seenBy = new LinkedHashSet<>();
    public final Set<ResourceLocation> recipes = new LinkedHashSet<>();
    /** Every message shown to this player, translated, with "[chat] " or "[action bar] " in front. */
    public final List<String> messages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) { super(level, profile); this.server = server; }
    public MinecraftServer m_20194_() { return server; }
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    public boolean m_9232_() { return disconnected; }
    public void m_5661_(Component message, boolean actionBar) {
        messages.add((actionBar ? "[action bar] " : "[chat] ") + message.getString());
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null && NetworkRegistry.clientPlayer.get() == this) mc.showMessage(message, actionBar);
    }
    /** Awards only the recipes that exist as data files, as Minecraft does. */
    public int m_7902_(ResourceLocation[] ids) {
        int n = 0;
        for (ResourceLocation id : ids) if (Resources.exists("data/" + id.getNamespace() + "/recipes/" + id.m_135815_() + ".json") && recipes.add(id)) n++;
        return n;
    }
}
