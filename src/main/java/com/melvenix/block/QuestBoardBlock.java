/*
 * Wall board three cells wide and two tall, built from one block whose PART property marks each
 * cell and whose FACING is shared by all six. Placement succeeds only if all six cells pass the
 * m_247087_ check. The clicked position becomes the bottom centre, and the placer callback writes
 * every cell. Whenever any piece replaces a different block, ensureComplete works out the centre
 * from that piece's part and rewrites any cell that is missing or mismatched. Clicking any piece
 * opens QuestBoardMenu.
 */
package com.melvenix.block;

import com.melvenix.menu.QuestBoardMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class QuestBoardBlock extends HorizontalDirectionalBlock {
    /**
     * Six cells: the B and T prefixes are the bottom and top rows, L/C/R are the columns, and the
     * serialized names are the property values.
     */
    public enum Part implements StringRepresentable {
        BL("bottom_left"), BC("bottom_center"), BR("bottom_right"), TL("top_left"), TC("top_center"), TR("top_right");
        final String serializedName; Part(String s){serializedName=s;} public String m_7912_(){return serializedName;}
    }
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final EnumProperty<Part> PART = EnumProperty.m_61587_("part", Part.class);

    /**
     * The default is south-facing bottom centre, the same part m_5573_ returns.
     */
    public QuestBoardBlock(BlockBehaviour.Properties properties){ super(properties); this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.SOUTH).m_61124_(PART, Part.BC)); }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder){ builder.m_61104_(FACING, PART); }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context){
        // facing is m_122424_ of the context's m_8125_ direction, and the grid runs along right,
        // which is facing.m_122428_().
        Direction facing = context.m_8125_().m_122424_();
        BlockPos center = context.m_8083_();
        Direction right = facing.m_122428_();
        // dx -1..1 steps along right and dy 0..1 steps up a row; if any of the six cells fails
        // m_247087_, the method returns null and placement is cancelled.
        for(int dx=-1; dx<=1; dx++) for(int dy=0; dy<=1; dy++) {
            if(!context.m_43725_().m_8055_(center.m_5484_(right, dx).m_6630_(dy)).m_247087_()) return null;
        }
        // Only the bottom-centre state is returned here; m_6402_ writes the other five cells.
        return this.m_49966_().m_61124_(FACING, facing).m_61124_(PART, Part.BC);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack){
        // Nothing is written when level.f_46443_ is set.
        if(level.f_46443_) return;
        Direction right = state.m_61143_(FACING).m_122428_();
        for(int dx=-1; dx<=1; dx++) for(int dy=0; dy<=1; dy++) {
            BlockPos target = pos.m_5484_(right, dx).m_6630_(dy);
            // All six cells are written with flags 3, the centre included; for example dx=-1, dy=1
            // gives TL.
            level.m_7731_(target, this.m_49966_().m_61124_(FACING, state.m_61143_(FACING)).m_61124_(PART, part(dx, dy)), 3);
        }
    }

    /**
     * Maps grid offsets to parts: dy 1 is the top row and the sign of dx picks the column.
     */
    private Part part(int dx, int dy){
        if(dy==1) return dx<0?Part.TL:(dx>0?Part.TR:Part.TC);
        return dx<0?Part.BL:(dx>0?Part.BR:Part.BC);
    }

    /**
     * partX and partY invert part(): TR gives (1,1) and BL gives (-1,0).
     */
    private int partX(Part part){
        return switch(part){case BL,TL->-1;case BR,TR->1;default->0;};
    }

    private int partY(Part part){
        return switch(part){case TL,TR,TC->1;default->0;};
    }

    private void ensureComplete(Level level, BlockPos anyPos, BlockState clickedState){
        if(level.f_46443_) return;
        Direction facing = clickedState.m_61143_(FACING);
        Direction right = facing.m_122428_();
        Part clickedPart = clickedState.m_61143_(PART);
        // Steps back from the clicked piece to the bottom centre; for a TR piece at P, that is P
        // moved -1 along right and m_6625_ by 1.
        BlockPos center = anyPos.m_5484_(right, -partX(clickedPart)).m_6625_(partY(clickedPart));
        boolean complete = true;
        // First pass: the break leaves the inner loop and the && complete condition stops the
        // outer one, so the first mismatch ends the scan.
        for(int dx=-1; dx<=1 && complete; dx++) for(int dy=0; dy<=1; dy++){
            BlockState got = level.m_8055_(center.m_5484_(right, dx).m_6630_(dy));
            if(!got.m_60713_(this) || got.m_61143_(FACING)!=facing || got.m_61143_(PART)!=part(dx,dy)) {complete=false;break;}
        }
        // When all six cells already match, nothing is written.
        if(complete) return;
        for(int dx=-1; dx<=1; dx++) for(int dy=0; dy<=1; dy++){
            BlockPos target = center.m_5484_(right, dx).m_6630_(dy);
            BlockState wanted = this.m_49966_().m_61124_(FACING, facing).m_61124_(PART, part(dx, dy));
            BlockState got = level.m_8055_(target);
            // Second pass rewrites only the cells whose block, facing or part differ, with flags 2
            // | 16; matching cells are left alone.
            if(!got.m_60713_(this) || got.m_61143_(FACING)!=facing || got.m_61143_(PART)!=part(dx, dy)) level.m_7731_(target, wanted, 2 | 16);
        }
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving){
        super.m_6807_(state, level, pos, old, moving);
        // Runs only when the previous state was a different block, so swapping one board part for
        // another does not trigger a rebuild.
        if(!old.m_60713_(this)) ensureComplete(level, pos, state);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context){
        // A 3-pixel-thick full-height slab against one side picked by FACING; the default branch
        // places it at x 0..3.
        return switch(state.m_61143_(FACING)){
            case SOUTH -> Block.m_49796_(0, 0, 13, 16, 16, 16);
            case NORTH -> Block.m_49796_(0, 0, 0, 16, 16, 3);
            case EAST -> Block.m_49796_(13, 0, 0, 16, 16, 16);
            default -> Block.m_49796_(0, 0, 0, 3, 16, 16);
        };
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit){
        // The screen opens only when level.f_46443_ is false and the player is a ServerPlayer; the
        // menu gets just the window id and inventory, not the board's position.
        if(!level.f_46443_ && player instanceof ServerPlayer sp){ NetworkHooks.openScreen(sp, new SimpleMenuProvider((id, inv, p) -> new QuestBoardMenu(id, inv), Component.m_237115_("block.melvenix.quest_board"))); }
        // The result is chosen by the same level.f_46443_ flag.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
