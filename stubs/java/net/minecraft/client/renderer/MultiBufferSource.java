// Stand-in for the host (Minecraft 1.20.1 / Forge 47): buffer sources; the plain BufferSource counts finished quads per render type. Written from the mod's callers.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Batch> batches = new LinkedHashMap<>();
        private final Map<RenderType, Integer> counts = new HashMap<>();

        public VertexConsumer m_6299_(RenderType type) { return batches.computeIfAbsent(type, Batch::new); }

        /** Draws the pending quads of that type now. */
        public void m_109912_(RenderType type) {
            // Removed, so batches are drawn in the order of their first use since the last draw.
            Batch b = batches.remove(type);
            if (b != null && !b.quads.isEmpty()) draw(type, b.quads);
        }
        public void endBatch() { for (RenderType t : List.copyOf(batches.keySet())) m_109912_(t); }

        /** Each quad is {x,y,z} x4 (transformed) followed by r,g,b,a of its first vertex. */
        protected void draw(RenderType type, List<float[]> quads) {}

        public int quads(RenderType type) { return counts.getOrDefault(type, 0); }
        public int quads(String renderTypeName) {
            int n = 0;
            for (var e : counts.entrySet()) if (e.getKey().name().equals(renderTypeName)) n += e.getValue();
            return n;
        }
        public void reset() { counts.clear(); batches.clear(); }

        private final class Batch implements VertexConsumer {
            final RenderType type;
            final List<float[]> quads = new ArrayList<>();
            float[] cur = new float[16];
            int n;
            float x, y, z, r = 1, g = 1, b = 1, a = 1;
            Batch(RenderType type) { this.type = type; }

            public VertexConsumer vertex(float x, float y, float z) { this.x = x; this.y = y; this.z = z; return this; }
            public VertexConsumer m_85950_(float r, float g, float b, float a) { this.r = r; this.g = g; this.b = b; this.a = a; return this; }
            public void m_5752_() {
                cur[n * 3] = x; cur[n * 3 + 1] = y; cur[n * 3 + 2] = z;
                if (n == 0) { cur[12] = r; cur[13] = g; cur[14] = b; cur[15] = a; }
                if (++n == 4) { quads.add(cur); cur = new float[16]; n = 0; counts.merge(type, 1, Integer::sum); }
            }
        }
    }
}
