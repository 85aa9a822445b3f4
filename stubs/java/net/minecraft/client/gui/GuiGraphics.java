// Stand-in for the host (Minecraft 1.20.1 / Forge 47): GUI drawing into the window's frame with Java2D, written from the mod's callers.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class GuiGraphics {
    private final Minecraft mc;
    private final PoseStack pose = new PoseStack();
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    private final MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource() {
        @Override protected void draw(RenderType type, List<float[]> quads) {
            // No depth buffer: far quads (low GUI z) first.
            quads.sort(Comparator.comparingDouble(q -> q[2] + q[5] + q[8] + q[11]));
            for (float[] q : quads) polygon(new double[] {q[0], q[3], q[6], q[9]}, new double[] {q[1], q[4], q[7], q[10]},
                    new Color(q[12], q[13], q[14], q[15]).getRGB());
        }
    };

    public GuiGraphics(Minecraft mc) { this.mc = mc; }

    public PoseStack m_280168_() { return pose; }
    public MultiBufferSource.BufferSource m_280091_() { return buffers; }
    public void m_280262_() { buffers.endBatch(); }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        Matrix4f m = pose.m_85850_().m_252922_();
        double[] xs = new double[4], ys = new double[4];
        int[][] c = {{x1, y1}, {x2, y1}, {x2, y2}, {x1, y2}};
        for (int i = 0; i < 4; i++) { var v = m.transformPosition(new Vector3f(c[i][0], c[i][1], 0)); xs[i] = v.x; ys[i] = v.y; }
        polygon(xs, ys, argb);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) { return text(font, text, x, y, color, shadow, true); }
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { return text(font, text.getString(), x, y, color, shadow, true); }
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { return text(font, text.text(), x, y, color, shadow, true); }
    public void m_280137_(Font font, String text, int cx, int y, int color) { text(font, text, cx - font.m_92895_(text) / 2, y, color, true, true); }

    /** A 16x16 swatch coloured from the item id with a 1-2 letter label. */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) return;
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        String path = key == null ? "?" : key.m_135815_();
        m_280509_(x, y, x + 16, y + 16, 0xFF404040 | path.hashCode() * 0x9E3779B1 & 0xBFBFBF);
        String[] w = path.split("_");
        String label = w.length > 1 && !w[1].isEmpty() ? ("" + w[0].charAt(0) + w[1].charAt(0)).toUpperCase()
                : path.substring(0, 1).toUpperCase() + path.substring(1, Math.min(2, path.length()));
        Font font = mc.f_91062_;
        // Unlike the game's item model, this label is drawn but not added to the window's drawn
        // strings.
        text(font, label, x + (16 - font.m_92895_(label)) / 2, y + 4, 0xFFFFFFFF, true, false);
    }

    /** Clip rectangle in GUI coordinates (not transformed by the pose), inside the enclosing one. */
    public void m_280588_(int x1, int y1, int x2, int y2) {
        Rectangle r = new Rectangle(x1, y1, Math.max(0, x2 - x1), Math.max(0, y2 - y1));
        Rectangle outer = scissors.peekLast();
        if (outer != null) { r = r.intersection(outer); if (r.width < 0 || r.height < 0) r = new Rectangle(r.x, r.y, 0, 0); }
        scissors.addLast(r);
    }
    public void m_280618_() { scissors.pollLast(); }

    private int text(Font font, String s, int x, int y, int color, boolean shadow, boolean record) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        Rectangle clip = scissors.peekLast();
        // The game keeps no list of drawn text; here each string is added unless the current clip
        // is empty, even if it lies outside that clip.
        if (record && (clip == null || !clip.isEmpty())) window().strings().add(s);
        if (shadow) glyphs(font, s, x + 1, y + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000);
        glyphs(font, s, x, y, color);
        return x + font.m_92895_(s) + (shadow ? 1 : 0);
    }

    private void glyphs(Font font, String s, float x, float y, int color) {
        Graphics2D g = begin();
        Matrix4f m = pose.m_85850_().m_252922_();
        int k = window().guiScale();
        // Glyphs use only the 2D part of the pose matrix, scaled by the GUI scale, so z has no
        // effect; the game transforms text by the whole matrix.
        g.transform(new AffineTransform(m.m00() * k, m.m01() * k, m.m10() * k, m.m11() * k, m.m30() * k, m.m31() * k));
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // Same advances as Font's measuring context.
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g.setFont(font.awtFont());
        g.setColor(new Color(color, true));
        g.drawString(s, x, y + font.ascent());
        g.dispose();
    }

    private void polygon(double[] xs, double[] ys, int argb) {
        int k = window().guiScale();
        Path2D.Double p = new Path2D.Double();
        p.moveTo(xs[0] * k, ys[0] * k);
        for (int i = 1; i < xs.length; i++) p.lineTo(xs[i] * k, ys[i] * k);
        p.closePath();
        Graphics2D g = begin();
        g.setColor(new Color(argb, true));
        g.fill(p);
        g.dispose();
    }

    private Graphics2D begin() {
        Graphics2D g = window().image().createGraphics();
        Rectangle clip = scissors.peekLast();
        int k = window().guiScale();
        if (clip != null) g.setClip(clip.x * k, clip.y * k, clip.width * k, clip.height * k);
        return g;
    }

    private Window window() { return mc.m_91268_(); }
}
