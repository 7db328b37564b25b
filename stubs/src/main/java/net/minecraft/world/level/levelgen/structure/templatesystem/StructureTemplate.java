// Stand-in for Minecraft's StructureTemplate (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.NumericTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;

/** A saved box of blocks (the structure .nbt format: size, palette, blocks); an unknown template has size 0. */
public class StructureTemplate {
    private final List<StructureBlockInfo> blocks = new ArrayList<>();
    private Vec3i size = new Vec3i(0, 0, 0);

    public record StructureBlockInfo(BlockPos f_74675_, BlockState f_74676_, CompoundTag f_74677_) {}

    public Vec3i m_163801_() { return size; }
    /** The size as the template stands turned: a quarter turn swaps width and depth. */
    public Vec3i m_163808_(Rotation rotation) {
        return rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90 ? new Vec3i(size.m_123343_(), size.m_123342_(), size.m_123341_()) : size;
    }

    public void m_74638_(CompoundTag tag) {
        blocks.clear();
        ListTag s = tag.m_128437_("size", 3);
        size = s.size() == 3 ? new Vec3i(num(s, 0), num(s, 1), num(s, 2)) : new Vec3i(0, 0, 0);
        // Only the single "palette" list is read; Minecraft also reads "palettes" and the
        // template's entities.
        ListTag paletteTag = tag.m_128437_("palette", 10);
        List<BlockState> palette = new ArrayList<>();
        for (int i = 0; i < paletteTag.size(); i++) palette.add(NbtUtils.m_247651_(BuiltInRegistries.BLOCK, paletteTag.m_128728_(i)));
        ListTag list = tag.m_128437_("blocks", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag b = list.m_128728_(i);
            ListTag p = b.m_128437_("pos", 3);
            int state = b.m_128451_("state");
            if (p.size() == 3 && state >= 0 && state < palette.size())
                blocks.add(new StructureBlockInfo(new BlockPos(num(p, 0), num(p, 1), num(p, 2)), palette.get(state), b.m_128441_("nbt") ? b.m_128469_("nbt") : null));
        }
    }

    private static int num(ListTag l, int i) { return l.get(i) instanceof NumericTag n ? n.getAsNumber().intValue() : 0; }

    /** A template position turned by the settings' rotation about the origin. */
    public static BlockPos m_74563_(StructurePlaceSettings settings, BlockPos p) {
        return switch (settings.m_74404_()) {
            case NONE -> p;
            case CLOCKWISE_90 -> new BlockPos(-p.getZ(), p.getY(), p.getX());
            case CLOCKWISE_180 -> new BlockPos(-p.getX(), p.getY(), -p.getZ());
            case COUNTERCLOCKWISE_90 -> new BlockPos(p.getZ(), p.getY(), -p.getX());
        };
    }

    /** The blocks of one kind, at their placed positions (offset plus rotated template position). */
    public List<StructureBlockInfo> m_74603_(BlockPos offset, StructurePlaceSettings settings, Block block) {
        List<StructureBlockInfo> out = new ArrayList<>();
        for (StructureBlockInfo b : blocks) if (b.f_74676_().m_60713_(block)) {
            BlockPos r = m_74563_(settings, b.f_74675_());
            out.add(new StructureBlockInfo(offset.m_7918_(r.getX(), r.getY(), r.getZ()), b.f_74676_().m_60717_(settings.m_74404_()), b.f_74677_()));
        }
        return out;
    }

    /** Sets every block of the template, rotated, with pos as the template origin; false when the template is empty. */
    public boolean m_230328_(Level level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        if (blocks.isEmpty()) return false;
        for (StructureBlockInfo b : blocks) {
            BlockPos r = m_74563_(settings, b.f_74675_());
            level.m_7731_(pos.m_7918_(r.getX(), r.getY(), r.getZ()), b.f_74676_().m_60717_(settings.m_74404_()), flags);
        }
        return true;
    }
}
