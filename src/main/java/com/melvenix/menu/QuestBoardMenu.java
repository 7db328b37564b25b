/*
 * Drives the guild quest board and receptionist screens: server-side `sync` copies the rotation
 * key, claim bitmask, time left, rank, reputation and story progress into data slots, and the
 * client reads them back through the `synced*` getters. Both sides rebuild the same offer list
 * from the synced seed with `buildRawQuestList`, so a click index sent by the client points at the
 * same quest on the server. The server keeps a snapshot of that list, renewed when the rotation
 * key changes. Every offer acceptance goes through `acceptQuestById`, which claims the slot in the
 * shared rotation and then refreshes every player's open board.
 */
package com.melvenix.menu;

import com.melvenix.guild.GuildLeaderboardData;
import com.melvenix.guild.GuildPlayerData;
import com.melvenix.guild.GuildRank;
import com.melvenix.guild.GuildRotationData;
import com.melvenix.quest.ContractPaperService;
import com.melvenix.quest.QuestDefinition;
import com.melvenix.quest.QuestRegistry;
import com.melvenix.quest.QuestService;
import com.melvenix.quest.QuestType;
import com.melvenix.registry.ModItems;
import com.melvenix.registry.ModMenus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.item.ItemStack;

public class QuestBoardMenu extends AbstractContainerMenu {
    private final DataSlot seed = DataSlot.m_39401_();
    private final DataSlot rank = DataSlot.m_39401_();
    private final DataSlot rep = DataSlot.m_39401_();
    private final DataSlot completed = DataSlot.m_39401_();
    private final DataSlot examDone = DataSlot.m_39401_();
    private final DataSlot claimedMask = DataSlot.m_39401_();
    private final DataSlot rotationSeconds = DataSlot.m_39401_();
    private final DataSlot storyChapter = DataSlot.m_39401_();
    // A data slot reaches the client as a 16-bit value, so reputation and seconds also send their upper half.
    private final DataSlot repHigh = DataSlot.m_39401_(), secondsHigh = DataSlot.m_39401_();
    // Snapshot del servidor para resolver el índice de clic enviado por el cliente.
    // Se recalcula con la semilla sincronizada.
    private List<QuestDefinition> serverRawOffers = List.of();
    // Servidor: jugador dueño para re-sincronizar claims/rank sin reconstruir el menú.
    private ServerPlayer owner;
    // Indica si este menú es el de recepcionista (true) o el tablón clásico (false).
    private final boolean receptionist;

    public boolean receptionist() { return receptionist; }

    public QuestBoardMenu(int id, Inventory inv) { this(id, inv, false); }

    public QuestBoardMenu(int id, Inventory inv, boolean receptionistMode) {
        // The menu type depends on the mode, so the same class serves two screens, each with its
        // own menu type.
        super(receptionistMode ? ModMenus.RECEPTIONIST.get() : ModMenus.QUEST_BOARD.get(), id);
        this.receptionist = receptionistMode;
        // Only the server has a `ServerPlayer` here; on the client the owner stays null, the
        // snapshot stays empty and the slots hold their defaults until values arrive.
        if (inv.f_35978_ instanceof ServerPlayer sp) {
            this.owner = sp;
            sync(sp);
            this.serverRawOffers = List.copyOf(buildRawQuestList());
        }
        // Slots are registered in the same order on both sides because both run this constructor,
        // and that order is what pairs each server value with its client copy.
        m_38895_(seed); m_38895_(rank); m_38895_(rep); m_38895_(completed); m_38895_(examDone); m_38895_(claimedMask); m_38895_(rotationSeconds); m_38895_(storyChapter);
        m_38895_(repHigh); m_38895_(secondsHigh);
    }

    /** Resincroniza este menú abierto y recalcula el snapshot del servidor. */
    public void refreshGlobal(ServerPlayer sp) { sync(sp); serverRawOffers = List.copyOf(buildRawQuestList()); m_38946_(); }

    @Override
    public void m_38946_() {
        // The snapshot is rebuilt only when the rotation key actually changed, so indices the
        // client already shows stay valid while the key stays the same.
        if (owner != null) { int beforeSeed = seed.m_6501_(); sync(owner); if (seed.m_6501_() != beforeSeed) serverRawOffers = List.copyOf(buildRawQuestList()); }
        super.m_38946_();
    }

