/*
 * Builds and holds the static catalogue of guild contracts, keyed by id and kept in the order they
 * were accepted. bootstrap() empties the catalogue and creates each contract through a small
 * factory that fixes its QuestType. It passes each one to add(), either directly or only after
 * addIfEntity or addIfItem confirms that the contract's target is registered. add() runs each
 * definition through GuildConfig.apply, merges attack and defense into one combat value for
 * combat-type contracts, and stores the contract only if its reward item is in the Forge item
 * registry. get() and all() read the shared map, so entries registered after bootstrap() runs are
 * never seen.
 */
package com.melvenix.quest;

import com.melvenix.Melvenix;
import com.melvenix.guild.GuildConfig;
import com.melvenix.guild.GuildRank;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class QuestRegistry {
    /**
     * Maps a namespaced contract id such as "melvenix:first_hunt" to its definition. A
     * LinkedHashMap keeps insertion order, so all() lists contracts in the order bootstrap()
     * accepted them: the vanilla rank sections, then the conditional contracts, crafts, farming,
     * events and promotions. Putting an id that is already present replaces its value but keeps
     * its original position. Only add() writes here, and add() is reached only from bootstrap().
     */
    private static final LinkedHashMap<String, QuestDefinition> QUESTS = new LinkedHashMap<>();

    /**
     * Private so the class is used only through its static methods.
     */
    private QuestRegistry() {
    }

    public static void bootstrap() {
        // Clearing first makes a second call rebuild the catalogue instead of layering onto it.
        // Without the clear, every id would trigger the duplicate warning in add(), and contracts
        // whose target or reward no longer resolves would stay from the earlier run.
        QUESTS.clear();

        // Rango F.
        add(kill("melvenix:first_hunt", "Primera Cacería", "Limpia los caminos de zombis.", GuildRank.F, "minecraft:zombie", 10, 25, 100, "minecraft:bread", 4, Map.of()));
        // Each call is positional: id, title, description, rank, target, amount, reputation,
        // experience, reward item, reward count, skill map. Read that way, skeleton_problem is a
        // rank F KILL contract for 12 "minecraft:skeleton", worth 35 reputation, 150 experience
        // and 24 arrows. Map.of() gives it no skill values.
        add(kill("melvenix:skeleton_problem", "Huesos en el Camino", "Reduce la amenaza de esqueletos.", GuildRank.F, "minecraft:skeleton", 12, 35, 150, "minecraft:arrow", 24, Map.of()));
        // Plain add() does not check the target. A contract like this one is dropped only if its
        // reward item, here string, fails the registry check in add().
        add(kill("melvenix:spider_cleanup", "Ocho Patas", "Limpia los alrededores de arañas.", GuildRank.F, "minecraft:spider", 10, 30, 125, "minecraft:string", 12, Map.of()));
        // For DELIVERY the target is an item id rather than an entity id. Here the contract asks
        // for 16 iron ingots and pays 2 emeralds.
        add(delivery("melvenix:iron_supplies", "Suministros del Gremio", "Entrega hierro para reparar equipo.", GuildRank.F, "minecraft:iron_ingot", 16, 40, 175, "minecraft:emerald", 2, Map.of()));
        // The reward of one contract can be the target of another. Coal pays iron ingots, and
        // iron_supplies asks for iron ingots.
        add(delivery("melvenix:coal_stock", "Carbón para la Forja", "Entrega combustible para la herrería.", GuildRank.F, "minecraft:coal", 24, 30, 125, "minecraft:iron_ingot", 4, Map.of()));
        add(delivery("melvenix:food_stock", "Despensa del Gremio", "Entrega comida para los aventureros.", GuildRank.F, "minecraft:bread", 16, 25, 100, "minecraft:emerald", 2, Map.of()));

        // Rango E.
        add(kill("melvenix:husk_patrol", "Patrulla del Desierto", "Elimina husks que bloquean las rutas.", GuildRank.E, "minecraft:husk", 14, 60, 240, "minecraft:gold_ingot", 3, Map.of()));
        // The rank passed per call sets the contract's rank. The comment headers only group the
        // calls for reading.
        add(kill("melvenix:drowned_patrol", "Costa Insegura", "Limpia la costa de ahogados.", GuildRank.E, "minecraft:drowned", 14, 65, 250, "minecraft:prismarine_shard", 8, Map.of()));
        // Map.of("attack", 5) has attack but no defense, so the merge in add() is skipped and the
        // entry stays "attack". The merge needs both keys.
        add(kill("melvenix:cave_spiders", "Mina Infestada", "Elimina arañas de cueva.", GuildRank.E, "minecraft:cave_spider", 12, 70, 275, "minecraft:emerald", 4, Map.of("attack", 5)));
        add(delivery("melvenix:healing_stock", "Reserva de Curación", "Reúne ingredientes para los sanadores.", GuildRank.E, "minecraft:glistering_melon_slice", 8, 65, 250, "minecraft:emerald", 4, Map.of()));
        // DELIVERY contracts never go through the combat merge, whatever keys they carry, so
        // "mining" passes through as given.
        add(delivery("melvenix:gold_order", "Pedido Dorado", "Entrega lingotes de oro.", GuildRank.E, "minecraft:gold_ingot", 12, 70, 275, "minecraft:experience_bottle", 6, Map.of("mining", 5)));
        add(delivery("melvenix:lapis_order", "Tinta de Encantamiento", "Entrega lapislázuli para los encantadores.", GuildRank.E, "minecraft:lapis_lazuli", 24, 60, 240, "minecraft:emerald", 4, Map.of("mining", 5)));

        // Rango D.
        add(kill("melvenix:enderman_contract", "Contrato del Vacío", "Caza Endermen para los investigadores.", GuildRank.D, "minecraft:enderman", 8, 100, 375, "minecraft:ender_pearl", 4, Map.of("attack", 10)));
        // witch_hunt has defense only, so like cave_spiders it keeps its single key unchanged.
        add(kill("melvenix:witch_hunt", "Cacería de Brujas", "Acaba con las brujas de los pantanos.", GuildRank.D, "minecraft:witch", 10, 115, 425, "minecraft:emerald", 6, Map.of("defense", 10)));
        // An empty skill map is allowed. The merge condition fails on the missing keys, and add()
        // stores the map as configured.
        add(kill("melvenix:slime_cleanup", "Limpieza Pegajosa", "Reduce la población de slimes.", GuildRank.D, "minecraft:slime", 18, 105, 390, "minecraft:slime_ball", 16, Map.of()));
        // attack 9 alone is kept as "attack". Compare vindicator_contract below, where both keys
        // trigger the merge.
        add(kill("melvenix:piglin_patrol", "Mercenarios del Nether", "Reduce una patrulla de piglins.", GuildRank.D, "minecraft:piglin", 16, 120, 450, "minecraft:gold_ingot", 8, Map.of("attack", 9)));
        add(delivery("melvenix:redstone_order", "Pedido de Redstone", "Entrega redstone para mecanismos del gremio.", GuildRank.D, "minecraft:redstone", 32, 95, 360, "minecraft:emerald", 5, Map.of("mining", 8)));
        add(delivery("melvenix:quartz_order", "Cristales del Nether", "Entrega cuarzo del Nether.", GuildRank.D, "minecraft:quartz", 24, 110, 410, "minecraft:experience_bottle", 8, Map.of("mining", 8)));

        // Rango C.
        add(kill("melvenix:creeper_control", "Control Explosivo", "Elimina Creepers antes de que alcancen poblados.", GuildRank.C, "minecraft:creeper", 25, 150, 550, "minecraft:gunpowder", 32, Map.of("defense", 12)));
        // pillager_patrol also targets "minecraft:pillager", the same as promotion_c. Contracts
        // may share a target as long as their ids differ.
        add(kill("melvenix:pillager_patrol", "Patrulla Hostil", "Desmantela una patrulla de saqueadores.", GuildRank.C, "minecraft:pillager", 20, 180, 650, "minecraft:emerald", 9, Map.of("attack", 15)));
        // attack 13 and defense 12 both present on a KILL contract: add() removes both and stores
        // combat = max(13, 12) = 13. This assumes GuildConfig.apply leaves the map as given.
        add(kill("melvenix:vindicator_contract", "Hachas del Mal Augurio", "Elimina vindicadores.", GuildRank.C, "minecraft:vindicator", 12, 190, 675, "minecraft:emerald", 10, Map.of("attack", 13, "defense", 12)));
        // defense 13 alone does not meet the merge condition, so it stays "defense".
        add(kill("melvenix:guardian_patrol", "Guardianes del Mar", "Elimina guardianes oceánicos.", GuildRank.C, "minecraft:guardian", 16, 200, 700, "minecraft:prismarine_crystals", 12, Map.of("defense", 13)));
        // diamond_requisition pays emeralds for diamonds. diamond_research further down is a
        // separate id with the same target item, so both are kept.
        add(delivery("melvenix:diamond_requisition", "Requisición de Diamantes", "El gremio necesita material de alto nivel.", GuildRank.C, "minecraft:diamond", 6, 160, 575, "minecraft:emerald", 10, Map.of("mining", 12)));
        add(delivery("melvenix:ender_supply", "Reserva del Vacío", "Entrega perlas de Ender.", GuildRank.C, "minecraft:ender_pearl", 10, 170, 600, "minecraft:experience_bottle", 12, Map.of()));
        // addIfEntity keeps this boss contract only when its target entity type is in the Forge
        // registry. A missing target drops the contract without a log line, whereas a missing
        // reward item is logged by add().
        addIfEntity(boss("melvenix:wroughtnaut", "El Caballero de Hierro", "Derrota al Ferrous Wroughtnaut.", GuildRank.C, "mowziesmobs:ferrous_wroughtnaut", 1, 350, 1200, "minecraft:emerald", 14, Map.of("attack", 15, "defense", 15)));

        // Rango B.
        add(kill("melvenix:wither_skeletons", "Fortaleza Maldita", "Caza guardianes de las fortalezas del Nether.", GuildRank.B, "minecraft:wither_skeleton", 20, 280, 900, "minecraft:netherite_scrap", 1, Map.of("attack", 18, "defense", 16)));
        // attack 18 alone stays "attack". Only the combination of attack and defense is merged.
        add(kill("melvenix:blaze_contract", "Fuego de Fortaleza", "Caza Blazes del Nether.", GuildRank.B, "minecraft:blaze", 18, 290, 925, "minecraft:blaze_rod", 12, Map.of("attack", 18)));
        // boss() with amount 2: BOSS is one of the merged types, so attack 18 and defense 16
        // become combat 18.
        add(boss("melvenix:ravager_hunt", "Bestia de Asedio", "Abate Ravagers para romper un asedio.", GuildRank.B, "minecraft:ravager", 2, 330, 1050, "minecraft:totem_of_undying", 1, Map.of("attack", 18, "defense", 16)));
        // evoker_contract: attack 19 and defense 17 merge to combat 19.
        add(kill("melvenix:evoker_contract", "Invocadores de la Mansión", "Elimina Evokers.", GuildRank.B, "minecraft:evoker", 4, 340, 1100, "minecraft:emerald", 16, Map.of("attack", 19, "defense", 17)));
        // The target and reward are distinct items, and both must resolve. The target is not
        // checked here, but the reward is checked in add().
        add(delivery("melvenix:ancient_debris", "Suministro Ancestral", "Entrega escombros ancestrales al gremio.", GuildRank.B, "minecraft:ancient_debris", 4, 350, 1150, "minecraft:netherite_scrap", 2, Map.of("mining", 18)));
        // No skills and no target check. The contract is kept whenever experience_bottle resolves
        // as an item.
        add(delivery("melvenix:echo_stock", "Ecos de las Profundidades", "Entrega fragmentos de eco.", GuildRank.B, "minecraft:echo_shard", 6, 360, 1200, "minecraft:experience_bottle", 18, Map.of()));

        // Rango A.
        add(boss("melvenix:elder_guardian", "Templo Sumergido", "Derrota un Elder Guardian.", GuildRank.A, "minecraft:elder_guardian", 1, 675, 2000, "minecraft:heart_of_the_sea", 1, Map.of("attack", 24, "defense", 22)));
        // Equal values merge to the shared value: attack 25, defense 25 → combat 25.
        add(boss("melvenix:warden_contract", "Silencio en las Profundidades", "Sobrevive y derrota al Warden.", GuildRank.A, "minecraft:warden", 1, 750, 2200, "minecraft:netherite_ingot", 1, Map.of("attack", 25, "defense", 25)));
        // wither_contract and wither_purge share the target "minecraft:wither". They differ in id,
        // rank, amount and rewards.
        add(boss("melvenix:wither_contract", "La Tormenta Marchita", "Derrota al Wither.", GuildRank.A, "minecraft:wither", 1, 900, 2700, "minecraft:nether_star", 1, Map.of("attack", 25, "defense", 25)));
        // A DELIVERY contract with a mining skill. It keeps "mining" because merging only applies
        // to KILL, BOSS and EVENT.
        add(delivery("melvenix:netherite_requisition", "Arsenal de Élite", "Entrega lingotes de Netherite.", GuildRank.A, "minecraft:netherite_ingot", 2, 600, 1800, "minecraft:diamond", 8, Map.of("mining", 24)));
        // A rank A boss behind the entity check. With attack 25 and defense 25 it ends as combat
        // 25 when kept.
        addIfEntity(boss("melvenix:netherite_monstrosity", "Monstruosidad del Nether", "Derrota a la Netherite Monstrosity.", GuildRank.A, "cataclysm:netherite_monstrosity", 1, 850, 2800, "minecraft:netherite_scrap", 4, Map.of("attack", 25, "defense", 25)));

        // Rango S.
        add(boss("melvenix:dragon_contract", "El Fin", "Derrota al Dragón del End.", GuildRank.S, "minecraft:ender_dragon", 1, 1500, 5000, "minecraft:dragon_breath", 16, Map.of("attack", 30, "defense", 30)));
        // warden_purge reuses the target of warden_contract with amount 2 and larger rewards.
        // Because the ids differ, both entries coexist in the map.
        add(boss("melvenix:warden_purge", "La Oscuridad Responde", "Derrota dos Wardens en un contrato legendario.", GuildRank.S, "minecraft:warden", 2, 1700, 5500, "minecraft:netherite_ingot", 2, Map.of("attack", 32, "defense", 32)));
        add(boss("melvenix:wither_purge", "Tormenta Doble", "Derrota dos Withers.", GuildRank.S, "minecraft:wither", 2, 1800, 6000, "minecraft:nether_star", 2, Map.of("attack", 32, "defense", 32)));
        // Same target as cataclysm_ignis_legend further down. Each is checked and kept
        // independently.
        addIfEntity(boss("melvenix:ignis", "El Incinerador", "Derrota a Ignis.", GuildRank.S, "cataclysm:ignis", 1, 1400, 4500, "minecraft:netherite_ingot", 2, Map.of("attack", 30, "defense", 30)));


        // Contratos de mods. Los de criaturas solo se añaden si la entidad está
        // registrada; los de fabricación y entrega, si el ítem objetivo existe.
        addIfEntity(kill("melvenix:bic_decaying", "Muertos que no Descansan", "Caza Decaying Zombies de Born in Chaos.", GuildRank.F, "born_in_chaos_v1:decaying_zombie", 8, 30, 120, "minecraft:iron_ingot", 3, Map.of("combat", 2)));
        // These contracts pass "combat" directly. With no attack or defense key the merge does
        // nothing, and the value is stored as given.
        addIfEntity(kill("melvenix:bic_baby_spiders", "Nido Corrupto", "Elimina Baby Spiders de Born in Chaos.", GuildRank.F, "born_in_chaos_v1:baby_spider", 10, 30, 120, "minecraft:string", 12, Map.of("combat", 2)));
        // Each addIfEntity call parses its own target, so one missing entity drops only that
        // contract.
        addIfEntity(kill("melvenix:bic_bone_imps", "Huesos Inquietos", "Limpia Bone Imps de los caminos.", GuildRank.F, "born_in_chaos_v1:bone_imp", 8, 35, 130, "minecraft:bone", 16, Map.of("combat", 3)));
        addIfEntity(kill("melvenix:bic_zombie_lumberjack", "Leñadores Perdidos", "Elimina Zombie Lumberjacks.", GuildRank.F, "born_in_chaos_v1:zombie_lumberjack", 6, 40, 145, "minecraft:iron_axe", 1, Map.of("combat", 3)));
        addIfEntity(kill("melvenix:bic_corpse_maggot", "Plaga de Cadáveres", "Acaba con Corpse Maggots.", GuildRank.F, "born_in_chaos_v1:maggot", 12, 30, 115, "minecraft:rotten_flesh", 16, Map.of("combat", 2)));
        // Target and reward namespaces are checked separately. The target by addIfEntity, then the
        // reward by add().
        addIfEntity(kill("melvenix:blue_frost_spirit", "Frío Errante", "Caza Frost Spirits de Blue Skies.", GuildRank.F, "blue_skies:frost_spirit", 6, 40, 150, "minecraft:snowball", 16, Map.of("combat", 4)));
        addIfEntity(kill("melvenix:blue_shrumpty", "Hongos Hostiles", "Elimina Shrumpties de Blue Skies.", GuildRank.F, "blue_skies:shrumpty", 8, 40, 150, "minecraft:brown_mushroom", 8, Map.of("combat", 4)));
        // addIfItem on a vanilla item: the target check still runs and is expected to pass in a
        // standard game. The contract then goes through add() like any other.
        addIfItem(delivery("melvenix:iron_mod_supply", "Hierro para Aventureros", "Entrega hierro para equipo de expedición.", GuildRank.F, "minecraft:iron_ingot", 20, 40, 150, "minecraft:emerald", 3, Map.of("mining", 4)));
        addIfItem(delivery("melvenix:redstone_scout_kit", "Polvo para Detectores", "Entrega redstone para instrumental del gremio.", GuildRank.F, "minecraft:redstone", 24, 40, 150, "minecraft:experience_bottle", 4, Map.of("mining", 5)));
        // Same target as vanilla_wheat_harvest further down but under a different id. The two
        // contracts coexist rather than replacing each other.
        addIfItem(delivery("melvenix:food_field_kit", "Raciones de Expedición", "Entrega trigo para las expediciones.", GuildRank.F, "minecraft:wheat", 32, 35, 130, "minecraft:emerald", 3, Map.of("farming", 4)));

        // Iteration order follows call order, not rank. These rank E contracts come after the rank
        // S vanilla bosses in all().
        addIfEntity(kill("melvenix:bic_bloody_gadfly", "Moscas de Sangre", "Elimina Bloody Gadflies.", GuildRank.E, "born_in_chaos_v1:bloody_gadfly", 10, 65, 250, "minecraft:emerald", 4, Map.of("combat", 7)));
        addIfEntity(kill("melvenix:bic_skeleton_demoman", "Demoliciones No Autorizadas", "Caza Skeleton Demomen.", GuildRank.E, "born_in_chaos_v1:skeleton_demoman", 8, 70, 270, "minecraft:gunpowder", 12, Map.of("combat", 8)));
        addIfEntity(kill("melvenix:bic_phantom_creeper", "Explosiones Fantasma", "Elimina Phantom Creepers.", GuildRank.E, "born_in_chaos_v1:phantom_creeper", 8, 75, 280, "minecraft:gunpowder", 16, Map.of("combat", 8)));
        addIfEntity(kill("melvenix:bic_zombie_bruiser", "Brutos de la Noche", "Derrota Zombie Bruisers.", GuildRank.E, "born_in_chaos_v1:zombie_bruiser", 6, 80, 300, "minecraft:iron_ingot", 6, Map.of("combat", 9)));
        addIfEntity(kill("melvenix:blue_venom_spider", "Veneno Celeste", "Caza Venom Spiders de Blue Skies.", GuildRank.E, "blue_skies:venom_spider", 8, 75, 285, "minecraft:spider_eye", 12, Map.of("combat", 8)));
        // Reward 4 emeralds, combat 7. The value is stored unchanged because combat is passed
        // directly.
        addIfEntity(kill("melvenix:blue_nyctofly", "Alas en la Oscuridad", "Reduce la población de Nyctoflies.", GuildRank.E, "blue_skies:nyctofly", 8, 70, 270, "minecraft:emerald", 4, Map.of("combat", 7)));
        addIfEntity(kill("melvenix:blue_emberback", "Espaldas Ardientes", "Caza Emberbacks.", GuildRank.E, "blue_skies:emberback", 6, 80, 300, "minecraft:blaze_powder", 4, Map.of("combat", 9)));
        // DELIVERY with "mining": not merged, and no registry check beyond the vanilla target and
        // reward.
        addIfItem(delivery("melvenix:gold_for_spellwork", "Oro para Catalizadores", "Entrega oro para trabajos arcanos.", GuildRank.E, "minecraft:gold_ingot", 16, 70, 270, "minecraft:experience_bottle", 7, Map.of("mining", 8)));
        addIfItem(delivery("melvenix:lapis_for_mages", "Reserva Arcana", "Entrega lapislázuli para los magos.", GuildRank.E, "minecraft:lapis_lazuli", 32, 65, 250, "minecraft:emerald", 5, Map.of("mining", 7)));
        // The "gathering" key passes through add() unchanged. It is not part of the combat merge.
        addIfItem(delivery("melvenix:leather_field_supplies", "Equipo de Campo", "Entrega cuero para bolsas y equipo.", GuildRank.E, "minecraft:leather", 20, 60, 240, "minecraft:emerald", 5, Map.of("gathering", 6)));

        // Rank D kill contracts behind entity checks. Their rewards are vanilla items, so in
        // practice only the target decides whether they are kept.
        addIfEntity(kill("melvenix:bic_dread_hound", "Sabuesos del Terror", "Caza Dread Hounds.", GuildRank.D, "born_in_chaos_v1:dread_hound", 8, 115, 430, "minecraft:emerald", 7, Map.of("combat", 12)));
        addIfEntity(kill("melvenix:bic_bonescaller", "Llamada de los Huesos", "Elimina Bonescallers.", GuildRank.D, "born_in_chaos_v1:bonescaller", 6, 125, 460, "minecraft:bone", 24, Map.of("combat", 13)));
        addIfEntity(kill("melvenix:bic_skeleton_thrasher", "Quebrantahuesos", "Derrota Skeleton Thrashers.", GuildRank.D, "born_in_chaos_v1:skeleton_thrasher", 6, 130, 480, "minecraft:emerald", 8, Map.of("combat", 14)));
        addIfEntity(kill("melvenix:blue_polargeist", "Ecos Helados", "Caza Polargeists de Blue Skies.", GuildRank.D, "blue_skies:polargeist", 8, 120, 450, "minecraft:packed_ice", 8, Map.of("combat", 12)));
        // Amount 5 of the target entity, combat 14.
        addIfEntity(kill("melvenix:blue_crogre", "Gigantes Celestes", "Derrota Crogres.", GuildRank.D, "blue_skies:crogre", 5, 135, 500, "minecraft:emerald", 8, Map.of("combat", 14)));
        addIfEntity(kill("melvenix:blue_shade_monitor", "Vigilantes de Sombra", "Elimina Shade Monitors.", GuildRank.D, "blue_skies:shade_monitor", 6, 130, 480, "minecraft:ender_pearl", 4, Map.of("combat", 13)));
        addIfEntity(kill("melvenix:blue_infested_swarmer", "Enjambre Infestado", "Elimina Infested Swarmers.", GuildRank.D, "blue_skies:infested_swarmer", 12, 110, 420, "minecraft:emerald", 7, Map.of("combat", 11)));
        // Same target item as diamond_requisition with a different rank and payout. Both stay as
        // separate ids.
        addIfItem(delivery("melvenix:diamond_research", "Muestras de Diamante", "Entrega diamantes para investigación del gremio.", GuildRank.D, "minecraft:diamond", 5, 125, 460, "minecraft:experience_bottle", 10, Map.of("mining", 14)));
        addIfItem(delivery("melvenix:quartz_arcane", "Cuarzo para Runas", "Entrega cuarzo para experimentos mágicos.", GuildRank.D, "minecraft:quartz", 32, 110, 420, "minecraft:emerald", 7, Map.of("mining", 12)));
        // Amethyst shards also appear as the target of vanilla_amethyst and as a reward further
        // up. The same id can play either role.
        addIfItem(delivery("melvenix:amethyst_arcane", "Resonancia de Amatista", "Entrega fragmentos de amatista.", GuildRank.D, "minecraft:amethyst_shard", 24, 115, 430, "minecraft:experience_bottle", 8, Map.of("mining", 13)));

        // Rank C kill contracts from other namespaces. Each needs its own entity registered.
        addIfEntity(kill("melvenix:legend_ambusher", "Emboscada Legendaria", "Caza Ambushers de Legendary Monsters.", GuildRank.C, "legendary_monsters:ambusher", 5, 190, 700, "minecraft:emerald", 11, Map.of("combat", 17)));
        addIfEntity(kill("melvenix:legend_spiky_bug", "Gusanos Acorazados", "Elimina Spiky Worms.", GuildRank.C, "legendary_monsters:spiky_bug", 6, 190, 700, "minecraft:iron_ingot", 12, Map.of("combat", 17)));
        addIfEntity(kill("melvenix:legend_mossy_golem", "Guardianes Musgosos", "Derrota Mossy Golems.", GuildRank.C, "legendary_monsters:mossy_golem", 4, 210, 760, "minecraft:emerald", 12, Map.of("combat", 18)));
        // Reward 16 prismarine shards, combat 16. It is kept only with the target entity present.
        addIfEntity(kill("melvenix:aqua_anglerfish", "Luces Bajo el Hielo", "Caza Anglerfish de Aquamirae.", GuildRank.C, "aquamirae:anglerfish", 8, 185, 680, "minecraft:prismarine_shard", 16, Map.of("combat", 16)));
        addIfEntity(kill("melvenix:aqua_eel", "Descarga Abisal", "Elimina Eels de Aquamirae.", GuildRank.C, "aquamirae:eel", 8, 190, 700, "minecraft:emerald", 11, Map.of("combat", 17)));
        addIfEntity(kill("melvenix:aqua_tortured_soul", "Almas del Mar Muerto", "Libera Tortured Souls.", GuildRank.C, "aquamirae:tortured_soul", 6, 215, 780, "minecraft:experience_bottle", 12, Map.of("combat", 19)));
        addIfEntity(kill("melvenix:blue_artificial_golem", "Máquinas Fuera de Control", "Derrota Artificial Golems.", GuildRank.C, "blue_skies:artificial_golem", 4, 220, 800, "minecraft:emerald", 12, Map.of("combat", 20)));
        addIfEntity(kill("melvenix:blue_starlit_crusher", "Trituradores Estelares", "Caza Starlit Crushers.", GuildRank.C, "blue_skies:starlit_crusher", 5, 215, 780, "minecraft:diamond", 2, Map.of("combat", 19)));
        // The emerald here is the target, where elsewhere it is the reward. The contract pays 3
        // diamonds.
        addIfItem(delivery("melvenix:emerald_trade_stock", "Reserva de Comercio", "Entrega esmeraldas para contratos externos.", GuildRank.C, "minecraft:emerald", 18, 175, 650, "minecraft:diamond", 3, Map.of("mining", 16)));
        addIfItem(delivery("melvenix:echo_research_c", "Primeros Ecos", "Entrega fragmentos de eco para investigación.", GuildRank.C, "minecraft:echo_shard", 4, 200, 725, "minecraft:experience_bottle", 14, Map.of("gathering", 18)));

        // Boss contracts with amount 1 and a combat-only map. These skip the merge and keep combat
        // as given.
        addIfEntity(boss("melvenix:legend_skeletosaurus", "Huesos Prehistóricos", "Derrota al Skeletosaurus.", GuildRank.B, "legendary_monsters:skeletosaurus", 1, 360, 1200, "minecraft:diamond", 4, Map.of("combat", 22)));
        addIfEntity(boss("melvenix:legend_frostbitten_golem", "Titán Congelado", "Derrota al Frostbitten Golem.", GuildRank.B, "legendary_monsters:frostbitten_golem", 1, 380, 1250, "minecraft:packed_ice", 32, Map.of("combat", 23)));
        addIfEntity(boss("melvenix:legend_haunted_knight", "Caballero Embrujado", "Derrota al Haunted Knight.", GuildRank.B, "legendary_monsters:haunted_knight", 1, 390, 1300, "minecraft:emerald", 18, Map.of("combat", 24)));
        addIfEntity(boss("melvenix:legend_dune_sentinel", "Centinela de las Dunas", "Derrota al Dune Sentinel.", GuildRank.B, "legendary_monsters:dune_sentinel", 1, 400, 1325, "minecraft:gold_ingot", 16, Map.of("combat", 25)));
        // Reward heart_of_the_sea 1. It must pass the registry check in add(), like every reward.
        addIfEntity(boss("melvenix:aqua_maw", "Fauces del Abismo", "Derrota a Maw de Aquamirae.", GuildRank.B, "aquamirae:maw", 1, 380, 1275, "minecraft:heart_of_the_sea", 1, Map.of("combat", 23)));
        addIfEntity(boss("melvenix:aqua_maze_mother", "Madre del Laberinto", "Derrota a Mother of the Maze.", GuildRank.B, "aquamirae:maze_mother", 1, 410, 1375, "minecraft:diamond", 5, Map.of("combat", 25)));
        // kill() rather than boss() here, so the type is KILL with amount 6. The merge rule treats
        // KILL and BOSS alike.
        addIfEntity(kill("melvenix:cataclysm_deepling_brute", "Brutos Abisales", "Elimina Deepling Brutes.", GuildRank.B, "cataclysm:deepling_brute", 6, 350, 1150, "minecraft:prismarine_crystals", 16, Map.of("combat", 21)));
        addIfEntity(kill("melvenix:cataclysm_ignited_revenant", "Revenants Ignitados", "Caza Ignited Revenants.", GuildRank.B, "cataclysm:ignited_revenant", 5, 390, 1300, "minecraft:blaze_rod", 16, Map.of("combat", 24)));
        // addIfItem on netherite scrap, then add() checks the diamond reward.
        addIfItem(delivery("melvenix:netherite_scrap_supply", "Metal de Alto Riesgo", "Entrega fragmentos de Netherite.", GuildRank.B, "minecraft:netherite_scrap", 3, 370, 1225, "minecraft:diamond", 5, Map.of("mining", 23)));
        // The "gathering" skill is kept unchanged.
        addIfItem(delivery("melvenix:sculk_research", "Muestras del Deep Dark", "Entrega catalizadores de sculk.", GuildRank.B, "minecraft:sculk_catalyst", 3, 360, 1200, "minecraft:experience_bottle", 20, Map.of("gathering", 22)));

        // Rank A boss contracts; every one in this block passes "combat" directly.
        addIfEntity(boss("melvenix:legend_overgrown_colossus", "Coloso Sobrecrecido", "Derrota al Overgrown Colossus.", GuildRank.A, "legendary_monsters:overgrown_colossus", 1, 700, 2200, "minecraft:netherite_scrap", 3, Map.of("combat", 27)));
        addIfEntity(boss("melvenix:legend_withered_abomination", "Abominación Marchita", "Derrota a la Withered Abomination.", GuildRank.A, "legendary_monsters:withered_abomination", 1, 740, 2300, "minecraft:nether_star", 1, Map.of("combat", 28)));
        addIfEntity(boss("melvenix:legend_ancient_guardian", "Guardián Ancestral", "Derrota al Ancient Guardian.", GuildRank.A, "legendary_monsters:ancient_guardian", 1, 720, 2250, "minecraft:heart_of_the_sea", 1, Map.of("combat", 27)));
        // The target string is used exactly as written for the registry lookup.
        // legend_possessed_final reuses it at rank S with amount 2.
        addIfEntity(boss("melvenix:legend_possessed_paladin", "Paladín Poseído", "Derrota al Possessed Paladin.", GuildRank.A, "legendary_monsters:posessed_paladin", 1, 780, 2400, "minecraft:netherite_scrap", 3, Map.of("combat", 29)));
        addIfEntity(boss("melvenix:cataclysm_ender_guardian", "Guardián del Vacío", "Derrota al Ender Guardian.", GuildRank.A, "cataclysm:ender_guardian", 1, 800, 2500, "minecraft:ender_eye", 8, Map.of("combat", 29)));
        addIfEntity(boss("melvenix:cataclysm_harbinger", "El Heraldo", "Derrota a The Harbinger.", GuildRank.A, "cataclysm:the_harbinger", 1, 850, 2650, "minecraft:netherite_scrap", 4, Map.of("combat", 30)));
        // Same target as cataclysm_remnant_legend at rank S. The two ids are kept apart.
        addIfEntity(boss("melvenix:cataclysm_ancient_remnant", "Remanente Ancestral", "Derrota al Ancient Remnant.", GuildRank.A, "cataclysm:ancient_remnant", 1, 850, 2650, "minecraft:diamond", 8, Map.of("combat", 30)));
        addIfEntity(boss("melvenix:cataclysm_maledictus", "La Maldición Armada", "Derrota a Maledictus.", GuildRank.A, "cataclysm:maledictus", 1, 875, 2700, "minecraft:netherite_ingot", 1, Map.of("combat", 30)));
        // Same target, amount, reward and reward count as netherite_requisition, but a different
        // id, rank rewards and skill value. Both are stored.
        addIfItem(delivery("melvenix:netherite_elite_stock", "Reserva de la Élite", "Entrega lingotes de Netherite.", GuildRank.A, "minecraft:netherite_ingot", 2, 650, 2000, "minecraft:diamond", 8, Map.of("mining", 28)));
        addIfItem(delivery("melvenix:dragon_breath_research", "Aliento del End", "Entrega aliento de dragón para alquimia avanzada.", GuildRank.A, "minecraft:dragon_breath", 8, 675, 2100, "minecraft:experience_bottle", 24, Map.of("gathering", 29)));

        // Rank S bosses behind entity checks. Each has amount 1 except legend_possessed_final.
        addIfEntity(boss("melvenix:cataclysm_leviathan", "El Leviatán", "Derrota a The Leviathan.", GuildRank.S, "cataclysm:the_leviathan", 1, 1600, 5200, "minecraft:netherite_ingot", 2, Map.of("combat", 32)));
        // Same target as the rank S ignis contract above, with higher reputation and experience.
        addIfEntity(boss("melvenix:cataclysm_ignis_legend", "Ignis: Contrato Legendario", "Derrota a Ignis como aventurero de Rango S.", GuildRank.S, "cataclysm:ignis", 1, 1750, 5600, "minecraft:nether_star", 2, Map.of("combat", 33)));
        addIfEntity(boss("melvenix:cataclysm_maledictus_legend", "Maledictus: Sentencia Final", "Derrota a Maledictus en contrato legendario.", GuildRank.S, "cataclysm:maledictus", 1, 1700, 5500, "minecraft:netherite_ingot", 2, Map.of("combat", 33)));
        addIfEntity(boss("melvenix:cataclysm_remnant_legend", "Rey de las Arenas", "Derrota al Ancient Remnant en rango legendario.", GuildRank.S, "cataclysm:ancient_remnant", 1, 1800, 5800, "minecraft:nether_star", 2, Map.of("combat", 34)));
        addIfEntity(boss("melvenix:legend_warped_one", "El Deformado", "Derrota a The Warped One.", GuildRank.S, "legendary_monsters:the_warped_one", 1, 1550, 5000, "minecraft:netherite_ingot", 2, Map.of("combat", 31)));
        addIfEntity(boss("melvenix:legend_cloud_golem", "Señor de la Tormenta", "Derrota a Cumulonimbus.", GuildRank.S, "legendary_monsters:cloud_golem", 1, 1650, 5300, "minecraft:nether_star", 1, Map.of("combat", 32)));
        // Amount 2 of the same boss target as legend_possessed_paladin.
        addIfEntity(boss("melvenix:legend_possessed_final", "Juicio del Paladín", "Derrota al Possessed Paladin como leyenda.", GuildRank.S, "legendary_monsters:posessed_paladin", 2, 1850, 6000, "minecraft:netherite_ingot", 3, Map.of("combat", 35)));
        addIfEntity(boss("melvenix:aqua_cornelia", "Fantasma de Cornelia", "Derrota al Ghost of Captain Cornelia.", GuildRank.S, "aquamirae:captain_cornelia", 1, 1600, 5200, "minecraft:heart_of_the_sea", 2, Map.of("combat", 32)));
        addIfEntity(boss("melvenix:blue_arachnarch", "Reina Arácnida", "Derrota a Arachnarch de Blue Skies.", GuildRank.S, "blue_skies:arachnarch", 1, 1700, 5500, "minecraft:netherite_ingot", 2, Map.of("combat", 34)));
        // The last entity-gated contract. Everything after it uses add() or addIfItem.
        addIfEntity(boss("melvenix:bic_lord_headless", "El Señor sin Cabeza", "Derrota a Lord The Headless.", GuildRank.S, "born_in_chaos_v1:lord_the_headless", 1, 1900, 6200, "minecraft:nether_star", 2, Map.of("combat", 35)));

        // CRAFT contracts never enter the combat merge. Any attack, defense or magic key stays as
        // given, e.g. defense 4 here.
        add(craft("melvenix:craft_f_shields", "Escudos para Reclutas", "Fabrica escudos para los nuevos aventureros.", GuildRank.F, "minecraft:shield", 2, 18, 70, "minecraft:iron_ingot", 2, Map.of("defense", 4)));
        add(craft("melvenix:craft_f_pickaxes", "Herramientas de Cantera", "Fabrica picos de hierro para los mineros del gremio.", GuildRank.F, "minecraft:iron_pickaxe", 2, 20, 75, "minecraft:coal", 8, Map.of("mining", 5)));
        // Non-vanilla craft targets go through addIfItem and are dropped quietly if the item is
        // not registered.
        addIfItem(craft("melvenix:craft_e_backpack", "Equipaje del Aventurero", "Fabrica una mochila de Sophisticated Backpacks.", GuildRank.E, "sophisticatedbackpacks:backpack", 1, 40, 150, "minecraft:emerald", 2, Map.of("gathering", 8)));
        // attack 10 on a CRAFT contract stays "attack", since only KILL, BOSS and EVENT are
        // merged.
        addIfItem(craft("melvenix:craft_e_katana", "Acero del Guerrero", "Fabrica una Katana de Samurai Dynasty.", GuildRank.E, "samurai_dynasty:katana", 1, 45, 170, "minecraft:emerald", 3, Map.of("attack", 10)));
        // "magic" is only folded into combat inside the merge branch, which CRAFT never enters, so
        // it stays "magic".
        addIfItem(craft("melvenix:craft_d_spellbook", "Manual del Hechicero", "Fabrica un Copper Spell Book de Iron's Spells.", GuildRank.D, "irons_spellbooks:copper_spell_book", 1, 68, 240, "minecraft:amethyst_shard", 4, Map.of("magic", 13)));
        addIfItem(craft("melvenix:craft_d_iron_pack", "Mochila Reforzada", "Fabrica una Iron Backpack.", GuildRank.D, "sophisticatedbackpacks:iron_backpack", 1, 70, 250, "minecraft:emerald", 4, Map.of("gathering", 15)));
        addIfItem(craft("melvenix:craft_c_wakizashi", "Hoja de Reserva", "Fabrica una Wakizashi de Samurai Dynasty.", GuildRank.C, "samurai_dynasty:wakizashi", 1, 105, 360, "minecraft:diamond", 1, Map.of("attack", 18)));
        addIfItem(craft("melvenix:craft_c_arcane_ingot", "Metal Arcano", "Fabrica lingotes arcanos para los magos del gremio.", GuildRank.C, "irons_spellbooks:arcane_ingot", 3, 110, 380, "minecraft:experience_bottle", 6, Map.of("magic", 20)));
        addIfItem(craft("melvenix:craft_b_gold_pack", "Equipaje Veterano", "Fabrica una Gold Backpack.", GuildRank.B, "sophisticatedbackpacks:gold_backpack", 1, 195, 650, "minecraft:diamond", 2, Map.of("gathering", 23)));
        addIfItem(craft("melvenix:craft_b_arcane_anvil", "Yunque de los Arcanistas", "Fabrica un Arcane Anvil de Iron's Spells.", GuildRank.B, "irons_spellbooks:arcane_anvil", 1, 210, 700, "minecraft:experience_bottle", 10, Map.of("magic", 25)));
        addIfItem(craft("melvenix:craft_a_diamond_pack", "Equipaje de Élite", "Fabrica una Diamond Backpack.", GuildRank.A, "sophisticatedbackpacks:diamond_backpack", 1, 360, 1150, "minecraft:netherite_scrap", 1, Map.of("gathering", 28)));
        // defense 30 on a CRAFT stays "defense"; the merge condition fails on type alone.
        addIfItem(craft("melvenix:craft_a_samurai_armor", "Armadura del Maestro", "Fabrica una pechera de samurái de amatista.", GuildRank.A, "samurai_dynasty:amethyst_samurai_chestplate", 1, 380, 1225, "minecraft:diamond", 3, Map.of("defense", 30)));
        addIfItem(craft("melvenix:craft_s_rapier", "Arma del Archimago", "Fabrica una Amethyst Rapier de Iron's Spells.", GuildRank.S, "irons_spellbooks:amethyst_rapier", 1, 825, 2700, "minecraft:experience_bottle", 24, Map.of("magic", 33)));
        // attack 35 is kept as "attack" for the same reason.
        addIfItem(craft("melvenix:craft_s_naginata", "Arma de una Leyenda", "Fabrica una Naginata de Samurai Dynasty.", GuildRank.S, "samurai_dynasty:naginata", 1, 900, 2950, "minecraft:netherite_ingot", 1, Map.of("attack", 35)));


        // Contratos de agricultura y vida cotidiana.
        add(delivery("melvenix:vanilla_wheat_harvest", "Cosecha de Trigo", "Entrega trigo fresco para la despensa del gremio.", GuildRank.F, "minecraft:wheat", 32, 35, 140, "minecraft:emerald", 2, Map.of("farming", 2)));
        // The farming block uses plain add() with vanilla targets. Only the reward check in add()
        // can drop these.
        add(delivery("melvenix:vanilla_carrot_harvest", "Cosecha de Zanahorias", "Entrega zanahorias para abastecer a los viajeros.", GuildRank.F, "minecraft:carrot", 32, 35, 140, "minecraft:emerald", 2, Map.of("farming", 2)));
        add(delivery("melvenix:vanilla_potato_harvest", "Cosecha de Patatas", "Entrega patatas para las cocinas del gremio.", GuildRank.F, "minecraft:potato", 32, 35, 140, "minecraft:emerald", 2, Map.of("farming", 2)));
        add(delivery("melvenix:vanilla_beetroot_harvest", "Cosecha Carmesí", "Entrega remolachas recién cosechadas.", GuildRank.F, "minecraft:beetroot", 24, 35, 145, "minecraft:emerald", 2, Map.of("farming", 2)));
        add(delivery("melvenix:vanilla_pumpkin_harvest", "Temporada de Calabazas", "Reúne calabazas para las reservas del gremio.", GuildRank.E, "minecraft:pumpkin", 16, 65, 240, "minecraft:emerald", 3, Map.of("farming", 5)));
        add(delivery("melvenix:vanilla_melon_harvest", "Dulce Cosecha", "Entrega rodajas de sandía para una expedición.", GuildRank.E, "minecraft:melon_slice", 48, 65, 240, "minecraft:emerald", 3, Map.of("farming", 5)));
        // The reward here is paper rather than emeralds, so its registry check is what keeps or
        // drops the contract.
        add(delivery("melvenix:vanilla_sugar_cane", "Papel para Contratos", "Entrega caña de azúcar para fabricar documentos del gremio.", GuildRank.F, "minecraft:sugar_cane", 32, 40, 150, "minecraft:paper", 16, Map.of("gathering", 3)));
        add(delivery("melvenix:vanilla_cocoa", "Reserva de Cacao", "Entrega cacao para las provisiones de viaje.", GuildRank.E, "minecraft:cocoa_beans", 24, 70, 250, "minecraft:emerald", 3, Map.of("farming", 6)));
        add(delivery("melvenix:vanilla_sweet_berries", "Bayas del Norte", "Recolecta bayas dulces para los exploradores.", GuildRank.E, "minecraft:sweet_berries", 32, 70, 250, "minecraft:emerald", 3, Map.of("gathering", 6)));
        // Reward glowstone_dust 8 for 24 glow_berries at rank D.
        add(delivery("melvenix:vanilla_glow_berries", "Luz de las Cavernas", "Entrega bayas luminosas recuperadas de cuevas.", GuildRank.D, "minecraft:glow_berries", 24, 115, 390, "minecraft:glowstone_dust", 8, Map.of("gathering", 10)));

        // Food CRAFT contracts: amount is the number of the target item, e.g. 16 baked potatoes
        // for 2 emeralds.
        add(craft("melvenix:vanilla_baked_potatoes", "Raciones Calientes", "Prepara patatas asadas para una patrulla.", GuildRank.F, "minecraft:baked_potato", 16, 45, 170, "minecraft:emerald", 2, Map.of("farming", 3)));
        add(craft("melvenix:vanilla_bread_baker", "Pan del Gremio", "Hornea pan para los nuevos aventureros.", GuildRank.F, "minecraft:bread", 16, 45, 170, "minecraft:emerald", 2, Map.of("farming", 3)));
        add(craft("melvenix:vanilla_cooked_beef", "Banquete de Expedición", "Cocina filetes para una expedición prolongada.", GuildRank.E, "minecraft:cooked_beef", 16, 75, 270, "minecraft:emerald", 3, Map.of("farming", 6)));
        add(craft("melvenix:vanilla_cooked_chicken", "Provisiones Ligeras", "Prepara pollo cocinado para los exploradores.", GuildRank.E, "minecraft:cooked_chicken", 16, 75, 270, "minecraft:emerald", 3, Map.of("farming", 6)));
        add(craft("melvenix:vanilla_cooked_cod", "Cena del Puerto", "Cocina bacalao para los trabajadores del puerto.", GuildRank.E, "minecraft:cooked_cod", 16, 80, 285, "minecraft:emerald", 3, Map.of("farming", 6)));
        add(craft("melvenix:vanilla_cooked_salmon", "Cena del Norte", "Prepara salmón cocinado para una caravana.", GuildRank.D, "minecraft:cooked_salmon", 16, 120, 410, "minecraft:emerald", 4, Map.of("farming", 10)));
        add(craft("melvenix:vanilla_pumpkin_pie", "Pasteles del Festival", "Prepara pasteles de calabaza para el festival local.", GuildRank.D, "minecraft:pumpkin_pie", 12, 125, 420, "minecraft:emerald", 5, Map.of("farming", 10)));
        // A rank B craft that pays 8 gold ingots for 12 golden carrots.
        add(craft("melvenix:vanilla_golden_carrots", "Raciones de Élite", "Prepara zanahorias doradas para una misión de alto riesgo.", GuildRank.B, "minecraft:golden_carrot", 12, 360, 1150, "minecraft:gold_ingot", 8, Map.of("farming", 20)));

        // Two skill keys on a DELIVERY: mining 7 and magic 5 are both kept because deliveries are
        // not merged.
        add(delivery("melvenix:vanilla_lapis_supply", "Pigmento del Encantador", "Entrega lapislázuli para la mesa de encantamientos.", GuildRank.E, "minecraft:lapis_lazuli", 24, 80, 280, "minecraft:experience_bottle", 4, Map.of("mining", 7, "magic", 5)));
        // "building" and "magic" pass through unchanged.
        add(delivery("melvenix:vanilla_bookshelves", "Biblioteca Arcana", "Entrega librerías para ampliar la sala de encantamientos.", GuildRank.D, "minecraft:bookshelf", 12, 135, 450, "minecraft:experience_bottle", 6, Map.of("building", 10, "magic", 10)));
        // A CRAFT with magic 15 and mining 12: both kept, no merge.
        add(craft("melvenix:vanilla_enchanting_table", "Mesa del Arcanista", "Fabrica una mesa de encantamientos para el gremio.", GuildRank.C, "minecraft:enchanting_table", 1, 235, 760, "minecraft:experience_bottle", 12, Map.of("magic", 15, "mining", 12)));
        add(delivery("melvenix:vanilla_experience_bottles", "Reserva de Experiencia", "Entrega frascos de experiencia para los instructores.", GuildRank.B, "minecraft:experience_bottle", 16, 370, 1200, "minecraft:emerald", 10, Map.of("magic", 20)));
        // A rank D craft for one anvil, paying one diamond.
        add(craft("melvenix:vanilla_anvil", "Yunque del Maestro", "Fabrica un yunque para reparar el equipo de los aventureros.", GuildRank.D, "minecraft:anvil", 1, 145, 480, "minecraft:diamond", 1, Map.of("mining", 12, "building", 10)));

        add(delivery("melvenix:vanilla_honey_bottles", "Dulce Medicina", "Entrega miel embotellada para el botiquín del gremio.", GuildRank.E, "minecraft:honey_bottle", 12, 75, 260, "minecraft:emerald", 3, Map.of("gathering", 7)));
        add(delivery("melvenix:vanilla_leather_supply", "Cuero para Cartógrafos", "Entrega cuero para libros, mapas y equipo.", GuildRank.F, "minecraft:leather", 24, 45, 165, "minecraft:emerald", 2, Map.of("gathering", 3)));
        add(delivery("melvenix:vanilla_feather_supply", "Plumas para Flechas", "Entrega plumas para los arqueros del gremio.", GuildRank.F, "minecraft:feather", 32, 40, 155, "minecraft:arrow", 24, Map.of("gathering", 3)));
        // Rank C delivery paying one diamond for 24 prismarine shards.
        add(delivery("melvenix:vanilla_prismarine", "Material del Océano", "Recupera fragmentos de prismarina para los artesanos.", GuildRank.C, "minecraft:prismarine_shard", 24, 230, 740, "minecraft:diamond", 1, Map.of("gathering", 15)));
        add(delivery("melvenix:vanilla_quartz", "Cuarzo del Inframundo", "Entrega cuarzo del Nether para mecanismos y decoración.", GuildRank.C, "minecraft:quartz", 32, 240, 780, "minecraft:gold_ingot", 8, Map.of("mining", 16)));
        add(delivery("melvenix:vanilla_amethyst", "Cristales Resonantes", "Entrega fragmentos de amatista para investigaciones arcanas.", GuildRank.C, "minecraft:amethyst_shard", 24, 245, 800, "minecraft:experience_bottle", 10, Map.of("mining", 16, "magic", 15)));
        // A CRAFT with "building" and "gathering" keys, kept as given.
        add(craft("melvenix:vanilla_spyglass", "Ojos de Explorador", "Fabrica catalejos para los exploradores del gremio.", GuildRank.D, "minecraft:spyglass", 4, 140, 470, "minecraft:emerald", 6, Map.of("building", 11, "gathering", 10)));

        // 7 eventos progresivos del Rey Demonio.
        add(event("melvenix:demon_01_whispers", "Susurros en el Camino", "Investiga una zona donde viajeros han desaparecido. Los rumores hablan de una presencia que observa desde la oscuridad.", GuildRank.F, 55, 220, "minecraft:iron_ingot", 4, Map.of("combat", 3)));
        // event() takes no target or amount. The seven events climb one rank each from F to S, and
        // each uses "combat" only, so the merge leaves them unchanged.
        add(event("melvenix:demon_02_corruption", "Tierra Corrompida", "Rastrea la corrupción descubierta por los exploradores del Gremio y elimina la horda que la protege.", GuildRank.E, 90, 340, "minecraft:gold_ingot", 4, Map.of("combat", 7)));
        add(event("melvenix:demon_03_cult", "El Culto sin Nombre", "Los símbolos encontrados apuntan a un culto. Asalta su altar y derrota a su guardián.", GuildRank.D, 150, 520, "minecraft:ender_pearl", 3, Map.of("combat", 12)));
        add(event("melvenix:demon_04_legion", "Ecos de la Legión", "Una legión menor ha cruzado el velo. Sobrevive a sus oleadas y elimina a su comandante.", GuildRank.C, 260, 850, "minecraft:diamond", 2, Map.of("combat", 17)));
        add(event("melvenix:demon_05_generals", "Los Generales del Abismo", "La amenaza tiene un nombre: el Rey Demonio. Destruye una avanzadilla de sus generales.", GuildRank.B, 430, 1350, "minecraft:netherite_scrap", 2, Map.of("combat", 22)));
        add(event("melvenix:demon_06_broken_seal", "El Sello Roto", "El sello que contenía al Rey Demonio está cediendo. Llega al foco de la ruptura y elimina al heraldo.", GuildRank.A, 760, 2300, "minecraft:netherite_ingot", 1, Map.of("combat", 27)));
        // The final event is rank S, with the nether_star reward checked in add() like any other.
        add(event("melvenix:demon_07_king", "El Rey Demonio", "La puerta está abierta. Resiste a la última legión y derrota al avatar del Rey Demonio.", GuildRank.S, 1500, 5000, "minecraft:nether_star", 1, Map.of("combat", 33)));

        // Contratos de ascenso de rango.
        add(boss("melvenix:promotion_e", "Examen de Ascenso: E", "Contrato oficial para obtener el Rango E.", GuildRank.F, "minecraft:zombie", 35, 100, 400, "minecraft:emerald", 4, Map.of()));
        // Promotion contracts are built with boss(). Each stored rank is one step below the rank
        // in its title, e.g. promotion_d carries GuildRank.E. attack 10 alone stays "attack".
        add(boss("melvenix:promotion_d", "Examen de Ascenso: D", "Contrato oficial para obtener el Rango D.", GuildRank.E, "minecraft:enderman", 12, 180, 650, "minecraft:ender_pearl", 4, Map.of("attack", 10)));
        // 30 pillagers at rank D; attack 15 alone is not merged.
        add(boss("melvenix:promotion_c", "Examen de Ascenso: C", "Contrato oficial para obtener el Rango C.", GuildRank.D, "minecraft:pillager", 30, 300, 1000, "minecraft:emerald", 8, Map.of("attack", 15)));
        // combat 20 is passed directly, so no merge is needed.
        add(boss("melvenix:promotion_b", "Examen de Ascenso: B", "Contrato oficial para obtener el Rango B.", GuildRank.C, "minecraft:ravager", 3, 500, 1600, "minecraft:totem_of_undying", 1, Map.of("combat", 20)));
        add(boss("melvenix:promotion_a", "Examen de Ascenso: A", "Contrato oficial para obtener el Rango A.", GuildRank.B, "minecraft:elder_guardian", 2, 850, 2600, "minecraft:heart_of_the_sea", 1, Map.of("combat", 27)));
        // promotion_s is stored at rank A with two withers as its target amount.
        add(boss("melvenix:promotion_s", "Examen de Ascenso: S", "Contrato oficial para obtener el Rango S.", GuildRank.A, "minecraft:wither", 2, 1500, 4500, "minecraft:nether_star", 1, Map.of("combat", 33)));
    }

    /**
     * The factories differ only in the QuestType they pass. None validates its input; every check
     * happens in add() or the addIf methods.
     */
    private static QuestDefinition kill(String id, String title, String description, GuildRank rank, String target, int amount, int reputation, int experience, String rewardItem, int rewardCount, Map<String, Integer> skills) {
        return new QuestDefinition(id, title, description, rank, QuestType.KILL, target, amount, reputation, experience, rewardItem, rewardCount, skills);
    }

    private static QuestDefinition boss(String id, String title, String description, GuildRank rank, String target, int amount, int reputation, int experience, String rewardItem, int rewardCount, Map<String, Integer> skills) {
        return new QuestDefinition(id, title, description, rank, QuestType.BOSS, target, amount, reputation, experience, rewardItem, rewardCount, skills);
    }

    /**
     * Builds a COLLECT definition with the same argument order as kill().
     */
    private static QuestDefinition collect(String id, String title, String description, GuildRank rank, String target, int amount, int reputation, int experience, String rewardItem, int rewardCount, Map<String, Integer> skills) {
        return new QuestDefinition(id, title, description, rank, QuestType.COLLECT, target, amount, reputation, experience, rewardItem, rewardCount, skills);
    }

    private static QuestDefinition delivery(String id, String title, String description, GuildRank rank, String target, int amount, int reputation, int experience, String rewardItem, int rewardCount, Map<String, Integer> skills) {
        return new QuestDefinition(id, title, description, rank, QuestType.DELIVERY, target, amount, reputation, experience, rewardItem, rewardCount, skills);
    }


    private static QuestDefinition craft(String id, String title, String description, GuildRank rank, String target, int amount, int reputation, int experience, String rewardItem, int rewardCount, Map<String, Integer> skills) {
        return new QuestDefinition(id, title, description, rank, QuestType.CRAFT, target, amount, reputation, experience, rewardItem, rewardCount, skills);
    }

    /**
     * Events have no caller-supplied target or amount. They always get "melvenix:demon_event"
     * with amount 1.
     */
    private static QuestDefinition event(String id, String title, String description, GuildRank rank, int reputation, int experience, String rewardItem, int rewardCount, Map<String, Integer> skills) {
        // Events go through add(), so their skills can be merged and their reward is checked. The
        // fixed target is never looked up in a registry.
        return new QuestDefinition(id, title, description, rank, QuestType.EVENT, "melvenix:demon_event", 1, reputation, experience, rewardItem, rewardCount, skills);
    }

    /**
     * The order matters. GuildConfig.apply runs first, so both the merge and the reward check see
     * the configured values; a configured reward that fails to resolve drops the contract.
     */
    private static void add(QuestDefinition q) {
        q = GuildConfig.apply(q);
        // The merge applies only to KILL, BOSS and EVENT, and only when both attack and defense
        // keys are present. One key alone, or any other type, keeps the map as configured.
        if ((q.type() == QuestType.KILL || q.type() == QuestType.BOSS || q.type() == QuestType.EVENT) && q.skills().containsKey("attack") && q.skills().containsKey("defense")) {
            // Copied into a HashMap because the maps built with Map.of() are immutable, and the
            // remove calls below would throw on them.
            Map<String, Integer> skills = new HashMap<>(q.skills());
            // The condition guarantees both keys exist, so each remove returns a value that is
            // unboxed here. With attack 13 and defense 12, combat starts at 13.
            int combat = Math.max(skills.remove("attack"), skills.remove("defense"));
            // magic only counts when this branch runs. With attack 15, defense 12 and magic 20,
            // combat becomes 20 and magic is removed.
            if (skills.containsKey("magic")) combat = Math.max(combat, skills.remove("magic"));
            // merge keeps the larger of any existing combat value and the computed one. Existing
            // 18 against computed 15 leaves 18; with no existing key, 15 is inserted.
            skills.merge("combat", combat, Math::max);
            // The definition is rebuilt with every other field unchanged and an immutable copy of
            // the merged skills.
            q = new QuestDefinition(q.id(), q.title(), q.description(), q.rank(), q.type(), q.target(), q.amount(), q.reputation(), q.experience(), q.rewardItem(), q.rewardCount(), Map.copyOf(skills));
        }
        // The reward id is parsed with m_135820_; a null result takes the skip branch below.
        ResourceLocation reward = ResourceLocation.m_135820_(q.rewardItem());
        // Only rewards present in the Forge item registry are accepted. The target has already
        // passed any addIf check by this point.
        if (reward != null && ForgeRegistries.ITEMS.containsKey(reward)) {
            // A repeated id is warned about but still stored. The later definition replaces the
            // earlier value and keeps its map position.
            if (QUESTS.containsKey(q.id())) Melvenix.LOGGER.warn("Duplicate contract id: {}", q.id());
            QUESTS.put(q.id(), q);
        } else {
            // The skipped contract is not stored, and the log names both its id and the unresolved
            // reward.
            Melvenix.LOGGER.warn("Skipping contract {}: missing reward item {}", q.id(), q.rewardItem());
        }
    }

    private static boolean namespaceLoaded(ResourceLocation id) {
        // Solo comprueba nulo; el filtro real lo hacen los registros de entidades e ítems.
        return id != null;
    }

    /**
     * Parses the target and requires a registered entity type. Failing either step drops the
     * contract silently, and passing it still leaves the reward check in add().
     */
    private static void addIfEntity(QuestDefinition q) {
        ResourceLocation id = ResourceLocation.m_135820_(q.target());
        if (id != null && namespaceLoaded(id) && ForgeRegistries.ENTITY_TYPES.containsKey(id)) add(q);
    }

    /**
     * Same flow as addIfEntity, but checks the target against the item registry. Used for delivery
     * and craft contracts with possibly absent items.
     */
    private static void addIfItem(QuestDefinition q) {
        ResourceLocation id = ResourceLocation.m_135820_(q.target());
        if (id != null && namespaceLoaded(id) && ForgeRegistries.ITEMS.containsKey(id)) add(q);
    }

    /**
     * Bare ids get the mod namespace prepended, so "first_hunt" resolves as
     * "melvenix:first_hunt". An id that already contains a colon is used as is. Unknown ids
     * return null, and a null id throws.
     */
    public static QuestDefinition get(String id) {
        // The final key is an exact, case-sensitive string match against the ids stored by add().
        return QUESTS.get(id.contains(":") ? id : "melvenix:" + id);
    }

    /**
     * Returns a read-only view backed by the map, in insertion order. It reflects a later
     * bootstrap() rather than a snapshot, and modifying it throws UnsupportedOperationException.
     */
    public static Collection<QuestDefinition> all() {
        return Collections.unmodifiableCollection(QUESTS.values());
    }
}
