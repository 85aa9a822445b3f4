// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the text renderer, backed by a Java2D font. Written from the mod's callers.
package net.minecraft.client.gui;

import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;
    private final FontRenderContext frc = new FontRenderContext(null, true, true);
    private final java.awt.Font awt;

    public Font() {
        var base = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 1).deriveFont(10f);
        var lm = base.getLineMetrics("Hg", frc);
        // Sized so ascent + descent is 8 GUI units.
        awt = base.deriveFont(10f * 8f / (lm.getAscent() + lm.getDescent()));
    }

    public java.awt.Font awtFont() { return awt; }
    public float ascent() { return awt.getLineMetrics("Hg", frc).getAscent(); }
    public float advance(String s) { return s.isEmpty() ? 0 : (float) awt.getStringBounds(s, frc).getWidth(); }

    public int m_92895_(String s) { return (int) Math.ceil(advance(s)); }
    public int m_92852_(FormattedText t) { return m_92895_(t.getString()); }

    /** Word wrap; a word wider than maxWidth gets a line of its own. */
    public List<FormattedCharSequence> m_92923_(FormattedText t, int maxWidth) {
        List<FormattedCharSequence> out = new ArrayList<>();
        for (String para : t.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ")) {
                if (word.isEmpty()) continue;
                if (line.length() > 0 && m_92895_(line + " " + word) <= maxWidth) { line.append(' ').append(word); continue; }
                if (line.length() > 0) out.add(FormattedCharSequence.of(line.toString()));
                line = new StringBuilder(word);
            }
            out.add(FormattedCharSequence.of(line.toString()));
        }
        return out;
    }
}
