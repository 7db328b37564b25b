// Stand-in for Minecraft's PlayerInfo (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

// An entry of the client's player list (the tab list) with the name it shows; every player wears the default skin.
public class PlayerInfo {
    public final GameProfile profile;
    public final Component tabName;

    public PlayerInfo(GameProfile profile, Component tabName) { this.profile = profile; this.tabName = tabName; }

    public ResourceLocation m_105337_() { return new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png"); }
}
