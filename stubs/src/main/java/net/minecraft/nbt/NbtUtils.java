// Stand-in for Minecraft's NbtUtils (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.nbt;

import java.util.UUID;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class NbtUtils {
    private NbtUtils() {}

    /** A UUID as four ints, most significant first. */
    public static IntArrayTag createUUID(UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        return new IntArrayTag(new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }

    public static UUID loadUUID(Tag tag) {
        if (!(tag instanceof IntArrayTag t) || t.getAsIntArray().length != 4) throw new IllegalArgumentException("Expected a UUID tag, got " + tag);
        int[] a = t.getAsIntArray();
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    /** writeBlockState: {Name: block id, Properties: {property: value name}}. */
    public static CompoundTag m_129202_(BlockState state) {
        CompoundTag t = new CompoundTag();
        t.putString("Name", BuiltInRegistries.BLOCK.m_7981_(state.m_60734_()).toString());
        if (!state.m_61148_().isEmpty()) {
            CompoundTag props = new CompoundTag();
            state.m_61148_().forEach((p, v) -> props.putString(p.m_61708_(), valueName(p, v)));
            t.put("Properties", props);
        }
        return t;
    }

    /** readBlockState: the named block's default state with the stored property values; air for an unknown block. */
    public static BlockState m_247651_(HolderGetter<Block> blocks, CompoundTag tag) {
        // A malformed name gives air here, because tryParse returns null. The game's
        // readBlockState builds the ResourceLocation directly and throws instead.
        ResourceLocation id = ResourceLocation.m_135820_(tag.getString("Name"));
        Block block = id == null ? null : blocks.m_7745_(id);
        if (block == null) return Blocks.f_50016_.m_49966_();
        BlockState state = block.m_49966_();
        CompoundTag props = tag.getCompound("Properties");
        for (Property<?> p : block.m_49965_().m_61092_()) if (props.contains(p.m_61708_())) state = with(state, p, props.getString(p.m_61708_()));
        return state;
    }

    private static <T extends Comparable<T>> String valueName(Property<T> p, Comparable<?> v) { return p.m_6940_(p.m_61709_().cast(v)); }

    /**
     * An unreadable value leaves the state unchanged with no message, where the game also logs a
     * warning.
     */
    private static <T extends Comparable<T>> BlockState with(BlockState s, Property<T> p, String value) { return p.m_6215_(value).map(v -> s.m_61124_(p, v)).orElse(s); }
}
