/*
 * Tests the mod's client drawing by counting rendered "debug_quads" and reading the HUD's text
 * lines. faceQuads renders a single entity into its own buffer, so counts from separate calls can
 * be compared directly. The dragon check instead reads the frame buffer after each tick. The HUD
 * test writes care keys into the server player's persistent data and calls ModNetwork.sync, so the
 * HUD reads the client's copy.
 */
package fun.mivovio;

import static fun.mivovio.ClientRig.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.Map;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

/** Jobs 23 (HUD) and 24 (face marks, issue "FaceFeatureLayer"). */
class ClientWorldTest {
    /**
     * Renders e once into a fresh buffer source and counts "debug_quads" after endBatch, so each
     * call counts quads from this entity alone.
     */
    static int faceQuads(Entity e) {
        var b = new MultiBufferSource.BufferSource();
        h.mc.m_91290_().render(e, 0, 0, 0, 0, 1, new PoseStack(), b, 15728880);
        b.endBatch();
        return b.quads("debug_quads");
    }
    static LivingEntity twin(Entity e) { return (LivingEntity) h.mc.f_91073_.m_6815_(e.m_19879_()); }

    @Test
    void hudShowsCareBarsAndTheDragonsEgoUnderItsBossBar() {
        up();
        h.changeDimension(Level.f_46430_);
        Entity dragon = h.spawn("minecraft:ender_dragon", 0.5, 70, 30.5);
        dragon.getPersistentData().m_128405_("MogEgo", 2);
        CompoundTag d = h.player.getPersistentData();
        long now = h.player.m_9236_().m_46467_();
        // Worked numbers: 600 chew ticks at 20 ticks a second are 30 of 60 seconds, and a walk of
        // 250 shows as 250/500.
        d.m_128379_("MogChewing", true); d.m_128405_("MogChewTicks", 600); d.m_128347_("MogWalk", 250);
        // A comb end 400 ticks ahead shows as 20s.
        d.m_128356_("MogComb", now + 400); d.m_128379_("MogGlasses", true);
        h.hold(MogItems.SUNGLASSES.get(), 1);
        ModNetwork.sync(h.player);
        h.run(1);
        assertTrue(h.strings().containsAll(java.util.List.of(tr("mog.chewing") + " 30/60", tr("mog.puffiness") + " -0.09  250/500", tr("mog.groomed") + " 20s  ▰ ▰")), h.strings().toString());
        // Chewing is cleared before mewing is set; 24000 ticks ahead are 1200 seconds, shown as
        // "20m".
        d.m_128379_("MogChewing", false); d.m_128356_("MogMewUntil", now + 24000);
        ModNetwork.sync(h.player);
        assertTrue(until(22, () -> h.strings().contains(tr("mog.ui.ego_broken") + " 2/3")) > 0, "ego label");
        assertTrue(h.strings().contains(tr("mog.mewing") + " 20m"));
    }

    @Test
    void faceMarksOnMobsPlayersPortraitsAndTheDragon() throws Exception {
        up();
        h.changeDimension(Level.f_46429_);
        LivingEntity zombie = twin(mob("minecraft:zombie", 0.5, 3));
        assertTrue(faceQuads(zombie) > 0);
        CompoundTag view = h.mc.f_91074_.getPersistentData();
        // Fixing both view keys gives a baseline with no puffiness and no glasses, and each later
        // count must exceed it.
        view.m_128379_("MogGlassesView", false); view.m_128347_("MogPuffView", 0);
        int bare = faceQuads(h.mc.f_91074_);
        assertTrue(bare > 0);
        view.m_128347_("MogPuffView", 1);
        assertTrue(faceQuads(h.mc.f_91074_) > bare, "puffiness");
        view.m_128347_("MogPuffView", 0); view.m_128379_("MogGlassesView", true);
        assertTrue(faceQuads(h.mc.f_91074_) > bare, "sunglasses");
        // Drawing the player as a portrait must leave the name tag counter unchanged, while a
        // normal render of the same player adds one.
        int tags = LivingEntityRenderer.nameTagsDrawn;
        PortraitRenderer.anchor = null;
        assertTrue(new PortraitRenderer().draw(new GuiGraphics(h.mc), h.mc.f_91074_, 10, 10, 90, 90, 0, false));
        assertNotNull(PortraitRenderer.anchor);
        assertEquals(tags, LivingEntityRenderer.nameTagsDrawn, "no name tag in a portrait");
        faceQuads(h.mc.f_91074_);
        assertEquals(tags + 1, LivingEntityRenderer.nameTagsDrawn);
        var field = FaceFeatureLayer.class.getDeclaredField("TEXTURE_SHADES");
        field.setAccessible(true);
        assertFalse(((Map<?, ?>) field.get(null)).isEmpty());
        // Rendering filled TEXTURE_SHADES, and a resource reload must empty it.
        h.reloadResources();
        assertTrue(((Map<?, ?>) field.get(null)).isEmpty());
        h.run(1);
        // Frame count before the dragon exists: the dragon's face must raise it, and after
        // m_21153_(0) and a tick it must fall back to this value.
        int none = h.mc.m_91269_().m_110104_().quads("debug_quads");
        LivingEntity dragon = (LivingEntity) h.spawn("minecraft:ender_dragon", 0.5, 70, 30.5);
        h.run(1);
        assertTrue(h.mc.m_91269_().m_110104_().quads("debug_quads") > none, "dragon face");
        dragon.m_21153_(0);
        h.run(1);
        assertEquals(none, h.mc.m_91269_().m_110104_().quads("debug_quads"));
    }
}
