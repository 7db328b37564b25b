/*
 * Hooks Forge events to give stacks tagged MelvenixUnique their effects, which are keyed by the
 * BoundEffect string in the stack tag. Passive effects are refreshed every player tick from the
 * worn armour and held item. Combat effects change the amount in the hurt and attack events, and
 * death_save armour cancels death. Right-click effects on consumable uniques run once and then use
 * up the item. Charged uniques lose one BoundUses charge per hit, block, break or shot through
 * use(). A temporary fortune bonus is set by useSpecial, counted down in breakBlock and removed by
 * playerTick, with its state kept in two tag keys on the target tool.
 */
package com.melvenix.event;

import com.melvenix.guild.ArmorerCatalog;
import com.melvenix.guild.ArmorerOffer;
import com.melvenix.menu.ArmorerMenu;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.enchanting.EnchantmentLevelSetEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class UniqueItemEvents {
    /**
     * Fixed id, so that each tick can find, add or remove the same speed modifier without stacking
     * copies.
     */
    private static final UUID GHOST_SPEED_ID = UUID.fromString("e49b868c-63e2-4f1c-9889-f0a9382e4e8a");

    /**
     * Persistent-data key holding the game time at which the ghost boots' on-hit boost may fire
     * again.
     */
    private static final String GHOST_CD = "MelvenixGhostBoostCooldown";
    /**
     * Tag keys on a borrowed tool: the fortune level it had before the boost, and the number of
     * block breaks left before that level is put back.
     */
    private static final String TEMP_FORTUNE_BASE = "MelvenixTempFortuneBase";
    private static final String TEMP_FORTUNE_BLOCKS = "MelvenixTempFortuneBlocks";
    /**
     * Per-entity re-entry guards, one for vein mining and one for sweep hits, so that events
     * raised by the extra breaks or hits don't start the same effect again for that entity.
     */
    private static final Set<UUID> VEIN_GUARD = Collections.synchronizedSet(new HashSet<>());
    private static final Set<UUID> SWEEP_GUARD = Collections.synchronizedSet(new HashSet<>());

    /**
     * Persistent-data flag that the reward_boost consumable sets to true; nothing in this class
     * reads or clears it.
     */
    public static final String CONTRACT_BOOST = "MelvenixContractBoost";

    /**
     * True only when the stack passes the m_41619_ and m_41782_ checks and its tag has
     * MelvenixUnique set to true; every other helper and handler builds on this test.
     */
    private static boolean unique(ItemStack stack) {
        return !stack.m_41619_() && stack.m_41782_() && stack.m_41783_().m_128471_("MelvenixUnique");
    }

    /**
     * Unique armour is left out of charge counting in use() and shows a durability line in the
     * tooltip instead of charges.
     */
    private static boolean armor(ItemStack stack) {
        return unique(stack) && stack.m_41720_() instanceof ArmorItem;
    }

    /**
     * Compares the stack's BoundEffect string with id; a missing tag or a non-unique stack gives
     * false.
     */
    private static boolean effect(ItemStack stack, String id) {
        return unique(stack) && id.equals(stack.m_41783_().m_128461_("BoundEffect"));
    }

    /**
     * Takes one BoundUses charge from a unique non-armour stack. A stack at 0 or below is left
     * alone. Example: with 1 charge left the tag drops to 0, m_41774_(1) is called on the stack
     * and a ServerPlayer holder gets the expired message.
     */
    private static void use(ItemStack stack, LivingEntity holder) {
        if (!unique(stack) || armor(stack)) return;
        int uses = stack.m_41783_().m_128451_("BoundUses");
        if (uses <= 0) return;
        stack.m_41783_().m_128405_("BoundUses", uses - 1);
        if (uses - 1 <= 0) {
            stack.m_41774_(1);
            if (holder instanceof ServerPlayer sp) sp.m_213846_(Component.m_237115_("message.melvenix.unique.expired"));
        }
    }

    /**
     * Spends a used consumable unless the player's abilities flag f_35937_ is set.
     */
    private static void consume(ItemStack stack, Player player) {
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
    }

    @SubscribeEvent
    public void anvil(AnvilUpdateEvent event) {
        // Cancelling the anvil update blocks any anvil work that has a unique item on either side.
        if (unique(event.getLeft()) || unique(event.getRight())) event.setCanceled(true);
    }

    @SubscribeEvent
    public void enchanting(EnchantmentLevelSetEvent event) {
        // A level of 0 leaves unique items with no enchanting offer.
        if (unique(event.getItem())) event.setEnchantLevel(0);
    }

    @SubscribeEvent
    public void playerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick at the END phase, and returns early whenever f_46443_ is set on the
        // player's level.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        Player player = event.player;
        ItemStack feet = player.m_6844_(EquipmentSlot.FEET);
        AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
        boolean ghost = effect(feet, "ghost");
        // The modifier is only added when it is missing and only removed when the boots stop being
        // ghost, so a steady state costs no attribute change. MULTIPLY_TOTAL with 0.15 scales the
        // final speed by 1.15, for example 0.1 to 0.115.
        if (speed != null) {
            AttributeModifier old = speed.m_22111_(GHOST_SPEED_ID);
            if (ghost && old == null) {
                speed.m_22118_(new AttributeModifier(GHOST_SPEED_ID, "melvenix_ghost_boots", 0.15D, AttributeModifier.Operation.MULTIPLY_TOTAL));
            } else if (!ghost && old != null) {
                speed.m_22120_(GHOST_SPEED_ID);
            }
        }
        // The short durations are renewed every tick, so each effect lasts only while the item is
        // worn or held and runs out soon after it is taken off.
        if (ghost) player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 10, 0, false, false, false));
        if (effect(player.m_6844_(EquipmentSlot.LEGS), "speed")) player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 30, 0, false, false, false));
        if (effect(feet, "jump")) player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 30, 1, false, false, false));
        if (effect(player.m_6844_(EquipmentSlot.CHEST), "resistance")) player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 30, 0, false, false, false));
        // The threshold scales with max health: at 20 max health the effect starts at 10 health or
        // less. The low_health line below uses 35%, so at 20 max it starts at 7.
        if (effect(player.m_6844_(EquipmentSlot.HEAD), "berserker") && player.m_21223_() <= player.m_21233_() * 0.50F) player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 30, 0, false, false, false));
        if (effect(player.m_21205_(), "haste")) player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 30, 1, false, false, false));
        if (effect(player.m_6844_(EquipmentSlot.HEAD), "low_health") && player.m_21223_() <= player.m_21233_() * 0.35F) player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 30, 0, false, false, false));
        // Restores temporary fortune once breakBlock has run its counter down to 0: the stored
        // base level is written back, where 0 removes fortune, and both keys are cleared so that
        // this runs only once.
        for (ItemStack item : allInventory(player)) {
            if (!unique(item) && item.m_41782_() && item.m_41783_().m_128441_(TEMP_FORTUNE_BLOCKS)) {
                if (item.m_41783_().m_128451_(TEMP_FORTUNE_BLOCKS) <= 0) {
                    int base = item.m_41783_().m_128451_(TEMP_FORTUNE_BASE);
                    setFortune(item, base);
                    item.m_41783_().m_128473_(TEMP_FORTUNE_BLOCKS);
                    item.m_41783_().m_128473_(TEMP_FORTUNE_BASE);
                    if (player instanceof ServerPlayer sp) sp.m_213846_(Component.m_237115_("message.melvenix.fortune_expired"));
                }
            }
        }
    }

    @SubscribeEvent
    public void tooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (!unique(stack)) return;
        CompoundTag tag = stack.m_41783_();
        String fx = tag.m_128461_("BoundEffect");
        event.getToolTip().add(Component.m_237115_("tooltip.melvenix.unique").m_130940_(ChatFormatting.GOLD));
        // The rarity key is lowercased for the translation key, while rarityColor matches the
        // original uppercase name.
        event.getToolTip().add(Component.m_237115_("tooltip.melvenix.rarity." + tag.m_128461_("BoundRarity").toLowerCase()).m_130940_(rarityColor(tag.m_128461_("BoundRarity"))));

        int bonus = tag.m_128451_("BoundBonusDamage");
        if (bonus > 0) event.getToolTip().add(Component.m_237110_("tooltip.melvenix.bonus_damage", bonus).m_130940_(ChatFormatting.RED));

        // Blank effects and "none" add no effect lines; other effects add a name, a description
        // and a usage line, all taken from the same effect string.
        if (!fx.isBlank() && !"none".equals(fx)) {
            event.getToolTip().add(Component.m_237115_("screen.melvenix.armorer.effect." + fx).m_130940_(ChatFormatting.AQUA));
            event.getToolTip().add(Component.m_237115_("tooltip.melvenix.effect_desc." + fx).m_130940_(ChatFormatting.GRAY));
            event.getToolTip().add(Component.m_237115_("tooltip.melvenix.effect_use." + fx).m_130940_(ChatFormatting.YELLOW));
        }

        int fortune = EnchantmentHelper.m_44843_(Enchantments.f_44987_, stack);
        int looting = EnchantmentHelper.m_44843_(Enchantments.f_44982_, stack);
        if (fortune > 0) event.getToolTip().add(Component.m_237110_("tooltip.melvenix.intrinsic_fortune", fortune).m_130940_(ChatFormatting.GREEN));
        if (looting > 0) event.getToolTip().add(Component.m_237110_("tooltip.melvenix.intrinsic_looting", looting).m_130940_(ChatFormatting.GREEN));

        // Armour shows a fixed durability note, while other uniques show their remaining charges
        // only while more than 0 are left.
        if (!armor(stack)) {
            int uses = tag.m_128451_("BoundUses");
            if (uses > 0) event.getToolTip().add(Component.m_237110_("tooltip.melvenix.charges", uses).m_130940_(ChatFormatting.GRAY));
        } else {
            event.getToolTip().add(Component.m_237115_("tooltip.melvenix.armor_durability").m_130940_(ChatFormatting.GRAY));
        }

        event.getToolTip().add(Component.m_237115_("tooltip.melvenix.no_enchant").m_130940_(ChatFormatting.DARK_GRAY));
        event.getToolTip().add(Component.m_237115_("tooltip.melvenix.no_repair_charges").m_130940_(ChatFormatting.DARK_GRAY));
        event.getToolTip().add(Component.m_237115_("tooltip.melvenix.skillbound_bypass").m_130940_(ChatFormatting.GREEN));
    }

    @SubscribeEvent
    public void hurt(LivingHurtEvent event) {
        if (event.getEntity() instanceof Player victim) {
            ItemStack feet = victim.m_6844_(EquipmentSlot.FEET);
            // Ghost boots grant a speed burst when hurt, at most once per 200 ticks. Example: a
            // hit at game time 1000 stores 1200, so hits before 1200 do nothing.
            if (effect(feet, "ghost")) {
                long now = victim.m_9236_().m_46467_();
                long next = victim.getPersistentData().m_128454_(GHOST_CD);
                if (now >= next) {
                    victim.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 60, 1, false, false, true));
                    victim.getPersistentData().m_128356_(GHOST_CD, now + 200L);
                }
            }
        }

        // Arrow damage is handled here and then the method returns, so the melee logic below never
        // also applies to a shot. The main hand is checked first and the off hand is used only if
        // the main-hand item is not unique.
        if (event.getSource().m_7640_() instanceof AbstractArrow arrow && arrow.m_19749_() instanceof LivingEntity shooter) {
            ItemStack ranged = shooter.m_21205_();
            if (!unique(ranged)) ranged = shooter.m_21206_();
            if (unique(ranged) && (ranged.m_41720_() instanceof BowItem || ranged.m_41720_() instanceof CrossbowItem)) {
                String fx = ranged.m_41783_().m_128461_("BoundEffect");
                int bonus = ranged.m_41783_().m_128451_("BoundBonusDamage");
                // The flat bonus is added before the multipliers: 6 damage plus a bonus of 2 gives
                // 8, and piercing makes that 10. No charge is spent here; bows and crossbows lose
                // charges when fired.
                float amount = event.getAmount() + bonus;
                if ("piercing".equals(fx)) amount *= 1.25F;
                if ("multishot".equals(fx)) amount *= 1.20F;
                event.setAmount(amount);
                if ("explosive".equals(fx) && shooter.m_9236_() instanceof ServerLevel sl) sl.m_254849_(shooter, event.getEntity().m_20185_(), event.getEntity().m_20186_(), event.getEntity().m_20189_(), 1.5F, Level.ExplosionInteraction.NONE);
                if ("blink".equals(fx) && shooter instanceof ServerPlayer sp) sp.m_6021_(event.getEntity().m_20185_(), event.getEntity().m_20186_(), event.getEntity().m_20189_());
                return;
            }
        }
        // The guard skips the sweep hits this method deals itself, which would otherwise sweep
        // again and spend more charges.
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker) || SWEEP_GUARD.contains(attacker.m_20148_())) return;
        ItemStack stack = attacker.m_21205_();
        // Ranged items and shields are left out, since their effects are handled in the arrow
        // branch and in shield().
        if (!unique(stack) || stack.m_41720_() instanceof BowItem || stack.m_41720_() instanceof CrossbowItem || stack.m_41720_() instanceof ShieldItem) return;
        int bonus = stack.m_41783_().m_128451_("BoundBonusDamage");
        String fx = stack.m_41783_().m_128461_("BoundEffect");
        float amount = event.getAmount();
        // The multipliers below stack in order after the bonus. Example: 7 plus 3 gives 10,
        // giantslayer against a target with at least 40 max health makes 15, and armor_pierce
        // brings it to 18.75.
        if (bonus > 0) amount += bonus;
        if ("giantslayer".equals(fx) && event.getEntity().m_21233_() >= 40.0F) amount *= 1.5F;
        if ("low_health".equals(fx) && attacker.m_21223_() <= attacker.m_21233_() * 0.35F) amount *= 1.5F;
        if ("blood_price".equals(fx)) {
            // blood_price makes the attacker take 2 damage on every hit in return for the 1.35
            // multiplier.
            attacker.m_6469_(attacker.m_269291_().m_269425_(), 2.0F);
            amount *= 1.35F;
        }
        if ("armor_pierce".equals(fx)) amount *= 1.25F;
        event.setAmount(amount);
        if ("lifesteal".equals(fx)) {
            // Heals 15% of the final damage, with at least 1: a 4-damage hit would give 0.6 and is
            // raised to 1.
            attacker.m_5634_(Math.max(1.0F, amount * 0.15F));
        }
        if ("fire".equals(fx)) event.getEntity().m_20254_(5);
        if ("slow".equals(fx)) event.getEntity().m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 2));
        if ("knockback".equals(fx)) event.getEntity().m_147240_(2.0, attacker.m_20185_() - event.getEntity().m_20185_(), attacker.m_20189_() - event.getEntity().m_20189_());
        if ("speed".equals(fx)) attacker.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 60, 1, false, false, true));
        if ("teleport_target".equals(fx) && attacker instanceof ServerPlayer sp) {
            double dx = event.getEntity().m_20185_() - attacker.m_20185_();
            double dz = event.getEntity().m_20189_() - attacker.m_20189_();
            // Steps the player 2 blocks toward the target on the horizontal plane; the 0.001 floor
            // avoids dividing by zero when both stand on the same x and z.
            double len = Math.max(0.001D, Math.sqrt(dx * dx + dz * dz));
            sp.m_6021_(sp.m_20185_() + dx / len * 2.0D, sp.m_20186_(), sp.m_20189_() + dz / len * 2.0D);
        }
        if ("sweep".equals(fx) && attacker.m_9236_() instanceof ServerLevel sl) {
            SWEEP_GUARD.add(attacker.m_20148_());
            try {
            // Each living entity within 2 blocks of the target's box, other than the attacker and
            // the target, takes 25% of the final damage, with at least 1. The finally block clears
            // the guard even if a hit throws.
            for (LivingEntity nearby : sl.m_6443_(LivingEntity.class, event.getEntity().m_20191_().m_82400_(2.0D), e -> e != attacker && e != event.getEntity())) {
                nearby.m_6469_(attacker.m_269291_().m_269333_(attacker), Math.max(1.0F, amount * 0.25F));
            }
            } finally { SWEEP_GUARD.remove(attacker.m_20148_()); }
        }
        // Chest lifesteal is checked apart from the weapon, so both can heal on the same hit, the
        // chest at 10% with at least 1.
        if (effect(attacker.m_6844_(EquipmentSlot.CHEST), "lifesteal")) {
            attacker.m_5634_(Math.max(1.0F, amount * 0.10F));
        }
        // Spends a charge only after all effects have used the stack's tag, since the last charge
        // can change the stack.
        use(stack, attacker);
    }

    @SubscribeEvent
    public void breakBlock(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        ItemStack stack = player.m_21205_();
        // Pickaxes, shovels and hoes always count; an axe counts only if its effect is haste.
        if (unique(stack) && (stack.m_41720_() instanceof PickaxeItem || stack.m_41720_() instanceof ShovelItem || stack.m_41720_() instanceof HoeItem || (stack.m_41720_() instanceof AxeItem && effect(stack, "haste")))) {
        // The vein decision is made before use() because the stack is checked again afterwards;
        // the last charge can change it, and then no extra blocks are broken.
        boolean vein = effect(stack, "vein") && !VEIN_GUARD.contains(player.m_20148_());
        use(stack, player);
            if (vein && !stack.m_41619_()) {
                VEIN_GUARD.add(player.m_20148_());
                try {
                    // Break up to 8 connected blocks of the same kind as the mined one.
                    ServerLevel level = (ServerLevel) event.getLevel();
                BlockPos origin = event.getPos();
                BlockState state = event.getState();
                    ArrayDeque<BlockPos> queue = new ArrayDeque<>();
                    HashSet<BlockPos> seen = new HashSet<>();
                    queue.add(origin);
                    seen.add(origin);
                    int extra = 0;
                    // Breadth-first walk over the six face neighbours. Only blocks of the mined
                    // block's type are queued, and a neighbour counts toward the limit only when
                    // the m_9280_ call on f_8941_ returns true. When the count reaches 8, the
                    // inner break and the loop test both stop the walk.
                    while (!queue.isEmpty() && extra < 8) {
                        BlockPos at = queue.removeFirst();
                        for (Direction dir : Direction.values()) {
                            BlockPos neighbor = at.m_121945_(dir);
                            // The seen set holds the origin from the start, so it is never queued
                            // again and no block is looked at twice.
                            if (!seen.add(neighbor)) continue;
                            BlockState neighborState = level.m_8055_(neighbor);
                            if (!neighborState.m_60713_(state.m_60734_())) {
                                continue;
                            }
                            queue.addLast(neighbor);
                            if (!neighbor.equals(origin) && player.f_8941_.m_9280_(neighbor)) {
                                extra++;
                                if (extra >= 8) {
                                    break;
                                }
                            }
                        }
                    }
                } finally {
                    VEIN_GUARD.remove(player.m_20148_());
                }
            }
        }
        // Each break with a borrowed fortune tool lowers its counter, never below 0; the next
        // playerTick sees 0 and restores the old level.
        if (!unique(stack) && stack.m_41782_() && stack.m_41783_().m_128441_(TEMP_FORTUNE_BLOCKS)) {
            int left = Math.max(0, stack.m_41783_().m_128451_(TEMP_FORTUNE_BLOCKS) - 1);
            stack.m_41783_().m_128405_(TEMP_FORTUNE_BLOCKS, left);
        }
    }

    @SubscribeEvent
    public void bow(ArrowLooseEvent event) {
        // Only shots with some charge spend a charge.
        if (event.getCharge() > 0 && unique(event.getBow())) use(event.getBow(), event.getEntity());
    }

    @SubscribeEvent
    public void crossbow(PlayerInteractEvent.RightClickItem event) {
        ItemStack stack = event.getItemStack();
        // Spends a charge when a loaded unique crossbow is used on the server, as checked by
        // CrossbowItem.m_40932_.
        if (!event.getLevel().f_46443_ && unique(stack) && stack.m_41720_() instanceof CrossbowItem && CrossbowItem.m_40932_(stack)) use(stack, event.getEntity());
    }

    @SubscribeEvent
    public void shield(LivingAttackEvent event) {
        // Goes on only for a player when m_21254_ is true and m_21275_ accepts the source, and
        // never for sources tagged f_276146_.
        if (!(event.getEntity() instanceof Player player) || !player.m_21254_() || event.getSource().m_269533_(DamageTypeTags.f_276146_) || !player.m_21275_(event.getSource())) return;
        ItemStack stack = player.m_21211_();
        // A shield with charges left heals 4 on each block, and with reflect deals 2 back to a
        // living attacker, before spending one charge.
        if (unique(stack) && stack.m_41720_() instanceof ShieldItem && stack.m_41783_().m_128451_("BoundUses") > 0) {
            player.m_5634_(4.0F);
            if (effect(stack, "reflect") && event.getSource().m_7639_() instanceof LivingEntity attacker) attacker.m_6469_(player.m_269291_().m_269374_(player), 2.0F);
            use(stack, player);
        }
    }

    @SubscribeEvent
    public void death(LivingDeathEvent event) {
        LivingEntity living = event.getEntity();
        // Sources tagged f_268738_ skip the save. Any living entity wearing a death_save chest is
        // covered, not only players.
        if (event.getSource().m_269533_(DamageTypeTags.f_268738_)) return;
        ItemStack chest = living.m_6844_(EquipmentSlot.CHEST);
        if (!effect(chest, "death_save")) {
            return;
        }
        // Cancelling the event keeps the entity alive at 1 health. The chest then takes a quarter
        // of m_41776_ as damage, at least 1: 400 gives 100 and 3 gives 1. The callback runs if
        // that breaks the piece.
        event.setCanceled(true);
        living.m_21153_(1.0F);
        chest.m_41622_(Math.max(1, chest.m_41776_() / 4), living, x -> x.m_21166_(EquipmentSlot.CHEST));
        living.m_21219_();
        living.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 900, 1));
        living.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 100, 1));
        living.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 800, 0));
        living.m_20095_();
        // Entity event 35 is broadcast from the server level so clients can show the save.
        if (living.m_9236_() instanceof ServerLevel sl) sl.m_7605_(living, (byte) 35);
    }

    @SubscribeEvent
    public void useSpecial(PlayerInteractEvent.RightClickItem event) {
        if (event.getLevel().f_46443_ || !(event.getEntity() instanceof ServerPlayer player)) return;
        ItemStack stack = event.getItemStack();
        if (!unique(stack)) return;
        String fx = stack.m_41783_().m_128461_("BoundEffect");
        // done controls whether the item is spent and the click cancelled. Cases that fail return
        // early, so a failed use costs nothing, and "none" or unknown effects leave the event
        // alone.
        boolean done = true;
        switch (fx) {
            case "repair" -> {
                ItemStack target = player.m_21206_();
                if (target.m_41619_() || unique(target) || !target.m_41763_()) {
                    player.m_213846_(Component.m_237115_("message.melvenix.need_repair_target"));
                    return;
                }
                // Removes half of m_41776_ from the damage, with at least 1, and never goes below
                // 0. Example: max 250 and damage 200 gives 75.
                target.m_41721_(Math.max(0, target.m_41773_() - Math.max(1, target.m_41776_() / 2)));
            }
            case "repair_all" -> {
                int repaired = 0;
                for (ItemStack item : allInventory(player)) {
                    // Fully repairs every non-unique item in the main inventory, armour and
                    // off-hand lists. If none qualified, the consumable is not spent.
                    if (!unique(item) && item.m_41763_() && item.m_41768_()) {
                        item.m_41721_(0);
                        repaired++;
                    }
                }
                if (repaired == 0) {
                    player.m_213846_(Component.m_237115_("message.melvenix.nothing_to_repair"));
                    return;
                }
            }
            case "weapon_buff" -> {
                ItemStack target = player.m_21206_();
                if (target.m_41619_() || unique(target) || !(target.m_41720_() instanceof SwordItem || target.m_41720_() instanceof AxeItem)) {
                    player.m_213846_(Component.m_237115_("message.melvenix.need_weapon_target"));
                    return;
                }
                int lv = EnchantmentHelper.m_44843_(Enchantments.f_44977_, target);
                // The level is capped at 5: level 4 becomes 5, and at 5 the use is refused and
                // nothing is spent.
                if (lv >= 5) {
                    player.m_213846_(Component.m_237115_("message.melvenix.enchant_cap"));
                    return;
                }
                Map<Enchantment, Integer> ench = EnchantmentHelper.m_44831_(target);
                ench.put(Enchantments.f_44977_, lv + 1);
                EnchantmentHelper.m_44865_(ench, target);
            }
            case "fortune_next" -> {
                ItemStack target = player.m_21206_();
                if (target.m_41619_() || unique(target) || !(target.m_41720_() instanceof PickaxeItem || target.m_41720_() instanceof ShovelItem)) {
                    player.m_213846_(Component.m_237115_("message.melvenix.need_fortune_target"));
                    return;
                }
                // A tool that already has a borrowed fortune is refused, so its stored base level
                // is not overwritten by the boosted level.
                if (target.m_41782_() && target.m_41783_().m_128441_(TEMP_FORTUNE_BLOCKS)) {
                    player.m_213846_(Component.m_237115_("message.melvenix.fortune_active"));
                    return;
                }
                int lv = EnchantmentHelper.m_44843_(Enchantments.f_44987_, target);
                // Stores the current level, gives five breaks and applies one level more. Example:
                // fortune 2 becomes 3 for five breaks and then goes back to 2.
                target.m_41784_().m_128405_(TEMP_FORTUNE_BASE, lv);
                target.m_41783_().m_128405_(TEMP_FORTUNE_BLOCKS, 5);
                setFortune(target, lv + 1);
                player.m_213846_(Component.m_237110_("message.melvenix.fortune_applied", lv + 1, 5));
            }
            case "glow_enemies" -> {
                // Marks each mob within 32 blocks that passes m_6084_ for 600 ticks.
                for (Mob mob : player.m_284548_().m_6443_(Mob.class, player.m_20191_().m_82400_(32.0D), LivingEntity::m_6084_)) {
                    mob.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 600, 0, false, false, true));
                }
            }
            case "health" -> {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19616_, 900, 1));
                player.m_5634_(8.0F);
            }
            case "strength" -> player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 3600, 1));
            case "ghost" -> {
                // Ghost armour is passive, so right-clicking ghost boots does nothing and doesn't
                // spend them.
                if (stack.m_41720_() instanceof ArmorItem) { done = false; break; }
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 2400, 1));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 2400, 0));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 2400, 0));
            }
            case "return" -> {
                BlockPos pos = player.m_8961_();
                ServerLevel dest = player.f_8924_.m_129880_(player.m_8963_());
                // If either the stored position or its level is missing, the player gets a message
                // and nothing is spent.
                if (pos == null || dest == null) {
                    player.m_213846_(Component.m_237115_("message.melvenix.no_return_point"));
                    return;
                }
                // Offsets of 0.5 on x and z and 0.1 on y place the player at the centre of the
                // block, just above it.
                player.m_8999_(dest, pos.m_123341_() + .5D, pos.m_123342_() + .1D, pos.m_123343_() + .5D, player.m_146908_(), player.m_146909_());
            }
            case "reward_boost" -> player.getPersistentData().m_128379_(CONTRACT_BOOST, true);
            case "random_unique" -> {
                // The pool leaves out offers whose effect is a consumable, so this item never
                // gives another consumable. The reward is handed over through m_36356_, and
                // m_36176_ is called when that returns false.
                List<ArmorerOffer> pool = ArmorerCatalog.ALL.stream().filter(offer -> !isConsumableEffect(offer.effect())).toList();
                ArmorerOffer offer = pool.get(player.m_217043_().m_188503_(pool.size()));
                ItemStack reward = ArmorerMenu.make(offer);
                if (!player.m_36356_(reward)) player.m_36176_(reward, false);
            }
            case "executioner_mark" -> player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 1200, 2));
            case "none" -> done = false;
            default -> done = false;
        }
        if (done) {
            consume(stack, player);
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }

    /** Tooltip colour for a rarity name. */
    private static ChatFormatting rarityColor(String rarity) {
        // Unknown names fall back to gray, the same as COMMON.
        return switch (rarity) {
            case "COMMON" -> ChatFormatting.GRAY;
            case "UNCOMMON" -> ChatFormatting.GREEN;
            case "RARE" -> ChatFormatting.BLUE;
            case "EPIC" -> ChatFormatting.LIGHT_PURPLE;
            case "LEGENDARY" -> ChatFormatting.GOLD;
            case "UNIQUE" -> ChatFormatting.YELLOW;
            default -> ChatFormatting.GRAY;
        };
    }

    /**
     * Rewrites the whole enchantment map with fortune set to level, or removed when level is 0 or
     * less, and keeps every other enchantment.
     */
    private static void setFortune(ItemStack stack, int level) {
        Map<Enchantment, Integer> ench = EnchantmentHelper.m_44831_(stack);
        if (level <= 0) ench.remove(Enchantments.f_44987_);
        else ench.put(Enchantments.f_44987_, level);
        EnchantmentHelper.m_44865_(ench, stack);
    }

    /**
     * Used by random_unique to pick which catalogue offers to leave out.
     */
    private static boolean isConsumableEffect(String fx) {
        return switch (fx) {
            case "repair", "repair_all", "weapon_buff", "fortune_next", "glow_enemies", "health", "strength",
                    "ghost", "return", "reward_boost", "random_unique", "executioner_mark", "totem" -> true;
            default -> false;
        };
    }

    /**
     * The three inventory lists go into a new list, but the entries are the same stack objects, so
     * changes made through it reach the real inventory.
     */
    private static List<ItemStack> allInventory(Player player) {
        ArrayList<ItemStack> out = new ArrayList<>();
        out.addAll(player.m_150109_().f_35974_);
        out.addAll(player.m_150109_().f_35975_);
        out.addAll(player.m_150109_().f_35976_);
        return out;
    }
}
