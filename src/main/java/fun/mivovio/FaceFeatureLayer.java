package fun.mivovio;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Player;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Draws brows, jaw and cheek shading on every living entity's face, and sunglasses and puffiness on
 * players. Works in the layer's model space: y points down, the origin is 1.501 above the feet and
 * the face looks toward -z.
 */
public class FaceFeatureLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    private static final float DEG = (float) (Math.PI / 180.0);
    // Shading colour (0xRRGGBB) per entity texture, emptied on every resource reload.
    private static final Map<ResourceLocation, Integer> TEXTURE_SHADES = new HashMap<>();
    private final RenderLayerParent<T, M> renderer;

    public FaceFeatureLayer(RenderLayerParent<T, M> renderer) {
        super(renderer);
        this.renderer = renderer;
    }

    public static void clearTextureCaches() {
        synchronized (TEXTURE_SHADES) { TEXTURE_SHADES.clear(); }
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, T entity, float limbSwing, float limbSwingAmount,
                        float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // ClientEvents.renderDragonFace draws the dragon in world space.
        if (entity instanceof EnderDragon) return;
        FaceFit fit = FaceFit.of(entity);
        LooksProfile p = ClientEvents.profileFor(entity);
        boolean player = entity instanceof Player;
        // Babies get smaller marks. Their eye height already comes from the baby hitbox.
        float baby = entity.m_6162_() ? 0.6F : 1F;
        // Half the eye distance in blocks. Example: the player fit gives .21 * .72 * .8 = .121.
        float sep = fit.separation() * fit.portraitSpan() * 0.8F * baby;
        // Side eyes push brows and cheeks outward. k is one pixel of drawFaceMarks (sep 7).
        float markSep = fit.sideEyes() ? sep * 1.35F : sep, k = markSep / 7F;
        float hw = sep * 2.0F, hh = sep * 2.4F;
        float depth = entity.m_20205_() * fit.eye() + fit.surface();
        double strength = ClientEvents.clamp01((p.score - 2.5D) / 7.5D);
        double mog = ClientEvents.saturating((p.score - 1.5D) / 8.5D, 1.35D);
        float[] shade = rgb(shade(entity, fit), 1F);

        pose.m_85836_();
        pose.m_252880_(0, 1.501F - entity.m_20192_(), 0);
        // The marks follow the head like a model part turned by the head yaw and pitch.
        pose.m_252781_(new Quaternionf().rotationZYX(0, netHeadYaw * DEG, headPitch * DEG));
        Matrix4f matrix = pose.m_85850_().m_252922_();
        // The portrait's measuring pass takes the point between the eyes.
        if (PortraitRenderer.rendering && PortraitRenderer.anchor == null)
            PortraitRenderer.anchor = matrix.transformPosition(new Vector3f(0, 0, -depth));
        VertexConsumer out = buffers.m_6299_(RenderType.m_269166_());

        double jawTrait = ClientEvents.saturating(p.jaw / 10.0D, 1.0D), cheekTrait = ClientEvents.saturating(p.cheek / 10.0D, 1.0D);
        float jawCut = (float) Math.min(hw * 0.485D, hw * 1.5D * (0.07D + 0.2D * mog + 0.055D * jawTrait)) * fit.jawScale();
        float jawRise = (float) Math.min(hh * 0.6D, hh * 1.5D * (0.06D + 0.19D * mog + 0.05D * cheekTrait)) * fit.jawScale();
        float jawBottom = hh * 0.44F, z = -depth - 0.002F;
        float[] jawColor = {shade[0], shade[1], shade[2], (float) (0.55D + 0.35D * mog)};
        float puff = player ? (float) ClientEvents.clamp01(entity.getPersistentData().m_128459_("MogPuffView")) : 0F;
        float[] puffColor = rgb(fit.color(), 0.5F * puff);
        for (int i = 0; i < 3; i++) puffColor[i] += (1 - puffColor[i]) * 0.25F;
        float cheekLen = (float) (2.3D + p.cheek * 0.22D + strength * 1.4D) * k * fit.cheekScale();
        float cheekY = 5.2F * k, cheekX = markSep + 2 * k, cheekThick = (float) (1.6D + strength) * k;
        float[] cheekColor = {shade[0] * 0.6F, shade[1] * 0.6F, shade[2] * 0.6F, (float) (155 + 75 * strength) / 255F};
        float browY = -(float) ((player ? 4.7D : 4.1D) + p.brow * 0.1D) * k;
        float len = (float) (2.8D + strength * 2.4D + p.brow * 0.08D) * k;
        float thick = (float) Math.min(4.0D, 2.0D + strength * 1.2D) * k;
        float tilt = (float) ((p.eyeTilt - 5.0D) * 0.07D) * len, drop = (float) (10 - p.symmetry) * 0.06F * k;
        float[] browColor = {0.067F, 0.067F, 0.075F, (float) (175 + 65 * strength) / 255F};
        boolean glasses = player && entity.getPersistentData().m_128471_("MogGlassesView");
        float lens = sep * 0.8F, top = -sep * 0.45F;
        float[] dark = {0.02F, 0.02F, 0.03F, 0.94F}, glint = {1F, 1F, 1F, 0.35F};
        // One pass per side (s = -1, 1). Later marks sit further out and cover earlier ones.
        for (int s = -1; s <= 1; s += 2) {
            // Jaw wedge as on the dragon, with y down.
            quad(out, matrix, z, jawColor, s * hw, jawBottom - jawRise, s * (hw - jawCut), jawBottom - jawRise * 0.65F,
                    s * (hw - jawCut), jawBottom, s * hw, jawBottom);
            // Puffiness: a light swelling over the lower cheek, gone at 0 (500 blocks walked).
            if (puff > 0.01F) {
                float outer = hw * (0.92F + 0.1F * puff), bottom = jawBottom * (0.8F + 0.15F * puff);
                quad(out, matrix, z - 0.002F, puffColor, s * outer, sep * 0.2F, s * sep * 0.35F, sep * 0.2F,
                        s * sep * 0.35F, bottom, s * outer * 0.9F, bottom);
            }
            // Cheek line outward and down from under the eye.
            band(out, matrix, z - 0.004F, cheekColor, s * cheekX, cheekY, s * (cheekX + cheekLen), cheekY + cheekLen, cheekThick);
            // Brow tilted by eyeTilt as in drawFaceMarks; low symmetry drops one a little.
            float d = s > 0 ? drop : 0;
            band(out, matrix, z - 0.004F, browColor, s * (markSep + len), browY + tilt + d, s * (markSep - len), browY - tilt + d, thick);
            if (glasses) {
                // Lens narrowing at the bottom, arm, glint, and the bridge once.
                float cx = s * sep;
                quad(out, matrix, z - 0.006F, dark, cx - lens, top, cx + lens, top, cx + lens * 0.8F, sep * 0.5F, cx - lens * 0.8F, sep * 0.5F);
                band(out, matrix, z - 0.006F, dark, s * (sep + lens), top + sep * 0.08F, s * hw * 1.02F, top + sep * 0.08F, sep * 0.14F);
                band(out, matrix, z - 0.007F, glint, cx - lens * 0.5F, top + sep * 0.35F, cx - lens * 0.1F, top + sep * 0.15F, sep * 0.1F);
                if (s > 0) band(out, matrix, z - 0.006F, dark, -sep + lens, top + sep * 0.15F, sep - lens, top + sep * 0.15F, sep * 0.16F);
            }
        }
        pose.m_85849_();
    }

    // The FaceFit colour mixed with the texture's top-left quarter (heads sit there), darkened.
    private int shade(T entity, FaceFit fit) {
        ResourceLocation texture = renderer.m_5478_(entity);
        synchronized (TEXTURE_SHADES) {
            return TEXTURE_SHADES.computeIfAbsent(texture, t -> {
                int base = fit.color(), sampled = sample(t);
                if (sampled >= 0) base = mix(base, sampled);
                return (int) ((base >> 16 & 255) * 0.55F) << 16 | (int) ((base >> 8 & 255) * 0.55F) << 8 | (int) ((base & 255) * 0.55F);
            });
        }
    }

    private static int sample(ResourceLocation texture) {
        try (InputStream in = FaceFeatureLayer.class.getResourceAsStream("/assets/" + texture.getNamespace() + "/" + texture.m_135815_())) {
            BufferedImage image = in == null ? null : ImageIO.read(in);
            long[] sum = new long[4];
            for (int y = 0; image != null && y < image.getHeight() / 2; y++)
                for (int x = 0; x < image.getWidth() / 2; x++) {
                    int c = image.getRGB(x, y);
                    if (c >>> 24 >= 128) { sum[0] += c >> 16 & 255; sum[1] += c >> 8 & 255; sum[2] += c & 255; sum[3]++; }
                }
            return sum[3] == 0 ? -1 : (int) (sum[0] / sum[3]) << 16 | (int) (sum[1] / sum[3]) << 8 | (int) (sum[2] / sum[3]);
        } catch (Exception e) {
            return -1;
        }
    }

    private static int mix(int a, int b) {
        return ((a >> 16 & 255) + (b >> 16 & 255)) / 2 << 16 | ((a >> 8 & 255) + (b >> 8 & 255)) / 2 << 8 | ((a & 255) + (b & 255)) / 2;
    }

    private static float[] rgb(int color, float alpha) {
        return new float[] {(color >> 16 & 255) / 255F, (color >> 8 & 255) / 255F, (color & 255) / 255F, alpha};
    }

    private static void band(VertexConsumer out, Matrix4f matrix, float z, float[] c,
                             float x1, float y1, float x2, float y2, float thickness) {
        float dx = x2 - x1, dy = y2 - y1;
        float len = (float) Math.sqrt(dx * dx + dy * dy);
        if (len < 1.0e-6F) return;
        float nx = -dy / len * thickness * 0.5F, ny = dx / len * thickness * 0.5F;
        quad(out, matrix, z, c, x1 + nx, y1 + ny, x2 + nx, y2 + ny, x2 - nx, y2 - ny, x1 - nx, y1 - ny);
    }

    private static void quad(VertexConsumer out, Matrix4f matrix, float z, float[] c, float... xy) {
        for (int i = 0; i < 8; i += 2) out.m_252986_(matrix, xy[i], xy[i + 1], z).m_85950_(c[0], c[1], c[2], c[3]).m_5752_();
    }
}
