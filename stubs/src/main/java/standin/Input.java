// Stand-in host (see README): a person's clicks and keys turned into the calls the game makes, not the game's code.
package standin;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.enchanting.EnchantmentLevelSetEvent;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

/** One method per kind of player input, all with the main hand; run them on the game thread. */
public final class Input {
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;
    private Input() {}

    /** Right click on a block's face: RightClickBlock, then the block's use, then the held item's useOn (a BlockItem places next to it). */
    public static InteractionResult useOn(Player p, BlockPos pos, Direction face) {
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5), face, pos, false);
        PlayerInteractEvent.RightClickBlock e = new PlayerInteractEvent.RightClickBlock(p, HAND, pos);
        if (MinecraftForge.EVENT_BUS.post(e)) return e.getCancellationResult();
        Level level = p.m_9236_();
        BlockState state = level.m_8055_(pos);
        // The game skips this when the event denies block use or the player sneaks holding an
        // item; this stub always calls it.
        InteractionResult r = state.m_60734_().m_6227_(state, level, pos, p, HAND, hit);
        if (r.m_19077_()) return r;
        ItemStack held = p.m_21120_(HAND);
        return held.m_41619_() ? r : held.m_41720_().m_6225_(new UseOnContext(p, HAND, hit));
    }

    /** Right click in the air: RightClickItem, then the item's use (first on the local client's copy when p is the local player). */
    public static InteractionResult use(Player p) {
        PlayerInteractEvent.RightClickItem e = new PlayerInteractEvent.RightClickItem(p, HAND);
        if (MinecraftForge.EVENT_BUS.post(e)) return e.getCancellationResult();
        LocalPlayer client = Minecraft.m_91087_().f_91074_;
        if (client != null && client.m_20148_().equals(p.m_20148_())) {
            client.m_21008_(HAND, p.m_21120_(HAND).m_41777_());
            client.m_21120_(HAND).m_41720_().m_7203_(client.m_9236_(), client, HAND);
        }
        ItemStack held = p.m_21120_(HAND);
        InteractionResultHolder<ItemStack> r = held.m_41720_().m_7203_(p.m_9236_(), p, HAND);
        if (r.m_19095_() != held) p.m_21008_(HAND, r.m_19095_());
        return r.m_19089_();
    }

    /** Right click on an entity: its interaction (a mob's mobInteract). */
    public static InteractionResult interact(Player p, Entity target) { return target.m_6096_(p, HAND); }

    /** Breaks a block through the player's game mode (BreakEvent, then removal). */
    public static boolean breakBlock(Player p, BlockPos pos) { return ((ServerPlayer) p).f_8941_.m_9280_(pos); }

    /** A melee hit with the player's attack damage, through the living events. */
    public static boolean attack(Player p, LivingEntity target) {
        // The game's attack also posts AttackEntityEvent and adds crits, knockback and cooldown;
        // here only the base damage is dealt.
        return target.m_6469_(p.m_269291_().playerAttack(p), (float) p.m_21133_(Attributes.f_22281_));
    }

    /** Lets go of the held bow after charge ticks: ArrowLooseEvent; returns the charge, -1 when cancelled (no arrow entity is made). */
    public static int looseArrow(Player p, int charge) {
        ArrowLooseEvent e = new ArrowLooseEvent(p, p.m_21120_(HAND), charge);
        return MinecraftForge.EVENT_BUS.post(e) ? -1 : e.getCharge();
    }

    /** Takes a crafted result: ItemCraftedEvent, then the result goes into the inventory. */
    public static void craft(Player p, ItemStack result) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(p, result));
        p.m_36356_(result);
    }

    /** Dies (out-of-world damage through the living events) and respawns (PlayerEvent.Clone); returns the new player (the same one when a handler kept it alive). */
    public static ServerPlayer dieAndRespawn(ServerPlayer p) {
        p.m_6469_(p.m_269291_().fellOutOfWorld(), Float.MAX_VALUE);
        if (p.m_6084_()) return p; // a handler kept it alive
        return p.f_8924_.getPlayerList().m_11236_(p);
    }

    /** Left and right in an anvil with a name typed: AnvilUpdateEvent; the result slot holds nothing when cancelled, else left renamed (this anvil only renames). */
    public static ItemStack anvil(Player p, ItemStack left, ItemStack right, String name) {
        if (MinecraftForge.EVENT_BUS.post(new AnvilUpdateEvent(left, right))) return ItemStack.f_41583_;
        ItemStack out = left.m_41777_();
        out.m_41714_(Component.m_237113_(name));
        return out;
    }

    /** A stack put on an enchanting table (no bookshelves: rows offer levels 1, 2, 3): the levels offered, each through EnchantmentLevelSetEvent. */
    public static int[] enchant(ItemStack stack) {
        int[] levels = new int[3];
        for (int row = 0; row < 3; row++) {
            // Vanilla rolls each row's level at random; this stub hands handlers row + 1.
            EnchantmentLevelSetEvent e = new EnchantmentLevelSetEvent(stack, row + 1);
            MinecraftForge.EVENT_BUS.post(e);
            levels[row] = e.getEnchantLevel();
        }
        return levels;
    }

    /** A key press: clicks every key mapping bound to the key code; handlers see it on the next client tick. */
    public static void press(int key) { KeyMapping.click(key); }

    /** Clicks the first widget of the open screen whose text contains label; false when there is none. */
    public static boolean click(String label) {
        var screen = Minecraft.m_91087_().f_91080_;
        if (screen != null) for (AbstractWidget w : java.util.List.copyOf(screen.renderables))
            if (w.getMessage().getString().contains(label)) return w.click();
        return false;
    }
}
