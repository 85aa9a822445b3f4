// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a player's profile.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {}
