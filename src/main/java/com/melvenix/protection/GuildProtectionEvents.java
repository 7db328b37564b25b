/*
 * Forge event handlers that enforce protector claims on the server. Breaking, placing and
 * right-clicking inside a claim are cancelled unless GuildProtectionData allows the player.
 * Placing the protector block creates a claim, and breaking it returns a bound protector item.
 * Explosions still go off but lose every block inside a claim.
 */
package com.melvenix.protection;

import com.melvenix.event.GuildNameplates;
import com.melvenix.guild.PlayerGuildData;
import com.melvenix.registry.ModBlocks;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class GuildProtectionEvents {
  /**
   * The owner check runs first, so only the owner or a creative player can take a protector.
   * Survival owners get an item bound to their UUID, dropped if the inventory is full. Cancelling
   * the break and removing the block by hand means this item is the only drop. Creative breakers
   * get nothing. Other blocks need allowed unless the player is creative or has permission level
   * 2.
   */
  @SubscribeEvent public void breakBlock(BlockEvent.BreakEvent e){if(e.getLevel() instanceof ServerLevel lv&&e.getPlayer() instanceof ServerPlayer p){GuildProtectionData data=GuildProtectionData.get(p.server);if(!p.isCreative()&&!data.mayRemove(lv,e.getPos(),p.getUUID())){e.setCanceled(true);p.sendSystemMessage(Component.literal("[Melvenix] Solo el comprador puede retirar este protector."));return;}if(data.center(lv,e.getPos())!=null){if(p.isCreative()){lv.removeBlock(e.getPos(),false);e.setCanceled(true);return;}e.setCanceled(true);ItemStack s=new ItemStack(ModBlocks.GUILD_PROTECTION_ITEM.get());s.getOrCreateTag().putString("MelvenixOwnerPlayer",p.getUUID().toString());lv.removeBlock(e.getPos(),false);if(!p.getInventory().add(s))p.drop(s,false);return;}if(!p.isCreative()&&!p.hasPermissions(2)&&!data.allowed(lv,e.getPos(),p.getUUID())){e.setCanceled(true);}}}
  @SubscribeEvent public void place(BlockEvent.EntityPlaceEvent e){
    // The protector item comes from the main hand if held there, else from the offhand. In
    // survival, an item without the owner tag fails the owner test. Creative placement tags an
    // unbound item with the placer and their guild. The refusal message depends on whether another
    // guild's claim is within 60 blocks. The nameplate is made only after add succeeds.
    if(e.getLevel() instanceof ServerLevel lv&&e.getEntity() instanceof ServerPlayer p){GuildProtectionData data=GuildProtectionData.get(p.server);boolean protector=e.getPlacedBlock().is(ModBlocks.GUILD_PROTECTION.get());if(protector){PlayerGuildData.Group guild=PlayerGuildData.get(p.server).guild(p.getUUID());ItemStack held=p.getMainHandItem().is(ModBlocks.GUILD_PROTECTION_ITEM.get())?p.getMainHandItem():p.getOffhandItem();String boundOwner=held.hasTag()?held.getTag().getString("MelvenixOwnerPlayer"):"";boolean valid=p.isCreative()||(guild!=null&&boundOwner.equals(p.getUUID().toString())&&data.count(p.getUUID())<2&&!data.overlaps(lv,e.getPos()));if(!valid){e.setCanceled(true);p.sendSystemMessage(Component.literal(data.overlapsOtherGuild(lv,e.getPos(),guild==null?null:guild.id)?"[Melvenix] Zona protegida por otro gremio. Se cancela la colocacion; conserva tu bloque.":"[Melvenix] Solo el comprador puede colocarlo; comprueba el limite y la distancia a otras protecciones. Se cancela la colocacion."));return;}if(p.isCreative()&&boundOwner.isEmpty()){held.getOrCreateTag().putString("MelvenixOwnerPlayer",p.getUUID().toString());if(guild!=null)held.getOrCreateTag().putString("MelvenixOwnerGuild",guild.id.toString());}if(!data.add(lv,e.getPos(),p.getUUID(),guild==null?null:guild.id,p.isCreative())){e.setCanceled(true);p.sendSystemMessage(Component.literal("[Melvenix] Zona ocupada. Se cancela la colocacion."));}else{GuildNameplates.createProtectorLabel(lv,e.getPos());}
      // Ordinary blocks follow the same rule as breaking: creative players and permission level 2
      // skip the claim check.
      return;}if(!p.isCreative()&&!p.hasPermissions(2)&&!data.allowed(lv,e.getPos(),p.getUUID())){e.setCanceled(true);}}}
  /**
   * Only permission level 2 bypasses this check, so a creative player is still blocked from using
   * blocks in claims they are not allowed in.
   */
  @SubscribeEvent public void interact(PlayerInteractEvent.RightClickBlock e){if(e.getLevel() instanceof ServerLevel lv&&e.getEntity() instanceof ServerPlayer p){if(!p.hasPermissions(2)&&!GuildProtectionData.get(p.server).allowed(lv,e.getPos(),p.getUUID()))e.setCanceled(true);}}
  /**
   * Edits the affected-block list in place, so blocks inside any claim are spared. This handler
   * leaves entity effects unchanged.
   */
  @SubscribeEvent public void explosion(ExplosionEvent.Detonate e){if(e.getLevel() instanceof ServerLevel lv){GuildProtectionData data=GuildProtectionData.get(lv.getServer());e.getAffectedBlocks().removeIf(p->data.at(lv,p)!=null);}}
}
