/*
 * Registers one sound event per name in PLACEHOLDERS plus two extra names, and records each
 * RegistryObject in EVENTS under the same name. Other classes look sounds up with
 * EVENTS.get(name).get(). The static block fills both the register and the map when the class
 * loads.
 */
package fun.mivovio;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class MogSounds {
    /**
     * Each name becomes a sound id in the mivovio namespace and a key in EVENTS. Lookups such
     * as "gum_use" must match these spellings exactly.
     */
    public static final String[] PLACEHOLDERS = "mog_trigger target_lock angle_switch focus_select scan_start stat_tick high_stat_ting face_sparkle calculation score_reveal close_result outmogged_hit hard_outmogged_hit kick_whoosh mogged_slam laser_start laser_loop aura_clash streak_up streak_break remogging_gain magnifier_scan gum_use sunglasses_equip comb_use manual_open history_open history_select".split(" ");
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "mivovio");
    /**
     * A missing name returns null here, so a caller's following get() throws.
     */
    public static final Map<String, RegistryObject<SoundEvent>> EVENTS = new HashMap<>();
    static { for (String p : PLACEHOLDERS) register(p); register("mog_music"); register("death_scream"); }
    /**
     * The registry path is the name exactly as given, so it must be valid as a ResourceLocation
     * path.
     */
    private static void register(String p) { EVENTS.put(p, SOUNDS.register(p, () -> SoundEvent.m_262824_(new ResourceLocation("mivovio", p)))); }
}
