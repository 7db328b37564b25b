// Stand-in for Forge's RegisterKeyMappingsEvent (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public final List<KeyMapping> mappings = new ArrayList<>();

    public void register(KeyMapping mapping) { mappings.add(mapping); }
}
