/*
 * Draws GUI previews of entities from private copies cached per source UUID, so the live entity's
 * rotation and pose are never changed. draw obtains the copy, refreshes player looks, forces a
 * fixed pose and computes a scale. Full-body panels are sized from the hitbox; face panels are
 * sized from a face span and eye height, then shifted by an offset cached per key. Each offset is
 * measured once by a hidden first render. The static rendering flag and anchor live outside
 * instances so other rendering code can read the flag and set the anchor during that pass.
 */
package fun.mivovio;

import com.mojang.blaze3d.platform.Lighting;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;

/**
 * Draws cached, AI-less copies of entities into GUI panels. Full-body panels are sized to the whole entity;
 * face portraits are re-centred using an anchor measured in a first, invisible render pass.
 */
public final class PortraitRenderer {
    /**
     * Keys have the form "uuid:angle:panelWidth:panelHeight:scale", and values are {dx, dy} in GUI
     * units; any change to one of these parts triggers a new measurement.
     */
    private final Map<String, float[]> offsets = new HashMap<>();
    /**
     * computeIfAbsent stores nothing when the factory returns null, so a type that cannot yield a
     * LivingEntity is retried on each call.
     */
    private final Map<UUID, LivingEntity> copies = new HashMap<>();
    // Set while a portrait is rendering; anchor is filled in during the measuring pass.
    static boolean rendering;
    static Vector3f anchor;

    private LivingEntity copy(LivingEntity source) {
        return copies.computeIfAbsent(source.m_20148_(), id -> {
            var mc = Minecraft.m_91087_();
            LivingEntity result;
            if (source instanceof Player original) {
                var copiedPlayer = new RemotePlayer(mc.f_91073_, original.m_36316_());
                var data = source.m_20088_().m_252804_();
                if (data != null) copiedPlayer.m_20088_().m_135356_(data);
                result = copiedPlayer;
            } else {
                var fresh = source.m_6095_().m_20615_(mc.f_91073_);
                // Returning null here makes draw return false.
                if (!(fresh instanceof LivingEntity copiedMob)) return null;
                result = copiedMob;
                var data = new CompoundTag();
                source.m_20240_(data);
                result.m_20258_(data);
            }
            // The copy takes the source's UUID, so its identity matches the cache key.
            result.m_20084_(source.m_20148_());
            result.m_20124_(Pose.STANDING);
            result.m_20242_(true);
            if (result instanceof Mob mob) mob.m_21557_(true);
            // These player look values are set once at creation and set again on every draw, so
            // later changes to the source still show.
            if (result instanceof Player copiedPlayer) {
                LooksProfile.savePlayer(copiedPlayer, LooksProfile.forPlayer((Player) source));
                copiedPlayer.getPersistentData().m_128379_("MogGlassesView", MogItems.glasses((Player) source));
                copiedPlayer.getPersistentData().m_128347_("MogPuffView", MogLifestyle.puffiness((Player) source));
            }
            // Each slot receives a copy of the source's item, so the preview never shares item
            // instances with the source.
            for (var slot : EquipmentSlot.values()) result.m_8061_(slot, source.m_6844_(slot).m_41777_());
            return result;
        });
    }

