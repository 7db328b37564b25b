// Stand-in for Minecraft's SpawnEggItem (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.context.UseOnContext;

/** Spawns its entity type beside the clicked face. */
public class SpawnEggItem extends Item {
    private static final Map<EntityType<?>, SpawnEggItem> BY_ID = new HashMap<>();
    private final EntityType<?> type;
    public SpawnEggItem(EntityType<?> type, Properties properties) { super(properties); this.type = type; BY_ID.put(type, this); }
    public static SpawnEggItem m_43213_(EntityType<?> type) { return BY_ID.get(type); }

    @Override public InteractionResult m_6225_(UseOnContext ctx) {
        if (!(ctx.m_43725_() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
        // Always spawns beside the clicked face; the game uses the clicked spot itself when that
        // block has no collision shape, and retypes a clicked spawner.
        BlockPos pos = ctx.m_8083_().m_121945_(ctx.m_43719_());
        Entity e = type.m_20615_(level);
        if (e == null) return InteractionResult.FAIL;
        e.m_7678_(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, ctx.m_7074_(), 0);
        level.m_7967_(e);
        if (ctx.m_43723_() == null || !ctx.m_43723_().m_150110_().f_35937_) ctx.m_43722_().m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
