// Stand-in for the host (Minecraft 1.20.1 / Forge 47): text with a plain string form.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
