// Stand-in for Minecraft's PlayerInfo (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import net.minecraft.resources.ResourceLocation;

// An entry of the client's player list; every player wears the default skin.
public class PlayerInfo {
    public final GameProfile profile;

    public PlayerInfo(GameProfile profile) { this.profile = profile; }

    public ResourceLocation m_105337_() { return new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png"); }
}
