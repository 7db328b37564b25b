/*
 * Spawns one entity of the type named by the id given at construction, on the block next to the
 * one the item is used on. It uses up one item unless the player's f_35937_ ability flag is set.
 * An id that is not registered makes the use fail.
 */
package com.melvenix.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

public final class EntitySpawnItem extends Item {
    private final ResourceLocation entityId;

    public EntitySpawnItem(String entityId, Properties properties) {
        super(properties);
        this.entityId = new ResourceLocation(entityId);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        // The client only reports success; the entity is created and added only in the
        // ServerLevel.
        if (!(ctx.m_43725_() instanceof ServerLevel level)) {
            return InteractionResult.SUCCESS;
        }
        EntityType<?> type = BuiltInRegistries.f_256780_.m_7745_(entityId);
        // If the lookup returns f_20510_ for an id other than f_20510_'s own key, the id was not
        // registered, so the use fails rather than spawn that fallback type.
        if (type == EntityType.f_20510_ && !entityId.equals(BuiltInRegistries.f_256780_.m_7981_(EntityType.f_20510_))) {
            return InteractionResult.FAIL;
        }
        BlockPos pos = ctx.m_8083_().m_121945_(ctx.m_43719_());
        Entity e = type.m_20615_(level);
        if (e == null) {
            return InteractionResult.FAIL;
        }
        // Centres the entity on the block's x and z, turned to the context's rotation with zero
        // pitch.
        e.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, ctx.m_7074_(), 0.0F);
        level.m_7967_(e);
        if (ctx.m_43723_() != null && !ctx.m_43723_().m_150110_().f_35937_) {
            ctx.m_43722_().m_41774_(1);
        }
        return InteractionResult.CONSUME;
    }
}
