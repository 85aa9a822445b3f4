// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the player inventory screen (panel + player preview), written from the mod's callers.
package net.minecraft.client.gui.screens.inventory;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class InventoryScreen extends Screen {
    private final Player player;

    public InventoryScreen(Player player) {
        super(Component.m_237113_("Inventory"));
        this.player = player;
    }

    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int left = (f_96543_ - 176) / 2, top = (f_96544_ - 166) / 2;
        g.m_280509_(left, top, left + 176, top + 166, 0xFFC6C6C6);
        g.m_280509_(left + 26, top + 8, left + 75, top + 78, 0xFF000000);
        g.m_280614_(f_96547_, title, left + 97, top + 8, 0x404040, false);
        m_274545_(g, left + 51, top + 75, 30, left + 51 - mouseX, top + 75 - 50 - mouseY, player);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    public static void m_274545_(GuiGraphics g, int x, int y, int scale, float mouseX, float mouseY, LivingEntity e) {
        float f = (float) Math.atan(mouseX / 40.0F), h = (float) Math.atan(mouseY / 40.0F);
        float body = e.f_20883_, yRot = e.getYRot(), xRot = e.getXRot(), headO = e.f_20886_, head = e.f_20885_;
        e.f_20883_ = 180.0F + f * 20.0F;
        e.m_146922_(180.0F + f * 40.0F);
        e.m_146926_(-h * 20.0F);
        e.f_20885_ = e.f_20886_ = e.getYRot();
        PoseStack pose = g.m_280168_();
        pose.m_85836_();
        pose.m_85837_(x, y, 50.0);
        pose.mulPoseMatrix(new Matrix4f().scaling(scale, scale, -scale));
        pose.m_252781_(new Quaternionf().rotationZ((float) Math.PI).mul(new Quaternionf().rotationX(h * 20.0F * ((float) Math.PI / 180F))));
        Lighting.m_84931_();
        var dispatcher = Minecraft.m_91087_().m_91290_();
        dispatcher.m_114468_(false);
        dispatcher.render(e, 0, 0, 0, 0, 1, pose, g.m_280091_(), 15728880);
        g.m_280262_();
        dispatcher.m_114468_(true);
        pose.m_85849_();
        e.f_20883_ = body; e.m_146922_(yRot); e.m_146926_(xRot); e.f_20886_ = headO; e.f_20885_ = head;
    }
}
