// Stand-in for Minecraft's HorizontalDirectionalBlock (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public abstract class HorizontalDirectionalBlock extends Block {
    public static final DirectionProperty f_54117_ = DirectionProperty.create("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    protected HorizontalDirectionalBlock(BlockBehaviour.Properties properties) { super(properties); }
}
