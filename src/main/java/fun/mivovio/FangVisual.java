/*
 * Plays a one-second evoker-fangs bite on the client, in the world through the render event and in
 * screens through drawGui, sharing one lazily built model. start captures position, scale,
 * deadline and level into static fields, so a new start replaces any running animation. logout
 * clears the deadline and level so nothing draws after leaving.
 */
package fun.mivovio;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.EvokerFangsModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Quaternionf;

public final class FangVisual {
    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft","textures/entity/illager/evoker_fangs.png");
    /**
     * Built on the first draw and then reused.
     */
    private static EvokerFangsModel<Entity> model;
    /**
     * System.nanoTime deadline; the world animation draws only while the clock is before it.
     */
    private static long until;
    private static Vec3 start,end;
    /**
     * Compared by identity with the client's current level, so a world change stops the world
     * animation.
     */
    private static Object level;
    private static float worldScale;
    private static void draw(PoseStack p, MultiBufferSource b, float prog) {
        if (model==null) model=new EvokerFangsModel<>(EvokerFangsModel.m_170556_().m_171564_());
        // The jaw value is (prog - 0.25) * 1.2 clamped to 0.01..0.85; for example, prog 0.5 gives
        // 0.3, and anything before 0.258 stays at 0.01.
        float a=(float)Math.max(.01,Math.min(.85,(prog-.25)*1.2)); model.m_6973_(null,a,0,0,0,0);
        p.m_85836_(); p.m_85837_(0,-1.55,0);
        // Drawn at full brightness with the packed light value 15728880 so scene lighting does not
        // darken it.
        model.m_7695_(p,b.m_6299_(RenderType.m_110458_(TEXTURE)),15728880,OverlayTexture.f_118083_,1,1,1,1);
        p.m_85849_();
    }
    public static void drawGui(GuiGraphics g,int sx,int sy,int tx,int ty,double prog){
        // The fangs reach the target at prog 0.55 and then stay there; at prog 0.275 they are
        // halfway.
        double travel=Math.min(1,prog/.55);double x=sx+(tx-sx)*travel,y=sy+(ty-sy)*travel;
        float dx=tx-sx,dy=ty-sy,d=(float)Math.hypot(dx,dy);
        // Skips endpoints less than one pixel apart, since the direction below would divide by
        // that distance.
        if(d<1)return;PoseStack p=g.m_280168_();p.m_85836_();p.m_85837_(x,y,0);p.m_85841_(32,32,32);
        // Turns the model's down axis to point along the screen direction from start to target.
        p.m_252781_(new Quaternionf().rotationTo(0,-1,0,dx/d,dy/d,0));
        draw(p,g.m_280091_(),(float)prog);g.m_280262_();p.m_85849_();
    }
    /**
     * The bite sits above the loser's eye position by 4% of its height, at least 0.08. The scale
     * is 0.88 + 0.38 * width with width raised to at least 1 and the result clamped to 1.15..1.65,
     * so width 1 gives 1.26.
     */
    public static void start(LivingEntity winner,LivingEntity loser){start=end=loser.m_146892_().m_82520_(0,Math.max(.08,loser.m_20206_()*.04),0);
        worldScale=(float)Math.max(1.15,Math.min(1.65,.88+Math.max(1,loser.m_20205_())*.38));until=System.nanoTime()+1_000_000_000L;level=winner.m_9236_();}
    @SubscribeEvent public static void render(RenderLevelStageEvent e){
        if(e.getStage()!=RenderLevelStageEvent.Stage.AFTER_PARTICLES||System.nanoTime()>=until||Minecraft.m_91087_().f_91073_!=level)return;
        // prog runs from 0 to 1 over the second before the deadline, and the pose is shifted to
        // the stored point relative to the camera.
        float prog=(float)(1-(until-System.nanoTime())/1e9);Vec3 t=end.m_82546_(e.getCamera().m_90583_());PoseStack p=e.getPoseStack();p.m_85836_();p.m_85837_(t.f_82479_,t.f_82480_,t.f_82481_);p.m_85841_(worldScale,worldScale,worldScale);
        // The fang render type is flushed right after drawing so the batch is not left waiting for
        // later buffers.
        MultiBufferSource.BufferSource b=Minecraft.m_91087_().m_91269_().m_110104_(); draw(p,b,prog);b.m_109912_(RenderType.m_110458_(TEXTURE));p.m_85849_();}
    @SubscribeEvent public static void logout(ClientPlayerNetworkEvent.LoggingOut e){until=0;level=null;}
}
