/*
 * Forwards a guild snapshot from the network to the guild screen if that screen is open.
 */
package com.melvenix.client;

import com.melvenix.network.GuildNetwork;

import net.minecraft.client.Minecraft;

public final class GuildSnapshotClient {
    private GuildSnapshotClient() { }

    public static void accept(GuildNetwork.GuildSnapshot data) {
        Minecraft mc = Minecraft.m_91087_();
        // If any other screen is showing, or none, the snapshot is dropped.
        if (mc.f_91080_ instanceof PlayerGuildScreen screen) screen.receive(data);
    }
}
