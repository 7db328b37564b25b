// Stand-in for Forge's SimpleChannel (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Messages between the server and the one local client. Every message is really encoded (id first), decoded and handled.
 * localPlayer is the server-side player of the local client (set by the host); packets to other players go nowhere.
 */
public class SimpleChannel {
    public static Supplier<ServerPlayer> localPlayer = () -> null;
    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byId = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    private record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        void handle(Object msg, NetworkEvent.Context ctx) { handler.accept(type.cast(msg), () -> ctx); }
    }

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (byId.containsKey(index)) throw new IllegalArgumentException("Duplicate message id " + index + " on " + name);
        Message<M> m = new Message<>(index, type, encoder, decoder, handler);
        byId.put(index, m);
        byType.put(type, m);
    }

    /** From the local client to the server: handled with the local player as sender. */
    public <M> void sendToServer(M message) { deliver(message, localPlayer.get()); }

    /** From the server to a player's client: delivered when that player is the local one. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.distributor() == PacketDistributor.PLAYER && target.target() != null && target.target() == localPlayer.get())
            deliver(message, null);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        Message<M> out = (Message<M>) byType.get(message.getClass());
        if (out == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        try {
            FriendlyByteBuf buf = new FriendlyByteBuf();
            buf.m_130130_(out.id());
            out.encoder().accept(message, buf);
            Message<?> in = byId.get(buf.m_130242_());
            Object decoded = in.decoder().apply(buf);
            NetworkEvent.Context ctx = new NetworkEvent.Context(sender);
            in.handle(decoded, ctx);
        } catch (RuntimeException e) {
            System.err.println("[" + name + "] packet " + message.getClass().getSimpleName() + " dropped: " + e);
        }
    }
}
