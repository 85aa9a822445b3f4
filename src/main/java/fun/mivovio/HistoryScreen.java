/*
 * Shows a paged list of duel records read from the player's MogHistory persistent-data list, five
 * per page, and a detail breakdown for whichever record is chosen. The row buttons set selected,
 * which the draw method reads to build the breakdown, while the page buttons change page and clear
 * selected. Row labels are fixed when the buttons are built, so each page change calls m_232761_
 * again. Hooks adds a MOGPEDIA button to the inventory screen and calls ClientDuel.abort on
 * logout.
 */
package fun.mivovio;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class HistoryScreen extends Screen {
    /**
     * Looks up a key under the mog.ui. prefix, so tr("peak") reads mog.ui.peak.
     */
    private static String tr(String key) { return Component.m_237115_("mog.ui." + key).getString(); }
    private final Screen parent; private int page; private int selected=-1; private ListTag rows=new ListTag();
    HistoryScreen(Screen parent) { super(Component.m_237115_("mog.ui.history")); this.parent=parent; }
    @Override protected void m_7856_() {
        // The list is read again each time this runs, so row labels follow the latest saved data;
        // with no player the previous list, initially empty, is kept.
        if (this.f_96541_.f_91074_!=null) this.rows=this.f_96541_.f_91074_.getPersistentData().m_128437_("MogHistory",10);
        int x=this.f_96543_/2-150;
        // Row i on a page stands for record page*5+i, so row 3 on page 2 is record 13; rows past
        // the end show "-" but can still be selected, and the draw method filters those out.
        for(int i=0;i<5;i++){ int row=i; this.m_142416_(Button.m_253074_(Component.m_237113_(this.label(this.page*5+i)), b->{this.selected=this.page*5+row; ClientSounds.cue("history_select");}).m_252987_(x,53+i*20,300,18).m_253136_()); }
        // Paging back stops at page 0 and clears the selection, since the old index would point
        // into another page.
        this.m_142416_(Button.m_253074_(Component.m_237113_("<"), b->{this.page=Math.max(0,this.page-1); this.selected=-1; this.m_232761_();}).m_252987_(x,this.f_96544_-24,35,18).m_253136_());
        // The last page is (size-1)/5, so 12 records allow pages 0 to 2; with no records (-1)/5
        // truncates to 0 and the page stays at 0.
        this.m_142416_(Button.m_253074_(Component.m_237113_(">"), b->{this.page=Math.min(Math.max(0,(this.rows.size()-1)/5),this.page+1); this.selected=-1; this.m_232761_();}).m_252987_(x+40,this.f_96544_-24,35,18).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("mog.ui.back"), b->this.m_7379_()).m_252987_(x+220,this.f_96544_-24,80,18).m_253136_());
    }
    /**
     * Labels count from 1, so record 0 reads "1  name / outcome".
     */
    private String label(int i){ if(i>=this.rows.size()) return "-"; CompoundTag r=this.rows.m_128728_(i); return (i+1)+"  "+r.m_128461_("name")+" / "+r.m_128461_("outcome"); }
    @Override public void m_88315_(GuiGraphics g,int mx,int my,float dt){
        g.m_280509_(0,0,this.f_96543_,this.f_96544_,0xF0101216);
        g.m_280137_(this.f_96547_, tr("history"), this.f_96543_/2,12,0xFFE5E7EB);
        LocalPlayer p=this.f_96541_.f_91074_;
        // The remogging note appears only while the current score is more than 0.5 below the peak,
        // for example 6.2 against 6.8.
        if(p!=null) g.m_280137_(this.f_96547_, tr("current")+" "+f(LooksProfile.forPlayer(p).score)+"  "+tr("peak")+" "+f(LooksProfile.peak(p))+(LooksProfile.forPlayer(p).score < LooksProfile.peak(p)-0.5 ? "  " + tr("remogging") : ""), this.f_96543_/2,29,0xFFB5BAC2);
        super.m_88315_(g,mx,my,dt);
        // This bounds check is needed because a row button on the last page can select an empty
        // slot.
        if(this.selected>=0 && this.selected<this.rows.size()){
            CompoundTag r=this.rows.m_128728_(this.selected);
            LooksProfile me=DuelService.profile(r.m_128469_("me")), foe=DuelService.profile(r.m_128469_("foe"));
            // Seven lines: record type, both scores, the angle and focus names, their values
            // recomputed from the stored "me" stats, the aura and item bonuses, the final scores,
            // and the reward with its gain to four decimals.
            String[] lines={r.m_128461_("type"), tr("you")+" "+f(me.score)+" / "+tr("target")+" "+f(foe.score), Component.m_237115_("mog.angle."+r.m_128451_("angle")).getString()+" / "+Component.m_237115_("mog.stat."+r.m_128451_("focus")).getString(), tr("angle")+" "+f(MogRules.angle(me.stats(),r.m_128451_("angle")))+"  "+tr("focus")+" "+f(MogRules.focus(me.stats(),r.m_128451_("focus"))), tr("aura")+" +"+f(r.m_128459_("aura"))+"  "+tr("items")+" +"+f(r.m_128459_("gear")), tr("final")+" "+f(r.m_128459_("ps"))+" vs "+f(r.m_128459_("ms")), r.m_128461_("reward")+"  "+tr("gain")+" +"+String.format(Locale.ROOT,"%.4f",r.m_128459_("gain"))};
            float scale=Math.min(1F,(this.f_96544_-185)/77F); scale=Math.max(0.5F,scale);
            g.m_280168_().m_85836_(); g.m_280168_().m_252880_(this.f_96543_/2-145,160F,0F); g.m_280168_().m_85841_(scale,scale,1F);
            for(int i=0;i<lines.length;i++) g.m_280056_(this.f_96547_,lines[i],0,i*11,0xFFCDD1D7,false);
            g.m_280168_().m_85849_();
        }
    }
    /**
     * Values within 0.005 of zero print as 0.00, so small negatives never show as -0.00.
     */
    private static String f(double v){ return String.format(Locale.ROOT,"%.2f",Math.abs(v)<0.005?0D:v); }
    /**
     * Hands the stored parent screen to m_91152_; the back button runs this same method.
     */
    @Override public void m_7379_(){ this.f_96541_.m_91152_(this.parent); }

    public static final class Hooks {
        @SubscribeEvent public static void inventory(ScreenEvent.Init.Post e){
            Screen s=e.getScreen();
            if(s instanceof InventoryScreen inv){
                // Below a width of 400 the 104-wide button is centred (half of 104 is 52) above
                // the middle; otherwise it sits 198 left of centre but at least 3 from the edge.
                int x=Math.max(3,inv.f_96543_/2-198);
                e.addListener(Button.m_253074_(Component.m_237113_("MOGPEDIA"), b->{ ClientSounds.cue("manual_open"); Minecraft.m_91087_().m_91152_(new MogpediaScreen(inv)); }).m_252987_(inv.f_96543_<400?inv.f_96543_/2-52:x,inv.f_96543_<400?Math.max(2,inv.f_96544_/2-104):Math.max(4,inv.f_96544_/2-75),104,18).m_253136_());
            }
        }
        @SubscribeEvent public static void logout(ClientPlayerNetworkEvent.LoggingOut e){ ClientDuel.abort(); }
    }
}
