/*
 * Shows a guild contract's quest, rank and progress from the stack's tag as tooltip lines. On use,
 * the client opens a contract view with a copy of the held stack; the server does nothing beyond
 * returning the stack.
 */
package com.melvenix.item;

import com.melvenix.client.ClientContractHooks;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

public class GuildContractItem extends Item {
    public GuildContractItem(Properties properties) { super(properties); }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level.f_46443_) {
            // DistExecutor runs ClientContractHooks only on the client. The view gets its own copy
            // of the stack, not the one in the player's hand.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientContractHooks.open(stack.m_41777_()));
        }
        return InteractionResultHolder.m_19090_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        CompoundTag tag = stack.m_41783_();
        // A stack without a tag gets none of the contract lines.
        if (tag == null) { return; }
        // Strips the namespace to build the key, so "melvenix:slay" becomes
        // quest.melvenix.slay.title.
        tooltip.add(Component.m_237115_("quest.melvenix." + tag.m_128461_("QuestId").replace("melvenix:", "") + ".title").m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237115_("gui.melvenix.rank_prefix").m_130946_(" " + tag.m_128461_("Rank")).m_130940_(ChatFormatting.YELLOW));
        // Missing keys read as 0, so a tag with neither Progress nor Amount shows 0 / 0 and counts
        // as ready. Progress 3 with Amount 5 shows 3 / 5 in aqua with the in-progress line; 5 / 5
        // turns both lines green.
        int progress = tag.m_128451_("Progress");
        int amount = tag.m_128451_("Amount");
        tooltip.add(Component.m_237115_("gui.melvenix.progress").m_130946_(" " + progress + " / " + amount).m_130940_(progress >= amount ? ChatFormatting.GREEN : ChatFormatting.AQUA));
        tooltip.add(Component.m_237115_("gui.melvenix.right_click").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_(progress >= amount ? "gui.melvenix.ready" : "gui.melvenix.contract_in_progress").m_130940_(progress >= amount ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY));
    }
}
