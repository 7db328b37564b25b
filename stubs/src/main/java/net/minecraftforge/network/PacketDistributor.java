// Stand-in for Forge's PacketDistributor (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.network;

import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;

/** Who a server packet goes to. */
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(this, input.get()); }

    public record PacketTarget(PacketDistributor<?> distributor, Object target) {}
}