    /**
     * Returns false when no copy exists or rendering throws. An angle of 1 passes 32 and an angle
     * of 2 passes -15 to the entity render. Any other angle passes 0 for both.
     */
    public boolean draw(GuiGraphics g, LivingEntity source, int x1, int y1, int x2, int y2, int angle, boolean whole) {
        var entity = copy(source);
        if (entity == null) return false;
        if (source instanceof Player player) {
            LooksProfile.savePlayer((Player) entity, LooksProfile.forPlayer(player));
            entity.getPersistentData().m_128379_("MogGlassesView", MogItems.glasses(player));
            entity.getPersistentData().m_128347_("MogPuffView", MogLifestyle.puffiness(player));
        }
        // The tick count is copied from the source so time-driven animation stays in step with it.
        entity.f_19797_ = source.f_19797_;
        entity.m_20124_(Pose.STANDING);
        // Body and head yaw are fixed at 180 so every preview faces the same way, whatever the
        // source's rotation.
        entity.f_20884_ = entity.f_20883_ = entity.f_20886_ = entity.f_20885_ = 180;
        entity.m_146926_(0);
        entity.m_146922_(180);
        entity.m_20334_(0, 0, 0);
        var id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()).m_135815_();
        float h = entity.m_20206_(), width = entity.m_20205_();
        int panelWidth = x2 - x1, panelHeight = y2 - y1;
        int centerX = (x1 + x2) / 2, centerY = (y1 + y2) / 2;
        int alignY;
        int scale;
        boolean fullBody = whole || id.equals("ender_dragon");
        if (fullBody) {
            // With a 100×120 panel and a 0.6×1.8 hitbox, the height limit is 120*.84/1.8 = 56 and
            // the width limit is 100*.78/0.6 = 130, so the scale is 56. The .3 floor keeps tiny
            // hitboxes from exploding the scale.
            scale = Math.max(3, (int) Math.min(panelHeight * .84 / Math.max(.3, h), panelWidth * .78 / Math.max(.3, width)));
            // The ender dragon is sized by panel width only.
            if (id.equals("ender_dragon")) scale = Math.max(2, (int) (panelWidth / 15.0));
            // The feet sit 9 pixels above the panel's bottom edge.
            alignY = y2 - 9;
        } else {
            var face = FaceFit.of(entity);
            float span = face.portraitSpan();
            float eye = entity.m_20192_();
            // Fixed eye heights replace the copy's own value for players, horse-like types and
            // ghasts.
            if (entity instanceof Player) eye = 1.65f;
            if (id.equals("horse") || id.equals("donkey") || id.equals("mule") || id.endsWith("_horse")) eye = 2f;
            if (id.equals("ghast")) eye = 2.35f;
            // Slimes and magma cubes are framed from their hitbox size.
            if (id.equals("slime") || id.equals("magma_cube")) {
                span = Math.max(.55f, width * 1.1f);
                eye = h * .6f;
            }
            // For babies the span shrinks to 48% and the eye height reverts to the copy's own
            // value, overriding the per-type constants above.
            if (entity.m_6162_()) {
                span *= .48f;
                eye = entity.m_20192_();
            }
            // A span of 1.0 in a 100×120 panel gives min(83, 96) = 83. The result is never below
            // 8.
            scale = Math.max(8, (int) Math.min(panelWidth * .83 / span, panelHeight * .8 / span));
            // Place the eye level at the panel centre.
            alignY = (int) (centerY + scale * eye);
        }
        var pose = g.m_280168_().m_85850_().m_252922_();
        var topLeft = pose.transformPosition(new Vector3f(x1, y1, 0f));
        var bottomRight = pose.transformPosition(new Vector3f(x2, y2, 0f));
        // Clip to the panel in screen coordinates.
        g.m_280588_((int) Math.floor(topLeft.x), (int) Math.floor(topLeft.y),
                (int) Math.ceil(bottomRight.x), (int) Math.ceil(bottomRight.y));
        try {
            rendering = true;
            // Scale is part of the key, so the same source in a resized panel is measured again.
            var key = source.m_20148_() + ":" + angle + ":" + panelWidth + ":" + panelHeight + ":" + scale;
            var shift = offsets.get(key);
            if (!fullBody && shift == null) {
                // Measuring pass: render under an empty scissor so nothing shows, then cache the offset
                // that moves the captured anchor onto the panel centre.
                anchor = null;
                g.m_280588_(0, 0, 0, 0);
                try { InventoryScreen.m_274545_(g, centerX, alignY, scale, angle == 1 ? 32 : 0,
                        angle == 2 ? -15 : 0, entity); } finally { g.m_280618_(); }
                shift = new float[] {0, 0};
                // When no anchor was captured, the zero shift is still cached, so measuring is not
                // repeated for this key.
                if (anchor != null) {
                    var target = pose.transformPosition(new Vector3f((x1 + x2) / 2f, (y1 + y2) / 2f, 0f));
                    float sx = pose.m00(), sy = pose.m11();  // panel is unrotated, translation-scaled
                    if (Math.abs(sx) > .001 && Math.abs(sy) > .001) {
                        // Dividing by the diagonal scale converts the screen-space gap into GUI
                        // units that match centerX and alignY.
                        shift[0] = (target.x - anchor.x) / sx;
                        shift[1] = (target.y - anchor.y) / sy;
                    }
                }
                offsets.put(key, shift);
            }
            if (shift != null && !fullBody) {
                // The shift is rounded because the render call takes integer coordinates.
                centerX += Math.round(shift[0]);
                alignY += Math.round(shift[1]);
            }
            InventoryScreen.m_274545_(g, centerX, alignY, scale, angle == 1 ? 32 : 0,
                    angle == 2 ? -15 : 0, entity);
            return true;
        } catch (RuntimeException ignored) {
            // Skip the portrait if rendering fails.
            return false;
        } finally { rendering = false; g.m_280618_(); Minecraft.m_91087_().m_91290_().m_114468_(true); Lighting.m_84931_(); }
    }

}