    private void sync(ServerPlayer sp) {
        GuildRotationData rot = GuildRotationData.get(sp.f_8924_);
        seed.m_6422_(rot.key());
        claimedMask.m_6422_(rot.mask());
        // Clamped at zero so an expired rotation never reports negative time; for example, 90500
        // ms left becomes 90 seconds.
        rotationSeconds.m_6422_((int) Math.max(0, GuildRotationData.millisRemaining() / 1000));
        secondsHigh.m_6422_(rotationSeconds.m_6501_() >> 16);
        rank.m_6422_(GuildPlayerData.rank(sp).ordinal()); rep.m_6422_(GuildPlayerData.reputation(sp)); completed.m_6422_(GuildPlayerData.completedCount(sp)); var r = GuildPlayerData.rank(sp); storyChapter.m_6422_(nextStoryChapter(sp));
        repHigh.m_6422_(rep.m_6501_() >> 16);
        // Rank S has no next rank, so it counts as exam done; any other rank checks whether the
        // promotion quest of the next rank is completed.
        examDone.m_6422_(r == GuildRank.S ? 1 : (GuildPlayerData.completed(sp, GuildPlayerData.promotionQuest(r.next())) ? 1 : 0));
    }


    private static final String[] STORY_SUFFIXES = {"whispers","corruption","cult","legion","generals","broken_seal","king"};
    private static int nextStoryChapter(ServerPlayer p) {
        // Returns the first story chapter, numbered from 1, that the player has not completed. For
        // example, with chapters 1 and 2 done it returns 3, and the id is
        // "melvenix:demon_03_cult".
        for (int i=1;i<=STORY_SUFFIXES.length;i++) if (!GuildPlayerData.completed(p, String.format(java.util.Locale.ROOT, "melvenix:demon_%02d_%s", i, STORY_SUFFIXES[i-1]))) return i;
        // With all seven chapters done this returns 8, which `storyOffer` treats as no story
        // offer.
        return STORY_SUFFIXES.length+1;
    }
    /**
     * Rebuilds the same id format as `nextStoryChapter`; a chapter of 0 (not yet synced) or 8 (all
     * done) yields null.
     */
    public QuestDefinition storyOffer() { int n=storyChapter.m_6501_(); return n>=1&&n<=STORY_SUFFIXES.length?QuestRegistry.get(String.format(java.util.Locale.ROOT, "melvenix:demon_%02d_%s", n, STORY_SUFFIXES[n-1])):null; }
    public int syncedStoryChapter() { return storyChapter.m_6501_(); }

    /**
     * The ordinal is clamped into the enum's range, so an out-of-range synced value maps to the
     * first or last rank instead of throwing.
     */
    public GuildRank syncedRank() { return GuildRank.values()[Math.max(0, Math.min(rank.m_6501_(), GuildRank.values().length - 1))]; }
    /** Semilla de rotación sincronizada. */
    public int syncedSeed() { return seed.m_6501_(); }
    public int syncedClaimedMask() { return claimedMask.m_6501_(); }
    /**
     * Joins the two 16-bit halves; for example, reputation 70000 arrives as low 4464 and high 1,
     * and 4464 | (1 << 16) gives 70000 back.
     */
    public int syncedRep() { return rep.m_6501_() & 0xFFFF | repHigh.m_6501_() << 16; }
    public int syncedCompleted() { return completed.m_6501_(); }
    /**
     * Rebuilt the same way as reputation, from the low half and the separately synced high half.
     */
    public int syncedRotationSeconds() { return rotationSeconds.m_6501_() & 0xFFFF | secondsHigh.m_6501_() << 16; }
    public boolean syncedExamDone() { return examDone.m_6501_() != 0; }

