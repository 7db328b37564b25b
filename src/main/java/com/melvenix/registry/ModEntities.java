/*
 * Registers the receptionist and armorer entity types, each built from its constructor when the
 * mod bus fires registration.
 */
package com.melvenix.registry;

import com.melvenix.entity.ArmorerEntity;
import com.melvenix.entity.ReceptionistEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Entity types for the "melvenix" namespace. Both are creatures with the same hitbox, 0.6 wide
 * and 1.8 tall.
 */
public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "melvenix");

    /**
     * The build call takes the same string as the registry path, so the two must be renamed
     * together.
     */
    public static final RegistryObject<EntityType<ReceptionistEntity>> RECEPTIONIST =
            ENTITIES.register("receptionist", () -> EntityType.Builder.m_20704_(ReceptionistEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.60F, 1.80F).m_20702_(10).m_20712_("receptionist"));

    public static final RegistryObject<EntityType<ArmorerEntity>> ARMORER =
            ENTITIES.register("armorer", () -> EntityType.Builder.m_20704_(ArmorerEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.60F, 1.80F).m_20702_(10).m_20712_("armorer"));

    private ModEntities() {}
    /**
     * Must be attached to the mod bus; otherwise get() on these objects fails because nothing was
     * registered.
     */
    public static void register(IEventBus bus) { ENTITIES.register(bus); }
}
