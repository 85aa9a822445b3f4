/*
 * Maps each entity type to the geometry and base colour used to place a drawn face on it. A static
 * block fills one map once at class load, keyed by the path of the type's registry id, and of
 * looks an entity up there, falling back to a neutral default.
 */
package fun.mivovio;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

public record FaceFit(float eye, float separation, float surface, float portraitSpan,
                      float cheekScale, float jawScale, int color, boolean sideEyes) {
    /**
     * Keyed by path only, so a type from another namespace whose path is "cow" gets the cow fit.
     */
    private static final Map<String, FaceFit> FITS = new HashMap<>();
    /**
     * Used when the entity type has no registry key or its path is not listed.
     */
    private static final FaceFit DEFAULT = new FaceFit(0.48F, 0.23F, 0.018F, 0.72F, 1F, 1F, 0x9A938A, false);
    static {
        put(new FaceFit(0.48F, 0.21F, 0.018F, 0.72F, 1F, 1F, 0xAE8068, false), "player");
        // Humanoid villagers and illagers share one fit with the widest jaw scale below the horse
        // group.
        put(new FaceFit(0.43F, 0.25F, 0.018F, 0.7F, 1.2F, 1.65F, 0xA47B61, false), "villager","wandering_trader","witch","evoker","vindicator","pillager","illusioner");
        // This row also names skeleton_horse and zombie_horse, but the later rows replace those
        // two entries with recoloured copies.
        put(new FaceFit(0.38F, 0.34F, 0.018F, 0.9F, 1.65F, 1.8F, 0x937457, true), "horse","donkey","mule","skeleton_horse","zombie_horse");
        put(new FaceFit(0.38F, 0.27F, 0.018F, 0.78F, 1.1F, 1.1F, 0x8C7767, false), "cow","mooshroom");
        put(new FaceFit(0.39F, 0.30F, 0.018F, 0.7F, 1.0F, 1.05F, 0xCFA3A0, false), "pig");
        put(new FaceFit(0.38F, 0.30F, 0.018F, 0.75F, 1.0F, 1.1F, 0xAB9C86, false), "sheep","goat");
        put(new FaceFit(0.43F, 0.25F, 0.018F, 0.74F, 1.1F, 1.1F, 0x628851, false), "zombie","husk","drowned","zombie_villager","zombified_piglin","giant");
        put(new FaceFit(0.45F, 0.24F, 0.018F, 0.72F, 1.05F, 1.15F, 0xB7B5A7, false), "skeleton","stray");
        put(new FaceFit(0.45F, 0.24F, 0.018F, 0.72F, 1.1F, 1.2F, 0x414044, false), "wither_skeleton");
        put(new FaceFit(0.45F, 0.25F, 0.018F, 0.75F, 1.0F, 1.1F, 0x598849, false), "creeper");
        put(new FaceFit(0.35F, 0.24F, 0.018F, 0.82F, 1.2F, 1.3F, 0xB3ADA0, false), "iron_golem");
        put(new FaceFit(0.45F, 0.22F, 0.018F, 0.72F, 1.2F, 1.2F, 0x24212E, false), "enderman","wither");
        put(new FaceFit(0.48F, 0.23F, 0.018F, 1.05F, 1.35F, 1.3F, 0x34585B, false), "warden");
        put(new FaceFit(0.45F, 0.27F, 0.018F, 0.95F, 1.2F, 1.3F, 0x79716B, false), "ravager");
        // A ghast has a portrait span of 4.7, several times any other entry, to match its large
        // head.
        put(new FaceFit(0.51F, 0.24F, 0.018F, 4.7F, 1.1F, 1.1F, 0xD3D1CA, false), "ghast");
        put(new FaceFit(0.47F, 0.22F, 0.018F, 0.74F, 1.1F, 1.1F, 0xC79135, false), "blaze");
        put(new FaceFit(0.46F, 0.30F, 0.018F, 0.8F, 1.0F, 1.0F, 0x514E49, false), "spider","cave_spider");
        put(new FaceFit(0.35F, 0.29F, 0.018F, 0.64F, 1.0F, 1.1F, 0x99948B, false), "wolf","polar_bear","panda");
        put(new FaceFit(0.37F, 0.26F, 0.018F, 0.55F, 1.0F, 1.0F, 0xC3976E, false), "cat","ocelot","fox");
        // One of the side-eyes groups, with the smallest eye height and scales in the table.
        put(new FaceFit(0.30F, 0.33F, 0.018F, 0.5F, 0.8F, 0.8F, 0xBCAC8F, true), "chicken","rabbit","parrot");
        put(new FaceFit(0.46F, 0.26F, 0.018F, 0.7F, 1.0F, 1.1F, 0xAD7F70, false), "piglin","piglin_brute");
        put(new FaceFit(0.43F, 0.30F, 0.018F, 1.0F, 1.2F, 1.3F, 0x947968, true), "hoglin","zoglin");
        put(new FaceFit(0.40F, 0.31F, 0.018F, 0.80F, 1.1F, 1.1F, 0xD0BB91, true), "llama","trader_llama","camel");
        put(new FaceFit(0.32F, 0.31F, 0.018F, 0.78F, 1.05F, 1.1F, 0x9B6652, true), "strider");
        put(new FaceFit(0.45F, 0.24F, 0.018F, 0.65F, 0.9F, 0.9F, 0x78A75E, false), "slime","magma_cube","frog","turtle");
        // One shared fit covers a long list of small, aquatic and miscellaneous mobs, so changing
        // it affects all of them at once.
        put(new FaceFit(0.43F, 0.24F, 0.018F, 0.60F, 0.8F, 0.8F, 0x78999E, false), "allay","vex","bat","bee","silverfish","endermite","axolotl","tadpole","dolphin","cod","salmon","tropical_fish","pufferfish","squid","glow_squid","guardian","elder_guardian","phantom","sniffer","snow_golem","shulker");
        // Because put replaces earlier entries, this row overrides the horse-group fit for
        // skeleton_horse and keeps the same geometry with the skeleton colour.
        put(new FaceFit(0.38F, 0.34F, 0.018F, 0.9F, 1.65F, 1.8F, 0xB7B5A7, true), "skeleton_horse");
        // Likewise overrides zombie_horse, giving it the zombie colour.
        put(new FaceFit(0.38F, 0.34F, 0.018F, 0.9F, 1.65F, 1.8F, 0x628851, true), "zombie_horse");
    }
    /**
     * Registers one shared fit under each id; a repeated id keeps the last fit given.
     */
    private static void put(FaceFit fit, String... ids) { for (String id : ids) FITS.put(id, fit); }
    public static FaceFit of(LivingEntity e) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_());
        // A null key and an unlisted path both yield DEFAULT, so the method never returns null.
        return key == null ? DEFAULT : FITS.getOrDefault(key.m_135815_(), DEFAULT);
    }
}
