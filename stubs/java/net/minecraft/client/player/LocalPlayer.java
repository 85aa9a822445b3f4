// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the client's own player; its messages go to the HUD.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(ClientLevel level, GameProfile profile) { super(level, profile); }
    public void m_5661_(Component message, boolean actionBar) { Minecraft.m_91087_().showMessage(message, actionBar); }
}
