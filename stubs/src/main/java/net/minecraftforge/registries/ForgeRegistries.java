// Stand-in for Forge's ForgeRegistries (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.registries;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class ForgeRegistries {
    private ForgeRegistries() {}
    /**
     * Unlike Forge, whose registries are separate wrapper objects, these fields are the vanilla
     * BuiltInRegistries themselves.
     */
    public static final IForgeRegistry<Block> BLOCKS = BuiltInRegistries.BLOCK;
    public static final IForgeRegistry<Item> ITEMS = BuiltInRegistries.f_257033_;
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = BuiltInRegistries.f_256780_;
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = BuiltInRegistries.MENU;
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = BuiltInRegistries.SOUND_EVENT;
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = BuiltInRegistries.MOB_EFFECT;
}
