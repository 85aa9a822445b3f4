// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a vertex sink; every 4 ended vertices form a quad. Written from the mod's callers.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public interface VertexConsumer {
    /** Position already transformed by the matrix. */
    VertexConsumer vertex(float x, float y, float z);
    VertexConsumer m_85950_(float r, float g, float b, float a);
    void m_5752_();

    default VertexConsumer m_252986_(Matrix4f m, float x, float y, float z) {
        var v = m.transformPosition(new org.joml.Vector3f(x, y, z));
        return vertex(v.x, v.y, v.z);
    }
}
