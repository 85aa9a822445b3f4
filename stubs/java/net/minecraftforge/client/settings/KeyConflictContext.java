// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the key conflict contexts.
package net.minecraftforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext implements IKeyConflictContext {
    UNIVERSAL, GUI, IN_GAME;
    public boolean isActive() { return this == UNIVERSAL || (Minecraft.m_91087_().f_91080_ == null) == (this == IN_GAME); }
}