    /** Lista de ofertas sin filtrar por reclamos; los índices de clic del cliente se refieren a ella. */
    public List<QuestDefinition> buildRawQuestList() {
        List<QuestDefinition> vanilla = new ArrayList<>();
        List<QuestDefinition> extras = new ArrayList<>();
        // Las misiones de promoción y de la trama no salen en el tablón; la trama se ofrece aparte (storyOffer).
        for (QuestDefinition q : QuestRegistry.all()) {
            if (q.id().contains(":promotion_") || q.id().startsWith("melvenix:demon_")) continue;
            (q.target().startsWith("minecraft:") ? vanilla : extras).add(q);
        }
        // Sorting by id before shuffling makes the result independent of the registry's iteration
        // order, so client and server shuffle identical lists.
        Comparator<QuestDefinition> order = Comparator.comparing(QuestDefinition::id);
        vanilla.sort(order); extras.sort(order);
        // Orden determinista a partir de la semilla de rotación.
        java.util.Random rng = new java.util.Random(1779033703L + 104729L * seed.m_6501_());
        // Both shuffles draw from one generator in a fixed order, and the count below keeps
        // drawing from it, so the size of the list also follows from the seed.
        Collections.shuffle(vanilla, rng); Collections.shuffle(extras, rng);
        // Cupo configurable (min/max de la configuración, tope duro 10 slots).
        int min = com.melvenix.guild.GuildConfig.minOffers(), max = com.melvenix.guild.GuildConfig.maxOffers();
        // For example, min 4 and max 8 give 4 plus a value from 0 to 4, so 4 to 8 offers, then
        // clamped into 1 to 10.
        int count = Math.min(10, Math.max(1, min + rng.nextInt(max - min + 1)));
        List<QuestDefinition> out = new ArrayList<>();
        // Prioridad vanilla:70% cuando hay extras; si no, toda la lista es vanilla (sin slots vacíos).
        int vanillaTarget = extras.isEmpty() ? count : Math.max(1, (count * 7 + 9) / 10);
        // Vanilla offers go in first up to their target, then extras fill up to the full count.
        for (QuestDefinition q : vanilla) { if (out.size() >= vanillaTarget) break; out.add(q); }
        for (QuestDefinition q : extras) { if (out.size() >= count) break; out.add(q); }
        // Relleno: nunca dejar slots vacíos salvo que no haya más misiones disponibles.
        for (QuestDefinition q : vanilla) { if (out.size() >= count) break; if (!out.contains(q)) out.add(q); }
        return out;
    }

    public List<QuestDefinition> quests() {
        List<QuestDefinition> raw = buildRawQuestList();
        List<QuestDefinition> out = new ArrayList<>();
        int mask = claimedMask.m_6501_();
        // Bit i of the mask marks raw index i as claimed; the count cap of 10 keeps every index
        // inside the int.
        for (int i = 0; i < raw.size(); i++) if ((mask & (1 << i)) == 0) out.add(raw.get(i));
        // The story offer is appended after the rotation offers and never takes a rotation index.
        QuestDefinition story=storyOffer(); if(story!=null) out.add(story); return out;
    }

    /**
     * Maps a quest id back to its index in the unfiltered list, or -1 when it is not offered,
     * because positions in `quests()` shift as slots get claimed.
     */
    public int rawSlot(String questId) {
        List<QuestDefinition> raw = buildRawQuestList();
        for (int i = 0; i < raw.size(); i++) if (raw.get(i).id().equals(questId)) return i;
        return -1;
    }

    /**
     * Acepta validando contra la rotación del servidor que el id sigue ofrecido y no reclamado,
     * reclama el slot e inicia el contrato.
     */
    public boolean acceptQuestById(ServerPlayer sp, String questId) {
        // Null ids and ids longer than 128 characters are rejected before any registry lookup.
        if (questId == null || questId.length() > 128) return false;
        QuestDefinition q = QuestRegistry.get(questId);
        // Promotion quests cannot be taken here; they only start through the exam button.
        if (q == null || q.id().contains(":promotion_")) { sp.m_213846_(Component.m_237113_("§c[Melvenix] Contrato desconocido.")); return false; }
        // Los contratos de la trama ("demon_*") no ocupan slot de rotación.
        boolean story = q.id().startsWith("melvenix:demon_");
        int raw = -1;
        if (!story) {
            // Resincronizar semilla por seguridad, luego validar contra la lista SIN filtrar.
            this.seed.m_6422_(GuildRotationData.get(sp.f_8924_).key());
            List<QuestDefinition> list = buildRawQuestList();
            for (int i = 0; i < list.size(); i++) if (list.get(i).id().equals(questId)) { raw = i; break; }
            if (raw < 0) { sp.m_213846_(Component.m_237113_("§c[Melvenix] Este contrato ya no está en la rotación. Actualiza el tablón.")); refreshGlobal(sp); return false; }
        }
        // The active-contract and requirement checks run before the claim, so a rejected player
        // never uses up a rotation slot.
        if (!GuildPlayerData.activeQuest(sp).isBlank()) { sp.m_213846_(Component.m_237113_("§c[Melvenix] Ya tienes un contrato activo.")); return false; }
        Component denial = QuestService.requirementError(sp, q);
        if (denial != null) { sp.m_213846_(Component.m_237113_("§c[Melvenix] ").m_7220_(denial)); return false; }
        // Reclama el slot; falla si ya fue tomado.
        if (!story && !GuildRotationData.get(sp.f_8924_).claim(raw, sp.m_36316_().getName())) { sp.m_213846_(Component.m_237113_("§c[Melvenix] Este contrato ya fue reclamado.")); refreshOpenBoards(sp); return false; }
        // The contract is recorded and its paper handed out only after the claim succeeded.
        GuildPlayerData.accept(sp, q.id()); ContractPaperService.give(sp, q);
        sp.m_6330_(SoundEvents.f_11713_, SoundSource.PLAYERS, 1.0F, 1.1F);
        sp.m_213846_(Component.m_237113_("§a[Melvenix] Contrato aceptado: ").m_7220_(Component.m_237115_("quest.melvenix." + q.id().replace("melvenix:", "") + ".title")));
        refreshOpenBoards(sp); return true;
    }

