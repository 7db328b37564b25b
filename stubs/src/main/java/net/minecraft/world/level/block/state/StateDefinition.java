// Stand-in for Minecraft's StateDefinition (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.level.block.state;

import java.util.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

/** The properties a block's states have; any() is the state with each property at its first value. */
public class StateDefinition<O, S> {
    private final O owner;
    private final List<Property<?>> properties;
    private StateDefinition(O owner, List<Property<?>> properties) { this.owner = owner; this.properties = List.copyOf(properties); }

    public List<Property<?>> m_61092_() { return properties; }

    @SuppressWarnings("unchecked")
    public S m_61090_() {
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> p : properties) values.put(p, p.m_6908_().get(0));
        return (S) new BlockState((Block) owner, values);
    }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();
        public Builder(O owner) { this.owner = owner; }
        /**
         * A property added twice is not rejected here, unlike Minecraft, which throws on a
         * duplicate name.
         */
        public Builder<O, S> m_61104_(Property<?>... props) { properties.addAll(Arrays.asList(props)); return this; }
        public StateDefinition<O, S> create() { return new StateDefinition<>(owner, properties); }
    }
}
