/*
 * Ranking wall board with the same 3-by-2 layout, part mapping, placement check and collision
 * shape as the quest board. The difference is that both the placer callback and the block-added
 * hook go through one ensureComplete, which has no separate completeness pass. On click, the
 * server builds the ranking rows once. That same list feeds the server-side RankingBoardMenu and
 * the extra data buffer sent with the screen-open request, so the two sides start from identical
 * rows.
 */
package com.melvenix.block;

import com.melvenix.menu.RankingBoardMenu;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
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

public class RankingBoardBlock extends HorizontalDirectionalBlock {
    /**
     * Same six parts and serialized names as the quest board's enum, kept as a separate type.
     */
    public enum Part implements StringRepresentable {
        BL("bottom_left"), BC("bottom_center"), BR("bottom_right"), TL("top_left"), TC("top_center"), TR("top_right");
        final String serializedName;
        Part(String s){ serializedName = s; }
        public String m_7912_(){ return serializedName; }
    }
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final EnumProperty<Part> PART = EnumProperty.m_61587_("part", Part.class);

    public RankingBoardBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default is south-facing bottom centre, matching the state m_5573_ returns.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.SOUTH).m_61124_(PART, Part.BC));
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(FACING, PART); }

    /**
     * dy 1 selects the top row and the sign of dx the column; for example (1,0) gives BR.
     */
    private Part part(int dx, int dy) {
        if (dy == 1) return dx < 0 ? Part.TL : dx > 0 ? Part.TR : Part.TC;
        return dx < 0 ? Part.BL : dx > 0 ? Part.BR : Part.BC;
    }
    /**
     * partX and partY are the inverse of part(): TL gives (-1,1) and BC gives (0,0).
     */
    private int partX(Part part) {
        return switch (part) { case BL, TL -> -1; case BR, TR -> 1; default -> 0; };
    }
    private int partY(Part part) {
        return switch (part) { case TL, TR, TC -> 1; default -> 0; };
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction facing = context.m_8125_().m_122424_();
        Direction right = facing.m_122428_();
        BlockPos pos = context.m_8083_();
        // x runs -1..1 along right and y over rows 0 and 1; any cell failing m_247087_ cancels
        // placement with null.
        for (int x = -1; x <= 1; x++) for (int y = 0; y < 2; y++) {
            if (!context.m_43725_().m_8055_(pos.m_5484_(right, x).m_6630_(y)).m_247087_()) return null;
        }
        // Only the centre cell is placed here; the rest come from ensureComplete.
        return this.m_49966_().m_61124_(FACING, facing).m_61124_(PART, Part.BC);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // The placed state is BC, so ensureComplete takes the centre to be pos itself and fills
        // the other five cells.
        if (!level.f_46443_) ensureComplete(level, pos, state);
    }

    private void ensureComplete(Level level, BlockPos anyPos, BlockState state) {
        if (level.f_46443_) return;
        Direction facing = state.m_61143_(FACING);
        Direction right = facing.m_122428_();
        Part current = state.m_61143_(PART);
        // For a TL piece at P, partX is -1, so the centre is P moved +1 along right; partY is 1,
        // so it is also moved by m_6625_ 1.
        BlockPos center = anyPos.m_5484_(right, -partX(current)).m_6625_(partY(current));
        for (int x = -1; x <= 1; x++) for (int y = 0; y < 2; y++) {
            BlockPos target = center.m_5484_(right, x).m_6630_(y);
            BlockState wanted = this.m_49966_().m_61124_(FACING, facing).m_61124_(PART, part(x, y));
            BlockState got = level.m_8055_(target);
            // Every cell is compared and only differing ones are written, with flags 2 | 16; a
            // complete board produces no writes.
            if (!got.m_60713_(this) || got.m_61143_(FACING) != facing || got.m_61143_(PART) != part(x, y))
                level.m_7731_(target, wanted, 2 | 16);
        }
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.m_6807_(state, level, pos, oldState, movedByPiston);
        // Skipped when the previous state was already this block, so part-to-part swaps do not
        // trigger a rebuild.
        if (!oldState.m_60713_(this)) ensureComplete(level, pos, state);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Collision is a 3-pixel slab on the side picked by FACING; the default branch places it
        // at x 0..3.
        return switch (state.m_61143_(FACING)) {
            case SOUTH -> Block.m_49796_(0, 0, 13, 16, 16, 16);
            case NORTH -> Block.m_49796_(0, 0, 0, 16, 16, 3);
            case EAST  -> Block.m_49796_(13, 0, 0, 16, 16, 16);
            default    -> Block.m_49796_(0, 0, 0, 3, 16, 16);
        };
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            // Rows are computed once per click and captured by both the menu factory and the
            // buffer writer below.
            List<RankingBoardMenu.Row> rows = RankingBoardMenu.serverRows(sp);
            NetworkHooks.openScreen(sp, new MenuProvider() {
                // The title uses the gui.melvenix.ranking translation key.
                @Override public Component m_5446_() { return Component.m_237115_("gui.melvenix.ranking"); }
                @Override public AbstractContainerMenu m_7208_(int id, Inventory inv, Player p) { return new RankingBoardMenu(id, inv, rows); }
            }, buf -> {
                // Buffer layout is the row count, then for each row: name (with a limit argument
                // of 40), score, completed, failed. The client must read the fields in this order.
                buf.m_130130_(rows.size());
                for (RankingBoardMenu.Row row : rows) { buf.m_130072_(row.name(), 40); buf.m_130130_(row.score()); buf.m_130130_(row.completed()); buf.m_130130_(row.failed()); }
            });
        }
        // The return value depends on the same level.f_46443_ flag that gates opening the menu.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
