// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the client options the mod reads.
package net.minecraft.client;

public class Options {
    public boolean f_92062_;
}
