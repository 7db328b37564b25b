// Stand-in for Minecraft's BuiltInRegistries (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;

/**
 * The game's registries, filled with the vanilla entries the mod names. ForgeRegistries hands out these same objects.
 * Mod entries join when the host fires registration (see net.minecraftforge.registries.RegisterEvent).
 */
public final class BuiltInRegistries {
    private BuiltInRegistries() {}
    private static final Map<ResourceKey<?>, MappedRegistry<?>> ALL = new LinkedHashMap<>();
    public static final MappedRegistry<Block> BLOCK = add(new MappedRegistry<>(Registries.f_256747_, "minecraft:air"));
    public static final MappedRegistry<Item> f_257033_ = add(new MappedRegistry<>(Registries.ITEM, "minecraft:air"));
    public static final MappedRegistry<EntityType<?>> f_256780_ = add(new MappedRegistry<>(Registries.ENTITY_TYPE, "minecraft:pig"));
    public static final MappedRegistry<MenuType<?>> MENU = add(new MappedRegistry<>(Registries.MENU, null));
    public static final MappedRegistry<SoundEvent> SOUND_EVENT = add(new MappedRegistry<>(Registries.SOUND_EVENT, null));
    public static final MappedRegistry<MobEffect> MOB_EFFECT = add(new MappedRegistry<>(Registries.MOB_EFFECT, null));
    public static final MappedRegistry<Enchantment> ENCHANTMENT = add(new MappedRegistry<>(Registries.ENCHANTMENT, null));
    public static final MappedRegistry<Potion> POTION = add(new MappedRegistry<>(Registries.POTION, null));
    public static final MappedRegistry<CreativeModeTab> CREATIVE_MODE_TAB = add(new MappedRegistry<>(Registries.f_279569_, null));

    private static boolean filled;

    /** Loads the vanilla entries (each class registers its constants when it loads); called before any lookup. */
    public static void bootstrap() {
        if (filled) return;
        filled = true;
        for (String c : new String[]{"world.level.block.Blocks", "world.item.Items", "world.entity.EntityType", "world.effect.MobEffects",
                "world.item.enchantment.Enchantments", "world.item.alchemy.Potions", "sounds.SoundEvents"}) {
            try { Class.forName("net.minecraft." + c); } catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
        }
    }

    private static <T> MappedRegistry<T> add(MappedRegistry<T> r) { ALL.put(r.key(), r); return r; }

    public static Registry<?> byKey(ResourceKey<?> key) { return ALL.get(key); }
    public static Iterable<MappedRegistry<?>> all() { return ALL.values(); }
}
