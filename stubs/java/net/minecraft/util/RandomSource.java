// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a random source.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216327_() { Random r = new Random(); return r::nextFloat; }
    float nextFloat();
}
