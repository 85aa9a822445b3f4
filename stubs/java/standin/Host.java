// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the driver that plays Forge's and Minecraft's part: it loads the mod
// named in META-INF/mods.toml, runs the single-player server and the client at 20 ticks a second, and offers the calls a
// player's actions map to.
package standin;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.Window;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class Host {
    private static Host instance;
    public final IEventBus modBus = new EventBus();
    public final Object mod;
    public final Minecraft mc;
    public final MinecraftServer server;
    public final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> creativeTabs = new LinkedHashMap<>();
    private final GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Dev".getBytes(StandardCharsets.UTF_8)), "Dev");
    private final Map<UUID, LerpingBossEvent> bars = new HashMap<>();
    /** The client's player on the server, or null while logged out. */
    public ServerPlayer player;
    private ServerPlayer mirrored;
    private long nextTick;

    /** Loads the mod as Forge would and starts the client and the server; one host per JVM. */
    public static synchronized Host start() { if (instance == null) instance = new Host(); return instance; }

    private Host() {
        try {
            Class.forName("net.minecraft.world.item.Items"); Class.forName("net.minecraft.world.entity.EntityType");
            mc = new Minecraft(new Window(427, 240, 2));
            FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
            mod = findMod().getConstructor().newInstance();
            FMLJavaModLoadingContext.set(null);
        } catch (Exception e) { throw new IllegalStateException("The mod failed to load", e); }
        // Only these three registries get a RegisterEvent, whereas Forge posts one for every
        // registry, so a handler's registrations for any other registry never run here.
        for (var registry : List.of(ForgeRegistries.ITEMS, ForgeRegistries.SOUND_EVENTS, ForgeRegistries.ENTITY_TYPES)) modBus.post(new RegisterEvent(registry));
        EntityRenderDispatcher dispatcher = new EntityRenderDispatcher();
        mc.setDispatcher(dispatcher);
        modBus.post(new EntityRenderersEvent.AddLayers(dispatcher));
        modBus.post(new RegisterKeyMappingsEvent(mc.keyMappings));
        modBus.post(new RegisterClientReloadListenersEvent(mc.reloadListeners));
        // Posted once at load, whereas Forge posts it each time the client merges the command tree
        // it receives from the server.
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(mc.clientCommands));
        for (var tab : CreativeModeTabs.ALL) { var e = new BuildCreativeModeTabContentsEvent(tab); modBus.post(e); creativeTabs.put(tab, e.getEntries()); }
        server = new MinecraftServer();
        // The client's player is whoever holds its profile on the server, already while PlayerLoggedInEvent / PlayerRespawnEvent run.
        NetworkRegistry.clientPlayer = () -> server.players().stream().filter(p -> p.m_36316_().id().equals(profile.id())).findFirst().orElse(null);
    }

    /** The class with the @Mod of the modId that META-INF/mods.toml names, found in the same class path root. */
    private static Class<?> findMod() throws Exception {
        URL toml = Host.class.getClassLoader().getResource("META-INF/mods.toml");
        String text = new String(toml.openStream().readAllBytes(), StandardCharsets.UTF_8);
        // Only the first modId in the file is loaded, whereas Forge loads every mod the file
        // lists.
        Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(text);
        if (!m.find()) throw new IllegalStateException("mods.toml names no modId");
        String id = m.group(1), root = toml.toString().substring(0, toml.toString().length() - "META-INF/mods.toml".length());
        List<String> classes = new ArrayList<>();
        if (root.startsWith("jar:")) try (JarFile jar = new JarFile(Path.of(new URL(root.substring(4, root.length() - 2)).toURI()).toFile())) { jar.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class")).forEach(classes::add); }
        else { Path dir = Path.of(new URL(root).toURI()); try (Stream<Path> s = Files.walk(dir)) { s.filter(p -> p.toString().endsWith(".class")).forEach(p -> classes.add(dir.relativize(p).toString().replace('\\', '/'))); } }
        for (String c : classes) {
            try (InputStream in = Host.class.getClassLoader().getResourceAsStream(c)) { if (!new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).contains("Lnet/minecraftforge/fml/common/Mod;")) continue; }
            Class<?> cls = Class.forName(c.substring(0, c.length() - 6).replace('/', '.'), false, Host.class.getClassLoader());
            if (cls.isAnnotationPresent(Mod.class) && cls.getAnnotation(Mod.class).value().equals(id)) return cls;
        }
        throw new IllegalStateException("No @Mod(\"" + id + "\") class");
    }

    // ---- the player's session ----

    /** Logs the driver's player in (an operator) and the client joins the world. */
    public ServerPlayer login() {
        player = server.login(profile, 4);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        mirror();
        return player;
    }
    public void logout() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        server.logout(player);
        player = null;
        mc.m_91152_(null); mc.f_91074_ = null; mc.f_91073_ = null; mc.bossBars.clear();
        for (SimpleChannel c : NetworkRegistry.CHANNELS) c.dropClientQueue();
    }
    /** A second player, without a client and without operator rights. */
    public ServerPlayer addPlayer(String name) { return server.login(new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name), 0); }
    public void kill() { player.m_6469_(player.m_269291_().genericKill(), Float.MAX_VALUE); }
    public ServerPlayer respawn() { player = server.respawn(player); mirror(); return player; }
    public void changeDimension(ResourceKey<Level> to) { server.changeDimension(player, to); mirror(); }
    public void stop() { MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut()); server.stop(); player = null; mc.f_91074_ = null; mc.f_91073_ = null; }

    // ---- the world ----

    public Entity spawn(String id, double x, double y, double z) { return spawn(player.m_284548_(), id, x, y, z); }
    public Entity spawn(ServerLevel level, String id, double x, double y, double z) {
        Entity e = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(id)).m_20615_(level);
        e.setPos(x, y, z);
        level.addFreshEntity(e);
        mirror();
        return e;
    }
    public void place(Entity e, double x, double y, double z) { e.setPos(x, y, z); mirror(); }
    public void lookAt(Entity who, Vec3 at) { who.lookAt(at); mirror(); }
    /** At the centre of the target's box; at the dragon's head. */
    public void lookAt(Entity who, Entity target) { lookAt(who, (target instanceof EnderDragon d ? d.f_31080_ : target).m_20191_().m_82399_()); }
    public void setBlock(int x, int y, int z) { player.m_9236_().setSolid(new BlockPos(x, y, z)); }
    /** Puts the stack in the selected hotbar slot. */
    public void hold(Item item, int count) { player.m_150109_().items[player.m_150109_().selected] = new ItemStack(item, count); }
    /**
     * Only Item.use is called and its result is dropped; the real client also fires
     * PlayerInteractEvent.RightClickItem and puts the returned stack back in the hand.
     */
    public void useItem() { ItemStack s = player.m_21205_(); if (!s.m_41619_()) s.m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND); }
    public void interact(Entity target) {
        var e = new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, target);
        // The target's own interact method is skipped, although Minecraft tries it before the held
        // item's interactLivingEntity.
        if (!MinecraftForge.EVENT_BUS.post(e) && target instanceof LivingEntity l && !player.m_21205_().m_41619_()) player.m_21205_().m_41720_().m_6880_(player.m_21205_(), player, l, InteractionHand.MAIN_HAND);
    }
    /**
     * A fixed point of damage through hurt, unlike a real attack, which goes through
     * Player.attack, fires AttackEntityEvent and scales with the player's attack damage.
     */
    public boolean attack(Entity target) { return target.m_6469_(player.m_269291_().m_269075_(player), 1F); }
    public int command(String line) { return server.runCommand(player, line); }

    // ---- the client ----

    public int clientCommand(String line) {
        try { return mc.clientCommands.execute(line, new CommandSourceStack(mc.f_91074_, 0)); }
        catch (CommandSyntaxException e) { mc.showMessage(Component.m_237113_(e.getMessage()), false); return 0; }
    }
    /** GLFW key code and modifier bits (1 shift, 2 control, 4 alt). */
    public void pressKey(int key, int mods) { mc.pressKey(key, mods); }
    public KeyMapping key(String name) { return mc.keyMappings.stream().filter(k -> k.getName().equals(name)).findFirst().orElseThrow(); }
    /** A left click at GUI coordinates on the open screen. */
    public boolean click(double x, double y) { mc.mouseX = x; mc.mouseY = y; return mc.f_91080_ != null && mc.f_91080_.m_6375_(x, y, 0); }
    public void openInventory() { mc.m_91152_(new InventoryScreen(mc.f_91074_)); }
    /**
     * Each listener gets an empty resource manager rather than the one holding the loaded packs.
     */
    public void reloadResources() { mc.m_91106_().reload(); for (PreparableReloadListener l : mc.reloadListeners) l.reload(new net.minecraft.server.packs.resources.ResourceManager() {}); }
    public void screenshot(Path file) throws java.io.IOException { mc.m_91268_().save(file); }
    /** The strings drawn in the last frame. */
    public List<String> strings() { return mc.m_91268_().strings(); }

    // ---- time ----

    /** n ticks at Minecraft's pace, 20 a second. */
    public void run(int ticks) { for (int i = 0; i < ticks; i++) { pace(); tick(); } }
    /** n ticks as fast as they go. */
    public void fastForward(int ticks) { for (int i = 0; i < ticks; i++) tick(); }
    public void runSeconds(double s) { run((int) Math.round(s * 20)); }
    private void pace() {
        long now = System.nanoTime();
        // The backlog is dropped once the pace falls 200 ms behind, while Minecraft keeps catching
        // up until it is more than two seconds behind.
        if (nextTick == 0 || now - nextTick > 200_000_000L) nextTick = now;
        try { Thread.sleep(Math.max(0, (nextTick - now) / 1_000_000L)); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        nextTick += 50_000_000L;
    }
    /** A server tick, the client's mirror of it, a client tick and a frame. */
    public void tick() { server.tick(); mirror(); mc.tick(); mc.render(); }

    /** The client level mirrors the player's server level: a twin for each entity (same type, id and UUID) whose position, rotation, health and alive state follow the server; persistent data stays apart. */
    private void mirror() {
        if (player == null) return;
        ServerLevel level = player.m_284548_();
        if (mc.f_91073_ == null || mc.f_91073_.m_46472_() != level.m_46472_()) { mc.f_91073_ = new ClientLevel(level.m_46472_(), level.solidBlocks()); mc.f_91074_ = null; }
        ClientLevel cl = mc.f_91073_;
        cl.setTimes(level.m_46467_(), level.m_46468_());
        if (mc.f_91074_ == null || mirrored != player) {
            if (mc.f_91074_ != null) cl.removeEntity(mc.f_91074_);
            LocalPlayer lp = new LocalPlayer(cl, profile);
            mirrored = player;
            lp.setId(player.m_19879_()); lp.setInventory(player.m_150109_());
            cl.addFreshEntity(lp);
            mc.f_91074_ = lp;
            copy(player, lp);
            MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(lp, cl));
        }
        for (Entity c : cl.entities()) if (level.m_6815_(c.m_19879_()) == null) cl.removeEntity(c);
        for (Entity s : level.entities()) {
            Entity c = cl.m_6815_(s.m_19879_());
            if (c == null) {
                c = s instanceof Player p ? new RemotePlayer(cl, p.m_36316_()) : s.m_6095_().m_20615_(cl);
                c.setId(s.m_19879_());
                cl.addFreshEntity(c);
            }
            copy(s, c);
        }
        Map<UUID, LerpingBossEvent> seen = new LinkedHashMap<>();
        for (ServerLevel l : server.levels()) {
            ServerBossEvent bar = l.dragonFight() == null ? null : l.dragonFight().bossEvent();
            // Only a dragon fight's bar reaches the client, while Minecraft shows every boss bar
            // the player was added to.
            if (bar != null && bar.m_8324_().contains(player)) seen.put(bar.m_18860_(), bars.computeIfAbsent(bar.m_18860_(), id -> new LerpingBossEvent(id, bar.getName())));
        }
        mc.bossBars.clear(); mc.bossBars.addAll(seen.values());
    }

    private static void copy(Entity s, Entity c) {
        CompoundTag t = s.m_20240_(new CompoundTag());
        t.m_128473_("ForgeData");
        c.m_20258_(t);
        if (s instanceof LivingEntity a && c instanceof LivingEntity b) { b.f_20883_ = a.f_20883_; b.f_20885_ = a.f_20885_; }
        if (s instanceof Player a && c instanceof Player b) { b.m_150110_().instabuild = a.m_150110_().instabuild; b.m_150110_().f_35935_ = a.m_150110_().f_35935_; }
        c.shiftKey = s.shiftKey; c.onGround = s.onGround;
    }
}
