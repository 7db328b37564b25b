// Stand-in for Minecraft's ClientPacketListener (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.client.multiplayer;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

// The client's link to the server. The host wires what goes out: typed commands (without the
// slash) to run on the server as the local player, and the id of a container the client closed.
public class ClientPacketListener {
    public final Map<UUID, PlayerInfo> players = new LinkedHashMap<>();
    public Consumer<String> commandSink = command -> { };
    public IntConsumer containerClosedSink = containerId -> { };

    public PlayerInfo m_104949_(UUID id) { return players.get(id); }

    public void m_246623_(String command) { commandSink.accept(command); }
}
