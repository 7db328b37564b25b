/*
 * Shows a quest board menu in one of three layouts: a grid of quest cards, a detail sheet for one
 * chosen quest, or a guild record page that opens first when menu.receptionist() is true. The
 * screen works from a snapshot of the menu's synced seed, claimed mask, story chapter, rank and
 * quest list. Each m_181908_ call compares those values with the snapshot; on any change it
 * recaptures, drops the detail view and rebuilds the buttons. Buttons report actions to the server
 * through GuildNetwork, either as a numeric id or, for accepting, as the chosen quest's id.
 */
package com.melvenix.client;

import com.melvenix.guild.GuildPlayerData;
import com.melvenix.guild.GuildRank;
import com.melvenix.menu.QuestBoardMenu;
import com.melvenix.network.GuildNetwork;
import com.melvenix.quest.ContractEconomy;
import com.melvenix.quest.QuestDefinition;
import com.melvenix.quest.QuestService;
import com.melvenix.quest.QuestType;
import com.melvenix.quest.RequirementText;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class QuestBoardScreen extends AbstractContainerScreen<QuestBoardMenu> {
    private static final ResourceLocation QUEST_BG = new ResourceLocation("melvenix","textures/gui/quest_board_background.png");
    private static final ResourceLocation PAPER_BG = new ResourceLocation("melvenix","textures/gui/ancient_parchment.png");
    /**
     * selected indexes displayedQuests, page is 0 for the board or 1 for the record page, and
     * detail overrides both while set.
     */
    private int selected=0; private int page=0; private boolean detail=false;
    /**
     * These hold Integer.MIN_VALUE, and listRank holds null, only until captureContracts first
     * runs in m_7856_.
     */
    private int listSeed=Integer.MIN_VALUE, listMask=Integer.MIN_VALUE, listChapter=Integer.MIN_VALUE;
    /**
     * The list is copied on capture, so the cards and the selected index stay stable until a
     * synced value changes.
     */
    private GuildRank listRank=null; private List<QuestDefinition> displayedQuests=List.of();
    /**
     * The quest background is drawn at a quarter of 1720 by 1032, which gives exactly the 430 by
     * 258 set here.
     */
    public QuestBoardScreen(QuestBoardMenu menu, Inventory playerInventory, Component title){super(menu,playerInventory,title);f_97726_=430;f_97727_=258;page=menu.receptionist()?1:0;}
    /**
     * Capture must come first, because rebuild lays out buttons from displayedQuests.
     */
    @Override protected void m_7856_(){super.m_7856_();captureContracts();rebuild();}
    /**
     * selected is clamped into the new list; for example 7 with five quests becomes 4, and any
     * value becomes 0 when the list is empty.
     */
    private void captureContracts(){listSeed=f_97732_.syncedSeed();listMask=f_97732_.syncedClaimedMask();listChapter=f_97732_.syncedStoryChapter();listRank=f_97732_.syncedRank();displayedQuests=List.copyOf(f_97732_.quests());selected=Math.max(0,Math.min(selected,Math.max(0,displayedQuests.size()-1)));}
    /**
     * Rank is compared by identity, which holds for enum constants. The detail view is left on
     * change because selected may now point at a different quest.
     */
    private void refreshContractsIfSynced(){if(f_97732_.syncedSeed()!=listSeed||f_97732_.syncedClaimedMask()!=listMask||f_97732_.syncedStoryChapter()!=listChapter||f_97732_.syncedRank()!=listRank){boolean wasDetail=detail;captureContracts();if(wasDetail)detail=false;rebuild();}}
    @Override protected void m_181908_(){super.m_181908_();refreshContractsIfSynced();}

    /**
     * Nothing is sent unless f_96541_ and its f_91072_ are both non-null; the menu's f_38840_ goes
     * along with the action id.
     */
    private void send(int id){ if(f_96541_!=null&&f_96541_.f_91072_!=null) GuildNetwork.send(f_97732_.
    f_38840_,id); }
    /**
     * Only one layout is added per call, since the detail and record branches return before the
     * grid code.
     */
    private void rebuild(){ m_169413_();
    // Botón de refresco del tablón, solo en modo creativo.
    if(f_96541_!=null&&f_96541_.f_91074_!=null&&f_96541_.f_91074_.m_7500_()){ m_142416_(Button.m_253074_(Component.m_237113_("↻"),b->send(199)).m_252987_(f_97735_+f_97726_-30,f_97736_+8,18,18).m_253136_()); }
    // Accept clamps selected again and sends nothing for an empty list; Back clears detail and
    // rebuilds into the board or record layout.
    if(detail){m_142416_(Button.m_253074_(Component.m_237113_(GuildLang.t("accept")),b->{ if(!displayedQuests.isEmpty()) GuildNetwork.sendQuest(f_97732_.f_38840_,displayedQuests.get(Math.max(0,Math.min(selected,displayedQuests.size()-1))).id()); }).m_252987_(f_97735_+f_97726_/2-74,f_97736_+224,148,18).m_253136_());m_142416_(Button.m_253074_(Component.m_237113_(GuildLang.t("back")),b->{detail=false;rebuild();}).m_252987_(f_97735_+f_97726_/2-60,f_97736_+244,120,16).m_253136_());return;}
    // Record actions use ids 100 to 103. The label of button 101 reads max rank at rank S,
    // otherwise formalize once the exam is done, or take exam before that.
    if(page==1){m_142416_(Button.m_253074_(Component.m_237113_(GuildLang.t("get_card")),b->send(100)).m_252987_(f_97735_+54,f_97736_+205,126,20).m_253136_());GuildRank r=f_97732_.syncedRank();String txt=r==GuildRank.S?GuildLang.t("max_rank"):(f_97732_.syncedExamDone()?GuildLang.t("formalize"):GuildLang.t("take_exam"));m_142416_(Button.m_253074_(Component.m_237113_(txt),b->send(101)).m_252987_(f_97735_+250,f_97736_+205,126,20).m_253136_());m_142416_(Button.m_253074_(Component.m_237113_(GuildLang.t("turn_in")),b->send(102)).m_252987_(f_97735_+75,f_97736_+231,140,18).m_253136_());m_142416_(Button.m_253074_(Component.m_237113_("§c"+GuildLang.t("abandon")),b->send(103)).m_252987_(f_97735_+220,f_97736_+231,135,18).m_253136_());return;}
    List<QuestDefinition> qs=displayedQuests; selected=Math.max(0,Math.min(selected,Math.max(0,qs.size()-1))); int normal=0;
    // Quests whose id starts with "melvenix:demon_" all get the single wide story slot at the
    // bottom. Only the first 12 other quests are shown, in a 4 by 4 grid; for example the sixth
    // normal quest has col 1 and row 1, which puts it at x+119, y+112. The index n keeps its place
    // in the full list, so the detail view opens the right quest even when story quests come
    // between them.
    for(int i=0;i<qs.size();i++){int n=i; QuestDefinition q=qs.get(i); if(q.id().startsWith("melvenix:demon_")){m_142416_(new StoryButton(f_97735_+19,f_97736_+219,390,26,q,()->{selected=n;detail=true;rebuild();}));} else if(normal<12){int col=normal%4, row=normal/4; normal++; m_142416_(new PaperButton(f_97735_+19+col*100,f_97736_+55+row*57,90,49,q,()->{selected=n;detail=true;rebuild();}));}}}

    /**
     * An empty or blank requirement text is replaced by the translated no-requirement line.
     */
    private String req(QuestDefinition q){String x=RequirementText.compact(q); return x.isBlank()? GuildLang.t("no_requirement") : x;}
    /**
     * Drops everything up to the first colon, turns underscores into spaces and capitalises each
     * word; "minecraft:zombie_villager" becomes "Zombie Villager", and empty words from doubled
     * underscores are skipped.
     */
    private String target(String id){int index=id.indexOf(':');String s=index>=0?id.substring(index+1):id;s=s.replace('_',' ');StringBuilder b=new StringBuilder();for(String w:s.split(" ")){if(!w.isEmpty())b.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1)).append(' ');}return b.toString().trim();}

    /**
     * Each scaled draw sits between a push and a pop, so the translate and scale stay local to it.
     * The detail sheet uses only 224 of the parchment's 238 rows, while the record page stretches
     * the whole parchment by 358/284 and 149/238 to fill 358 by 149 at x+36, y+49.
     */
    @Override protected void m_7286_(GuiGraphics guiGraphics,float partialTick,int mouseX,int mouseY){int x=f_97735_,y=f_97736_;guiGraphics.m_280168_().m_85836_(); guiGraphics.m_280168_().m_252880_(x,y,0);guiGraphics.m_280168_().m_85841_(0.25f,0.25f,1f);guiGraphics.m_280163_(QUEST_BG,0,0,0,0,1720,1032,1720,1032);guiGraphics.m_280168_().m_85849_(); if(detail) guiGraphics.m_280163_(PAPER_BG,x+73,y+29,0,0,284,224,284,238); else if(page==1){guiGraphics.m_280168_().m_85836_();guiGraphics.m_280168_().m_252880_(x+36,y+49,0);guiGraphics.m_280168_().m_85841_(358f/284f,149f/238f,1f);guiGraphics.m_280163_(PAPER_BG,0,0,0,0,284,238,284,238);guiGraphics.m_280168_().m_85849_();}}
    @Override public void m_88315_(GuiGraphics guiGraphics,int mouseX,int mouseY,float partialTick){m_280273_(guiGraphics);super.m_88315_(guiGraphics,mouseX,mouseY,partialTick);m_280072_(guiGraphics,mouseX,mouseY);}
    @Override protected void m_280003_(GuiGraphics guiGraphics,int mouseX,int mouseY){if(detail){List<QuestDefinition> qs=displayedQuests; if(qs.isEmpty())return; QuestDefinition q=qs.get(Math.max(0,Math.min(selected,qs.size()-1))); guiGraphics.m_280137_(f_96547_,"§6§l"+GuildLang.t("paper_heading"),f_97726_/2,47,0x4A2918);guiGraphics.m_280137_(f_96547_,"§l"+GuildLang.title(q),f_97726_/2,64,0x4A2918);guiGraphics.m_280137_(f_96547_,rankColor(q.rank())+GuildLang.t("rank")+q.rank()+"  §6"+stars(q),f_97726_/2,79,0x7A3F24);String d=GuildLang.desc(q);if(f_96547_.m_92895_(d)>238)d=f_96547_.m_92834_(d,235)+"…";guiGraphics.m_280056_(f_96547_,d,96,96,0x4A2918,false);QuestVisuals.objective(guiGraphics,q,f_97726_/2,126,30);guiGraphics.m_280137_(f_96547_,"§8"+GuildLang.t("first_claim"),f_97726_/2,141,0x6B472B);guiGraphics.m_280056_(f_96547_,"§6"+GuildLang.t("objective"),96,151,0x4A2918,false);guiGraphics.m_280056_(f_96547_,target(q.target())+"  §e0/"+q.amount(),96,164,0x4A2918,false);guiGraphics.m_280056_(f_96547_,"§6"+GuildLang.t("requirement"),96,178,0x4A2918,false);String rq=req(q);if(rq.startsWith("EQUIPO:")){guiGraphics.m_280056_(f_96547_,"§4Mago + Tanque + Atacante",174,178,0x4A2918,false);guiGraphics.m_280056_(f_96547_,"§4Nivel "+QuestService.combatRequirement(q)+"+ y rango "+q.rank()+"+ cada uno",174,189,0x4A2918,false);}else{int bullet=rq.indexOf(" • ");if(bullet>0){guiGraphics.m_280056_(f_96547_,rq.substring(0,bullet),174,178,0x4A2918,false);guiGraphics.m_280056_(f_96547_,rq.substring(bullet+3),174,189,0x4A2918,false);}else guiGraphics.m_280056_(f_96547_,rq,174,178,0x4A2918,false);}guiGraphics.m_280056_(f_96547_,"§6"+GuildLang.t("reward"),96,198,0x4A2918,false);guiGraphics.m_280056_(f_96547_,q.reputation()+" rep  •  "+q.experience()+" XP  •  §5"+ContractEconomy.darkCoins(q)+" DC",96,210,0x4A2918,false);QuestVisuals.reward(guiGraphics,q,318,204);return;}guiGraphics.m_280137_(f_96547_,"§6§l"+GuildLang.t("board_heading")+"  §8•  §6"+GuildLang.t("rank")+f_97732_.syncedRank(),f_97726_/2,35,0xF7E0A6);if(page==0){long left=Math.max(0,f_97732_.syncedRotationSeconds());long mm=left/60;long ss=left%60;guiGraphics.m_280137_(f_96547_,"§f"+GuildLang.t("available")+"§e"+displayedQuests.size()+"§f • "+GuildLang.t("new_batch")+"§e"+String.format("%02d:%02d",mm,ss),f_97726_/2,46,0xF7E0A6);if(displayedQuests.isEmpty())guiGraphics.m_280137_(f_96547_,"§6"+GuildLang.t("all_claimed"),f_97726_/2,128,0xF7E0A6);return;}GuildRank r=f_97732_.syncedRank();guiGraphics.m_280137_(f_96547_,"§6§l"+GuildLang.t("record"),f_97726_/2,66,0x4A2918);guiGraphics.m_280056_(f_96547_,GuildLang.t("current_rank")+"§6"+r,58,91,0x4A2918,false);guiGraphics.m_280056_(f_96547_,GuildLang.t("reputation")+"§6"+f_97732_.syncedRep(),58,108,0x4A2918,false);guiGraphics.m_280056_(f_96547_,GuildLang.t("completed")+"§6"+f_97732_.syncedCompleted(),58,125,0x4A2918,false);if(r==GuildRank.S)guiGraphics.m_280056_(f_96547_,"§6"+GuildLang.t("rank_reached"),238,91,0x4A2918,false);else{GuildRank next=r.next();guiGraphics.m_280056_(f_96547_,GuildLang.t("next_rank")+"§6"+next,238,91,0x4A2918,false);guiGraphics.m_280056_(f_96547_,GuildLang.t("required_rep")+"§6"+next.minimumReputation(),238,108,0x4A2918,false);guiGraphics.m_280056_(f_96547_,GuildLang.t("contracts_label")+"§6"+GuildPlayerData.promotionContracts(next),238,125,0x4A2918,false);guiGraphics.m_280056_(f_96547_,f_97732_.syncedExamDone()?"§2"+GuildLang.t("exam_passed"):"§6"+GuildLang.t("promotion_exam"),238,142,0x4A2918,false);}guiGraphics.m_280137_(f_96547_,GuildLang.t("paper_notice"),f_97726_/2,174,0x6B472B);}

    /**
     * Difficulty starts at one star and adds one each for a boss, an amount of 16 or more and a
     * rank ordinal of 4 or higher, capped at three; a boss for 20 at ordinal 5 reaches 4 and shows
     * three. rankColor gives each of the seven ranks its own colour code.
     */
    private static String stars(QuestDefinition q){int d=1;if(q.type()==QuestType.BOSS)d++;if(q.amount()>=16)d++;if(q.rank().ordinal()>=4)d++;return "★".repeat(Math.min(3,d));}private static String rankColor(GuildRank rank){return switch(rank){case F->"§7";case E->"§a";case D->"§9";case C->"§5";case B->"§6";case A->"§c";case S->"§d";};}

 /**
  * Wide red-framed card for the story quest; clicking it runs the callback from rebuild, which
  * opens that quest's detail view.
  */
 private static class StoryButton extends AbstractButton{
    private final QuestDefinition quest;
    private final Runnable action;
 
    StoryButton(int x,int y,int w,int h,QuestDefinition q,Runnable action){
        super(x,y,w,h,Component.m_237113_(GuildLang.title(q)));
        this.quest=q;
        this.action=action;
    }
 
    @Override
    public void m_5691_(){
        action.run();
    }
 
    @Override
    protected void m_87963_(GuiGraphics g,int mx,int my,float partial){
        int x=m_252754_();
        int y=m_252907_();
        int w=f_93618_;
        int h=f_93619_;
 
        // Borde rojo demoniaco
        g.m_280509_(x-2,y-2,x+w+2,y+h+2,0xFF530B12);
        // The dark frame reaches 2 pixels past the bounds on every side, and this lighter fill
        // covers the bounds themselves.
        g.m_280509_(x,y,x+w,y+h,0xFF9E2229);
 
        // Papel el mismo del tablón de misiones
        g.m_280163_(PAPER_BG,x+2,y+2,0,0,w-4,h-4,284,238);
 
        // Hover del botón
        if(m_198029_()){
            g.m_280509_(x+2,y+2,x+w-2,y+h-2,0x33FF6666);
        }
 
        // Textos del botón
        Font font=Minecraft.m_91087_().f_91062_;
        g.m_280056_(font,"§4§lREY DEMONIO",x+10,y+9,0x8C1118,false);
        // The title is centred 34 pixels right of the middle, leaving the left side for the fixed
        // label.
        g.m_280137_(
            font,
            "§4"+GuildLang.title(quest),
            x+w/2+34,
            y+9,
            0x601116
        );
        // The rank starts 75 pixels from the right edge so it stays clear of the centred title.
        g.m_280056_(
            font,
            "§4RANGO "+quest.rank(),
            x+w-75,
            y+9,
            0x8C1118,
            false
        );
    }
 
    @Override
    protected void m_168797_(NarrationElementOutput output){
        m_168802_(output);
    }
}


    /**
     * Grid card for a normal quest; like StoryButton it only runs its callback when clicked.
     */
    private static class PaperButton extends AbstractButton{private final QuestDefinition q;private final Runnable action;PaperButton(int x,int y,int w,int h,QuestDefinition q,Runnable action){super(x,y,w,h,Component.m_237113_(GuildLang.title(q)));this.q=q;this.action=action;}
    @Override public void m_5691_(){action.run();}
    /**
     * A brown frame reaches 2 pixels past the card, and after the hover tint a 4 pixel red tab is
     * drawn across the top edge at the centre.
     */
    @Override protected void m_87963_(GuiGraphics g,int mx,int my,float partial){g.m_280509_(m_252754_()-2,m_252907_()-2,m_252754_()+f_93618_+2,m_252907_()+f_93619_+2,0xFF4A2918);g.m_280163_(PAPER_BG,m_252754_(),m_252907_(),0,0,f_93618_,f_93619_,284,238);if(m_198029_())g.m_280509_(m_252754_(),m_252907_(),m_252754_()+f_93618_,m_252907_()+f_93619_,0x22FFFFFF);g.m_280509_(m_252754_()+f_93618_/2-2,m_252907_()-4,m_252754_()+f_93618_/2+2,m_252907_()+1,0xFF8B2E22);
        // Titles are cut by character count, not pixel width: more than 14 characters keep the
        // first 13 and add an ellipsis.
        String t=GuildLang.title(q); if(t.length()>14)t=t.substring(0,13)+"…";g.m_280137_(Minecraft.m_91087_().f_91062_,"§l"+t,m_252754_()+f_93618_/2,m_252907_()+5,0x4A2918);
        QuestVisuals.objective(g,q,m_252754_()+f_93618_/2,m_252907_()+24,18);
        // The type label is right-aligned by subtracting its pixel width and 5 pixels of margin
        // from the right edge; types other than BOSS, KILL and CRAFT fall back to the task label.
        g.m_280056_(Minecraft.m_91087_().f_91062_,rankColor(q.rank())+q.rank()+" §6"+stars(q),m_252754_()+5,m_252907_()+36,0x7A3F24,false);String type=q.type()==QuestType.BOSS?"BOSS":q.type()==QuestType.KILL?GuildLang.t("hunt"):q.type()==QuestType.CRAFT?"CRAFT":GuildLang.t("task");g.m_280056_(Minecraft.m_91087_().f_91062_,type,m_252754_()+f_93618_-5-Minecraft.m_91087_().f_91062_.m_92895_(type),m_252907_()+36,0x6B472B,false);}
    @Override protected void m_168797_(NarrationElementOutput out){m_168802_(out);}}
}
