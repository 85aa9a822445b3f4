/*
 * Declares the mod's key bindings, registers them on the mod bus, and reads them at the end of
 * each client tick. The toggle, manual and history keys act only when no screen is open and no
 * ClientDuel is active; the fast key needs only that no screen is open. The login and logout
 * handlers set and clear a flag that controls a one-time chat hint naming the toggle and manual
 * keys.
 */
package fun.mivovio;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Mod key mappings and their client tick handling. */
public final class ClientKeys {

    // Set on login, consumed in the tick handler once the world is loaded and no screen is open.
    private static boolean joinHintPending;

    @SubscribeEvent
    public static void login(ClientPlayerNetworkEvent.LoggingIn e) { joinHintPending = true; }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut e) { joinHintPending = false; }

    private static final String CATEGORY = "key.categories.mivovio";
    /**
     * Ctrl+Left Alt, limited to the in-game context, while every other key uses the universal
     * context.
     */
    public static final KeyMapping TOGGLE = new KeyMapping("key.mivovio.toggle",
            KeyConflictContext.IN_GAME, KeyModifier.CONTROL, InputConstants.Type.KEYSYM, InputConstants.KEY_LALT, CATEGORY);
    public static final KeyMapping MANUAL = key("manual", InputConstants.KEY_M);
    /**
     * Code -1 leaves these keys unbound by default, so players must assign them in the controls
     * menu.
     */
    public static final KeyMapping FAST = key("fast", -1);
    public static final KeyMapping HISTORY = key("history", -1);
    public static final KeyMapping[] ANGLES = { key("front", InputConstants.KEY_1), key("threequarter", InputConstants.KEY_2), key("low", InputConstants.KEY_3) };
    public static final KeyMapping PREV = key("focus_prev", InputConstants.KEY_Q);
    public static final KeyMapping NEXT = key("focus_next", InputConstants.KEY_E);
    public static final KeyMapping CONFIRM = key("confirm", InputConstants.KEY_RETURN);

    private static KeyMapping key(String n, int code) { return new KeyMapping("key.mivovio." + n, KeyConflictContext.UNIVERSAL, InputConstants.Type.KEYSYM, code, CATEGORY); }

    /**
     * All ten mappings must be registered here to appear in the controls menu, so any new key has
     * to be added to this array.
     */
    public static void register(RegisterKeyMappingsEvent e) { for (KeyMapping k : new KeyMapping[]{TOGGLE, MANUAL, FAST, HISTORY, ANGLES[0], ANGLES[1], ANGLES[2], PREV, NEXT, CONFIRM}) e.register(k); }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent e) {
        // Handling only the END phase runs the checks once per tick instead of twice.
        if (e.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // Nothing runs without a local player, for example on the title screen.
        if (mc.f_91074_ == null) return;
        // Join hint goes to chat once the world is loaded and no screen is open.
        if (joinHintPending && mc.f_91073_ != null && mc.f_91080_ == null) {
            joinHintPending = false;
            mc.f_91074_.m_5661_(Component.m_237110_("mog.join_hint", TOGGLE.m_90863_(), MANUAL.m_90863_()), false);
        }
        // Each while loop drains every queued press, and presses that fail the condition are
        // consumed and discarded. Toggle sends action 0 and cancels any focus in progress.
        while (TOGGLE.m_90859_()) if (mc.f_91080_ == null && ClientDuel.active == null) { ModNetwork.CHANNEL.sendToServer(new ModNetwork.Action(0, 0)); ClientEvents.cancelFocus(); }
        while (MANUAL.m_90859_()) if (mc.f_91080_ == null && ClientDuel.active == null) { ClientSounds.cue("manual_open"); mc.m_91152_(new MogpediaScreen(null)); }
        while (HISTORY.m_90859_()) if (mc.f_91080_ == null && ClientDuel.active == null) mc.m_91152_(new HistoryScreen(null));
        // The mode is toggled and then read back, so the action bar shows the new state.
        while (FAST.m_90859_()) if (mc.f_91080_ == null) { ClientEvents.toggleFast(); mc.f_91074_.m_5661_(Component.m_237113_("FAST " + (ClientEvents.isFastWindowMode() ? "ON" : "OFF")), true); }
    }
}
