// Stand-in for the host (Minecraft 1.20.1 / Forge 47): one line of text, written from the mod's callers.
package net.minecraft.util;

public interface FormattedCharSequence {
    String text();

    static FormattedCharSequence of(String text) { return () -> text; }
}
