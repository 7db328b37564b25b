package com.melvenix.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

/** Client-side entry point for opening the contract paper screen. */
public final class ClientContractHooks {
    private ClientContractHooks() {
    }

    /**
     * Opens the paper screen for the given stack, on the client only.
     */
    public static void open(ItemStack paper) {
        Minecraft.m_91087_().m_91152_(new ContractPaperScreen(paper));
    }
}