    /**
     * Always true, so the menu never closes itself for range or validity reasons.
     */
    @Override public boolean m_6875_(Player p) { return true; }
    /**
     * Returns the empty stack, so shift-clicking never moves items.
     */
    @Override public ItemStack m_7648_(Player p, int i) { return ItemStack.f_41583_; }

    /**
     * Scans two of the player's inventory stack lists for any guild card.
     */
    private boolean hasCard(ServerPlayer p) {
        for (ItemStack s : p.m_150109_().f_35974_) if (s.m_150930_(ModItems.GUILD_CARD.get())) return true;
        for (ItemStack s : p.m_150109_().f_35976_) if (s.m_150930_(ModItems.GUILD_CARD.get())) return true;
        return false;
    }

    /** Actualiza los tableros abiertos de todos los jugadores (la rotación es global). */
    private void refreshOpenBoards(ServerPlayer actor) {
        for (ServerPlayer p : actor.f_8924_.m_6846_().m_11314_())
            if (p.f_36096_ instanceof QuestBoardMenu q) q.refreshGlobal(p);
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // The client has no guild data, so it only checks that the id falls in a known range: 0 to
        // 99 for offers, 100 to 103 for guild actions, 199 for the manual refresh.
        if (!(player instanceof ServerPlayer sp)) return id >= 0 && id < 100 || id >= 100 && id <= 103 || id == 199;
        // Id 199 is checked before the mode gate below, so both menus handle it, and only creative
        // players may use it.
        if (id == 199 && !sp.m_7500_()) { sp.m_213846_(Component.m_237113_("[Melvenix] La recarga manual requiere modo creativo.")); return true; }
        if (id == 199 && sp.m_7500_()) { GuildRotationData.get(sp.f_8924_).refresh(); refreshOpenBoards(sp); sp.m_213846_(Component.m_237115_("message.melvenix.creative_refresh_quests")); return true; }
        // The receptionist menu accepts only ids 100 to 103, while the classic board rejects
        // exactly those ids.
        if (receptionist ? (id != 100 && id != 101 && id != 102 && id != 103) : (id >= 100 && id <= 103)) return false;

        if (id == 100) {
            if (hasCard(sp)) { sp.m_213846_(Component.m_237113_("§e[Melvenix] ").m_7220_(Component.m_237115_("message.melvenix.already_card"))); return true; }
            ItemStack card = ModItems.GUILD_CARD.get().m_7968_();
            // When the first call reports that the card was not added, the second call is used so
            // the card is still delivered.
            if (!sp.m_36356_(card)) sp.m_36176_(card, false);
            sp.m_213846_(Component.m_237113_("§a[Melvenix] ").m_7220_(Component.m_237115_("message.melvenix.registered"))); return true;
        }
        if (id == 101) {
            GuildRank r = GuildPlayerData.rank(sp);
            if (r == GuildRank.S) { sp.m_213846_(Component.m_237113_("§6[Melvenix] ").m_7220_(Component.m_237115_("message.melvenix.max_s"))); return true; }
            GuildRank n = r.next();
            String examId = GuildPlayerData.promotionQuest(n);
            // If the next rank's exam is already completed, this button promotes instead of
            // starting the exam.
            if (GuildPlayerData.completed(sp, examId)) {
                if (GuildPlayerData.promote(sp)) {
                    sp.m_213846_(Component.m_237110_("message.melvenix.promotion", GuildPlayerData.rank(sp)).m_130940_(ChatFormatting.GOLD));
                    sp.m_6330_(SoundEvents.f_12496_, SoundSource.PLAYERS, 1, 1);
                    sp.m_284548_().m_8767_(ParticleTypes.f_123748_, sp.m_20185_(), sp.m_20186_()+1, sp.m_20189_(), 35, .7,1,.7,.08);
                    sync(sp);
                } else sp.m_213846_(Component.m_237113_("§c[Melvenix] ").m_7220_(Component.m_237115_("message.melvenix.promotion_failed")));
                return true;
            }
            // Requisito de entrada al examen: reputación + contratos hechos por rango destino.
            if (GuildPlayerData.reputation(sp) < n.minimumReputation() || GuildPlayerData.completedCount(sp) < GuildPlayerData.promotionContracts(n)) {
                sp.m_213846_(Component.m_237110_("message.melvenix.exam_requirement", n, n.minimumReputation(), GuildPlayerData.promotionContracts(n)));
                return true;
            }
            // Un contrato es uno a la vez: el examen también necesita el slot libre.
            if (!GuildPlayerData.activeQuest(sp).isBlank()) {
                sp.m_213846_(Component.m_237113_("§c[Melvenix] ").m_7220_(Component.m_237115_("message.melvenix.finish_first")));
                return true;
            }
            QuestDefinition q = QuestRegistry.get(examId);
            if (q == null) { sp.m_213846_(Component.m_237110_("message.melvenix.exam_not_found", n)); return false; }
            Component er = QuestService.requirementError(sp, q);
            if (er != null) { sp.m_213846_(Component.m_237113_("§c[Melvenix] ").m_7220_(er)); return false; }
            // The exam becomes the active contract directly and takes no rotation slot.
            GuildPlayerData.accept(sp, examId); ContractPaperService.give(sp, q);
            sp.m_6330_(SoundEvents.f_11713_, SoundSource.PLAYERS, 1, .9f);
            sp.m_213846_(Component.m_237110_("message.melvenix.exam_started", Component.m_237115_("quest.melvenix." + q.id().replace("melvenix:", "") + ".title")));
            return true;
        }
        if (id == 103) {
            String active = GuildPlayerData.activeQuest(sp);
            if (active.isBlank()) {
                sp.m_213846_(Component.m_237113_("§c[Melvenix] ").m_7220_(Component.m_237115_("message.melvenix.no_active_abandon")));
                return false;
            }
            // The quest definition is looked up before failing so its title can go into the
            // history; an unregistered id is recorded as the raw id.
            QuestDefinition aq = QuestRegistry.get(active); int penalty = GuildPlayerData.failActive(sp);
            ContractPaperService.consume(sp, active); GuildLeaderboardData.get(sp.f_8924_).failed(sp);
            GuildPlayerData.addHistory(sp, aq==null?active:aq.title(), false); sp.m_6330_(SoundEvents.f_12507_, SoundSource.PLAYERS, .8f, .9f);
            // The penalty that `failActive` returned is shown in the message, and the slots are
            // resynced so the board shows the new reputation.
            sp.m_213846_(Component.m_237110_("message.melvenix.abandoned", penalty)); sync(sp); return true;
        }
        if (id == 102) {
            String active = GuildPlayerData.activeQuest(sp); if (active.isBlank()) { sp.m_213846_(Component.m_237113_("§c[Melvenix] ").m_7220_(Component.m_237115_("message.melvenix.no_active"))); return false; }
            QuestDefinition q = QuestRegistry.get(active); if (q == null) return false;
            // Turning in needs the contract paper, then progress at or above the amount, then the
            // items for collect and delivery contracts.
            if (!ContractPaperService.has(sp, active)) { sp.m_213846_(Component.m_237113_("§c[Melvenix] ").m_7220_(Component.m_237115_("message.melvenix.paper_needed"))); return false; }
            if (GuildPlayerData.progress(sp) < q.amount()) { sp.m_213846_(Component.m_237110_("message.melvenix.not_complete", GuildPlayerData.progress(sp), q.amount())); return false; }
            if (q.type() == QuestType.COLLECT || q.type() == QuestType.DELIVERY) { if (!QuestService.consumeCollect(sp, q)) { sp.m_213846_(Component.m_237110_("message.melvenix.bring_items", q.amount(), q.target())); return false; } }
            if (!ContractPaperService.consume(sp, active)) return false;
            // The reward is paid only after the paper was consumed; the resync then updates
            // reputation and count on the open board.
            QuestService.reward(sp, q); sync(sp); return true;
        }
        // physical offer click -> resolve id server-side and route through the one validated path
        if (id >= 0 && id < serverRawOffers.size()) return acceptQuestById(sp, serverRawOffers.get(id).id());
        // Any other id, such as an index past the snapshot's end after a rotation, refreshes the
        // board and asks the player to pick again.
        refreshGlobal(sp); sp.m_213846_(Component.m_237113_("§e[Melvenix] Rotacion actualizada. Selecciona de nuevo el contrato.")); return false;
    }
}
