/*
 * Turns quest data into small GUI visuals: an objective icon, a promotion-rank icon, an animated
 * entity preview and the reward item with its count. objective tries these in a fixed order,
 * calling item, promotionIcon and entity, and stops at the first that yields something drawable.
 * entity keeps the preview entities it creates in a static map tied to the current client level,
 * so repeated frames reuse one instance instead of building a new entity on every draw.
 */
package com.melvenix.client;

import com.melvenix.quest.QuestDefinition;
import com.melvenix.quest.QuestType;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public final class QuestVisuals {
    private QuestVisuals() {}

    // Preview entities, valid only for the level they were created in
    private static final Map<String, LivingEntity> CACHE = new HashMap<>();
    /**
     * Level the cached entities belong to; entity compares it by identity to notice a world
     * change.
     */
    private static Level cacheLevel;

    /**
     * Resolves a registry id to a one-item stack. An unknown id, or a malformed id that throws,
     * yields ItemStack.f_41583_, so callers test the result with m_41619_ rather than for null.
     */
    public static ItemStack item(String id) {
        try {
            Item resolved = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
            return resolved == null ? ItemStack.f_41583_ : new ItemStack(resolved);
        } catch (Throwable t) {
            return ItemStack.f_41583_;
        }
    }

    /**
     * Maps the six promotion quest ids to fixed icons; null or any other id gives
     * ItemStack.f_41583_, which objective treats as not a promotion.
     */
    public static ItemStack promotionIcon(String questId) {
        if (questId == null) return ItemStack.f_41583_;
        return switch (questId) {
            case "melvenix:promotion_e" -> new ItemStack(Items.f_42681_);
            case "melvenix:promotion_d" -> new ItemStack(Items.f_42584_);
            case "melvenix:promotion_c" -> new ItemStack(Items.f_42717_);
            case "melvenix:promotion_b" -> new ItemStack(Items.f_42747_);
            case "melvenix:promotion_a" -> new ItemStack(Items.f_42716_);
            case "melvenix:promotion_s" -> new ItemStack(Items.f_42686_);
            default -> ItemStack.f_41583_;
        };
    }

    /**
     * Returns a preview entity for an entity-type id, or null when no client level exists, the
     * type is unknown, the created entity is not a LivingEntity, or anything throws.
     */
    public static LivingEntity entity(String id) {
        try {
            ClientLevel level = Minecraft.m_91087_().f_91073_;
            if (level == null) return null;
            // Switching worlds drops every cached entity, because each one was created against the
            // old level.
            if (cacheLevel != level) { CACHE.clear(); cacheLevel = level; }
            LivingEntity cached = CACHE.get(id);
            // A cached entity is reused only while m_213877_ is false; otherwise a fresh one is
            // created below and replaces it.
            if (cached != null && !cached.m_213877_()) return cached;
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(id));
            if (type == null) return null;
            Entity e = type.m_20615_(level);
            if (!(e instanceof LivingEntity l)) return null;
            CACHE.put(id, l);
            return l;
        } catch (Throwable t) {
            return null;
        }
    }

    private static void animatedEntity(GuiGraphics graphics, LivingEntity entity, int cx, int cy, int box) {
        long ms = System.currentTimeMillis();
        // Drives the entity's animation from wall-clock time at one step per 50 ms, so the preview
        // animates on its own.
        entity.f_19797_ = (int) (ms / 50L);
        float max = Math.max(0.5F, Math.max(entity.m_20205_(), entity.m_20206_()));
        // Fits the larger of width and height into 72% of the box, clamped between 2 and box. For
        // example, box 32 and height 1.8 give 32*0.72/1.8 = 12.8, cast to 12. A dimension below
        // 0.5 counts as 0.5, so tiny entities cap at box.
        int scale = (int) Math.max(2F, Math.min(box, box * 0.72F / max));
        // Swings between -22 and 22 along a sine with a period of about 5.65 s (2π × 900 ms).
        float orbit = (float) Math.sin(ms / 900.0D) * 22F;
        try {
            InventoryScreen.m_274545_(graphics, cx, cy + box / 2, scale, orbit, 0F, entity);
        } catch (Throwable ignored) {}
    }

    public static void objective(GuiGraphics graphics, QuestDefinition quest, int cx, int cy, int size) {
        if (quest.id().startsWith("melvenix:demon_")) {
            // Offsetting by 8 on both axes centres the 16-pixel icon on (cx, cy); every item
            // branch below does the same.
            graphics.m_280480_(new ItemStack(Items.f_42679_), cx - 8, cy - 8);
            return;
        }
        ItemStack promo = promotionIcon(quest.id());
        if (!promo.m_41619_()) { graphics.m_280480_(promo, cx - 8, cy - 8); return; }
        if (quest.type() == QuestType.COLLECT || quest.type() == QuestType.DELIVERY || quest.type() == QuestType.CRAFT) {
            ItemStack s = item(quest.target()); if (!s.m_41619_()) { graphics.m_280480_(s, cx - 8, cy - 8); return; }
        }
        LivingEntity preview = entity(quest.target());
        if (preview != null) { animatedEntity(graphics, preview, cx, cy, size); return; }
        // No renderable entity: try its spawn egg instead
        try {
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(quest.target()));
            if (type != null) {
                SpawnEggItem egg = SpawnEggItem.m_43213_(type);
                if (egg != null) { graphics.m_280480_(new ItemStack(egg), cx - 8, cy - 8); return; }
            }
        } catch (Throwable ignored) {}
        ItemStack fallback = switch (quest.target()) {
            case "minecraft:wither" -> new ItemStack(Items.f_42686_);
            case "minecraft:ender_dragon" -> new ItemStack(Items.f_42735_);
            case "minecraft:warden" -> new ItemStack(Items.f_220224_);
            case "minecraft:elder_guardian" -> new ItemStack(Items.f_42716_);
            // Targets without their own case get one icon for BOSS quests and another for every
            // other type.
            default -> quest.type() == QuestType.BOSS ? new ItemStack(Items.f_42686_) : new ItemStack(Items.f_42383_);
        };
        graphics.m_280480_(fallback, cx - 8, cy - 8);
    }

    /**
     * Draws the reward stack with its top-left corner at (x, y), then its decorations, with a
     * count label only when rewardCount exceeds 1. Nothing is drawn when the reward id does not
     * resolve.
     */
    public static void reward(GuiGraphics graphics, QuestDefinition quest, int x, int y) {
        ItemStack s = item(quest.rewardItem());
        if (!s.m_41619_()) {
            graphics.m_280480_(s, x, y);
            graphics.m_280302_(Minecraft.m_91087_().f_91062_, s, x, y, quest.rewardCount() > 1 ? String.valueOf(quest.rewardCount()) : null);
        }
    }
}
