// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the game client: its tick, its frame, HUD messages, keys and screens.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class Minecraft {
    private static Minecraft instance;
    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Entity f_91076_;
    public Screen f_91080_;
    private final Window window;
    private final SoundManager soundManager = new SoundManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private EntityRenderDispatcher dispatcher;
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public final List<PreparableReloadListener> reloadListeners = new ArrayList<>();
    public final CommandDispatcher<CommandSourceStack> clientCommands = new CommandDispatcher<>();
    public final List<LerpingBossEvent> bossBars = new ArrayList<>();
    /** The chat lines and action bar texts shown, translated. */
    public final List<String> chat = new ArrayList<>(), actionBar = new ArrayList<>();
    public double mouseX, mouseY;

    public Minecraft(Window window) { this.window = window; instance = this; }
    public static Minecraft m_91087_() { return instance; }
    public Window m_91268_() { return window; }
    public SoundManager m_91106_() { return soundManager; }
    public RenderBuffers m_91269_() { return renderBuffers; }
    public EntityRenderDispatcher m_91290_() { return dispatcher; }
    public void setDispatcher(EntityRenderDispatcher d) { dispatcher = d; }

    /** Closes the old screen and inits the new one at the window's GUI size. */
    public void m_91152_(Screen screen) {
        // Unlike Minecraft, the old screen gets no closing event or removed() call, and a null
        // screen stays null instead of falling back to the title screen when there is no level.
        f_91080_ = screen;
        if (screen != null) { screen.init(this, window.m_85445_(), window.m_85446_()); MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(screen)); }
    }

    public void showMessage(Component message, boolean onActionBar) {
        String text = message.getString();
        (onActionBar ? actionBar : chat).add(text);
        System.out.println((onActionBar ? "[action bar] " : "[chat] ") + text);
    }

    /** A key press with GLFW modifier bits: matching mappings count a click, and an open screen gets it. */
    public void pressKey(int key, int mods) {
        for (KeyMapping k : keyMappings) k.press(key, mods);
        if (f_91080_ != null) f_91080_.m_7933_(key, 0, mods);
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        for (SimpleChannel c : NetworkRegistry.CHANNELS) c.deliverToClient();
        f_91076_ = f_91074_ == null || f_91073_ == null ? null : pick(f_91074_.m_7500_() ? 5 : 3);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        // The screen ticks after the END event here, whereas Minecraft ticks it inside its tick,
        // before the END event is posted.
        if (f_91080_ != null) f_91080_.m_86600_();
    }

    /** The nearest entity, or ender dragon part, on the player's look ray within reach; a block in front hides it. */
    private Entity pick(double reach) {
        Vec3 from = f_91074_.m_146892_(), to = from.m_82549_(f_91074_.m_20154_().m_82490_(reach));
        double best = f_91073_.m_45547_(new net.minecraft.world.level.ClipContext(from, to, net.minecraft.world.level.ClipContext.Block.COLLIDER, net.minecraft.world.level.ClipContext.Fluid.NONE, f_91074_)).m_82450_().m_82554_(from);
        Entity hit = null;
        for (Entity e : f_91073_.entities()) {
            if (e == f_91074_ || !e.m_6084_()) continue;
            for (Entity part : e instanceof EnderDragon d ? d.m_31156_() : new Entity[]{e}) {
                AABB box = part.m_20191_();
                double d = box.m_82390_(from) ? 0 : box.m_82371_(from, to).map(from::m_82554_).orElse(Double.MAX_VALUE);
                if (d < best) { best = d; hit = part; }
            }
        }
        return hit;
    }

    /** One frame: the world's entities and stage event, the HUD with boss bars, then the screen. */
    public void render() {
        window.beginFrame();
        renderBuffers.m_110104_().reset();
        if (f_91073_ != null && f_91074_ != null) {
            Vec3 cam = f_91074_.m_146892_();
            PoseStack pose = new PoseStack();
            // Only living entities other than the local player are drawn, all at full brightness
            // and with no view culling, whereas Minecraft draws every entity in view with its own
            // light level.
            for (Entity e : f_91073_.entities()) if (e instanceof LivingEntity && e != f_91074_) dispatcher.render(e, e.m_20185_() - cam.f_82479_, e.m_20186_() - cam.f_82480_, e.m_20189_() - cam.f_82481_, e.getYRot(), 1F, pose, renderBuffers.m_110104_(), 15728880);
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, pose, new Camera(cam), 1F));
            renderBuffers.m_110104_().endBatch();
            GuiGraphics g = new GuiGraphics(this);
            if (!f_91066_.f_92062_) {
                int y = 12, x = window.m_85445_() / 2 - 91;
                for (LerpingBossEvent bar : bossBars) {
                    g.m_280509_(x, y, x + 182, y + 5, 0xFFB000C0);
                    g.m_280137_(f_91062_, bar.getName().getString(), x + 91, y - 9, 0xFFFFFFFF);
                    var e = new CustomizeGuiOverlayEvent.BossEventProgress(g, bar, x, y, 19);
                    MinecraftForge.EVENT_BUS.post(e);
                    y += e.getIncrement();
                }
                if (!actionBar.isEmpty()) g.m_280137_(f_91062_, actionBar.get(actionBar.size() - 1), window.m_85445_() / 2, window.m_85446_() - 68, 0xFFFFFFFF);
                for (int i = 0; i < Math.min(5, chat.size()); i++) g.m_280056_(f_91062_, chat.get(chat.size() - 1 - i), 2, window.m_85446_() - 48 - i * 9, 0xFFFFFFFF, true);
            }
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(g));
            g.m_280262_();
        }
        if (f_91080_ != null) { GuiGraphics g = new GuiGraphics(this); f_91080_.m_88315_(g, (int) mouseX, (int) mouseY, 1F); g.m_280262_(); }
    }
}
