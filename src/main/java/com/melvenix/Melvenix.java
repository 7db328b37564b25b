/*
 * Mod entry point that wires everything up at construction time. The constructor hands the block,
 * item, entity, menu, sound and effect registries to the mod event bus, along with the static
 * attributes listener. It then starts networking, compat detection and guild config, registers a
 * common config spec, and builds the quest registry. Finally it puts this instance and six handler
 * objects on the Forge event bus. Once that is done, the two annotated instance methods rebuild
 * the quest registry when the server is about to start and add the command trees.
 */
package com.melvenix;

import com.melvenix.command.MelvenixCommands;
import com.melvenix.command.PlayerGuildCommands;
import com.melvenix.compat.CompatManager;
import com.melvenix.event.DemonKingWorldEvents;
import com.melvenix.event.GuildEvents;
import com.melvenix.event.GuildNameplates;
import com.melvenix.event.UniqueItemEvents;
import com.melvenix.guild.DarkPointConfig;
import com.melvenix.guild.GuildConfig;
import com.melvenix.network.GuildNetwork;
import com.melvenix.protection.GuildProtectionEvents;
import com.melvenix.quest.QuestRegistry;
import com.melvenix.registry.ModBlocks;
import com.melvenix.registry.ModEffects;
import com.melvenix.registry.ModEntities;
import com.melvenix.registry.ModItems;
import com.melvenix.registry.ModMenus;
import com.melvenix.registry.ModSounds;
import com.melvenix.world.VillageGuildInjector;
import com.mojang.logging.LogUtils;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(Melvenix.MODID)
public final class Melvenix {
    public static final String MODID = "melvenix";
    public static final Logger LOGGER = LogUtils.getLogger();

    public Melvenix() {
        // Registries and the attribute listener go on this mod bus; gameplay handlers go on
        // MinecraftForge.EVENT_BUS below.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModBlocks.register(modBus);
        ModItems.register(modBus);
        ModEntities.register(modBus);
        ModMenus.register(modBus);
        ModSounds.register(modBus);
        ModEffects.register(modBus);
        // EntityAttributeCreationEvent is posted on the mod bus, so the listener must be added
        // here rather than to the Forge bus.
        modBus.addListener(Melvenix::attributes);

        GuildNetwork.init();
        CompatManager.detect();
        GuildConfig.load();

        ModLoadingContext.get()
                .registerConfig(ModConfig.Type.COMMON,
                        DarkPointConfig.SPEC);

        // First build at construction; rebuildQuestRegistry builds it again at
        // ServerAboutToStartEvent, so the contents reflect that later point.
        QuestRegistry.bootstrap();

        // Registering this instance activates the two @SubscribeEvent methods; attributes is
        // static and unannotated, so it is reached only through the addListener call on the mod
        // bus.
        MinecraftForge.EVENT_BUS.register(this);
        MinecraftForge.EVENT_BUS.register(new GuildEvents());
        MinecraftForge.EVENT_BUS.register(new GuildNameplates());
        MinecraftForge.EVENT_BUS.register(new GuildProtectionEvents());
        MinecraftForge.EVENT_BUS.register(new UniqueItemEvents());
        MinecraftForge.EVENT_BUS.register(new VillageGuildInjector());
        MinecraftForge.EVENT_BUS.register(new DemonKingWorldEvents());

        // The compat flags are set by CompatManager.detect() above, so this log must come after
        // it.
        LOGGER.info("Melvenix loaded. Skill compatibility: Skillbound={}, Reskillable={}",
                CompatManager.hasSkillbound(), CompatManager.hasReskillable());
    }

    @SubscribeEvent
    public void rebuildQuestRegistry(ServerAboutToStartEvent e) {
        QuestRegistry.bootstrap();
        // The count is taken after the second bootstrap, so it shows the rebuilt size.
        LOGGER.info("Melvenix contract registry rebuilt after mod registries finished loading: {} contracts",
                QuestRegistry.all().size());
    }

    @SubscribeEvent
    public void registerCommands(RegisterCommandsEvent e) {
        // Both command sets go into the same dispatcher each time the event fires.
        MelvenixCommands.register(e.getDispatcher());
        PlayerGuildCommands.register(e.getDispatcher());
    }

    public static void attributes(EntityAttributeCreationEvent e) {
        // Both entity types get an identical set: Attributes.f_22276_ at 20.0 and
        // Attributes.f_22279_ at 0.0.
        e.put(ModEntities.RECEPTIONIST.get(), Mob.m_21552_().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22279_, 0.0).m_22265_());
        e.put(ModEntities.ARMORER.get(), Mob.m_21552_().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22279_, 0.0).m_22265_());
    }
}
