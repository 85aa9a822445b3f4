/*
 * Runs a timed, full-screen duel comparison between the local player and a target mob. It uses a
 * StartDuelPacket and the elapsed time since opening. Each frame, the render method derives
 * everything from that time: the angle-choice window, the scan animation, the score collision bar,
 * the verdict and the eye beams. One-shot flags make sure each sound cue and the selection message
 * fire only once. lockedAt is shared state between rendering and readyToClose, and it sets when
 * the result appears. A reply passed to deferResult is held and only handed to ClientDuel.receive
 * once readyToClose agrees.
 */
package fun.mivovio;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Locale;
import java.util.Random;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

/** Full-screen portraits with a fast, lethal superhuman comparison. */
public final class DuelScreen extends Screen {
    private static final long NORMAL_ANALYZE_MS = 2300L, NORMAL_REVEAL_MS = 500L, NORMAL_FLASH_MS = 150L, NORMAL_BEAM_MS = 1050L;
    private static final long FAST_ANALYZE_MS = 480L, FAST_REVEAL_MS = 120L, FAST_FLASH_MS = 180L, FAST_BEAM_MS = 720L;

    private int viewWidth, viewHeight;
    private static String tr(String key) { return Component.m_237115_("mog.ui." + key).getString(); }
    private float uiScale = 1f;
    private final LivingEntity mob; private final LocalPlayer player; private final StartDuelPacket msg;
    private final boolean fastMode;
    private final long analyzeMs, revealMs, flashMs, beamMs;
    private final long opened = System.nanoTime();
    private boolean finishSent, selectionSent;
    private boolean scanCue, revealCue, calculationCue, laserCue, musicStarted, screamPlayed;
    private final Random noise;
    private final PortraitRenderer portraits = new PortraitRenderer();
    private ModNetwork.Reply deferred;
    private long lockedAt;
    private static final long CHOICE_MS = 1900L;
    private boolean manualConfirmed;

    /**
     * Checking also stamps lockedAt as a side effect. Closing is allowed 850 ms after resultTime,
     * so the verdict stays visible for that long.
     */
    boolean readyToClose() { if (msg.locked && lockedAt == 0) lockedAt = elapsed(); return msg.locked && elapsed() >= resultTime() + 850L; }
    void deferResult(ModNetwork.Reply r) { deferred = r; }

    private long elapsed() { return (System.nanoTime() - opened) / 1_000_000L; }
    /**
     * The result waits both for the analysis and reveal to finish and for a short delay after the
     * lock. Normal mode: max(2800, lockedAt + 500). Fast mode: max(600, lockedAt + 120). lockedAt
     * is set by the first locked frame or close check, whichever comes first.
     */
    private long resultTime() { return Math.max(analyzeMs + revealMs, lockedAt + (fastMode ? 120 : 500)); }

    /**
     * The deferred field is cleared before the hand-off, so a stored reply reaches
     * ClientDuel.receive at most once, and only after the result has been shown.
     */
    public void m_86600_() {
        if (deferred != null && readyToClose()) {
            ModNetwork.Reply r = deferred;
            deferred = null;
            ClientDuel.receive(r);
        }
    }

    DuelScreen(LivingEntity mob, LocalPlayer player, StartDuelPacket msg) {
        super(Component.m_237115_("mog.ui.analysis"));
        this.mob = mob; this.player = player; this.msg = msg;
        fastMode = msg.fast;
        analyzeMs = fastMode ? FAST_ANALYZE_MS : NORMAL_ANALYZE_MS;
        revealMs = fastMode ? FAST_REVEAL_MS : NORMAL_REVEAL_MS;
        flashMs = fastMode ? FAST_FLASH_MS : NORMAL_FLASH_MS;
        beamMs = fastMode ? FAST_BEAM_MS : NORMAL_BEAM_MS;
        // The seed depends only on the packet: the target id sits in the high 32 bits, XORed with
        // the bits of the mob's score. The same packet therefore gives the same jitter sequence.
        noise = new Random(((long) msg.targetId << 32) ^ Double.doubleToLongBits(msg.mob.score));
    }

    @Override protected void m_7856_() {
        // The scale never exceeds 1 and shrinks by the tighter of the two ratios against 640 by
        // 360. For 480 and 360 the scale is 0.75, which gives a 640 by 480 virtual view.
        uiScale = Math.min(1f, Math.min(f_96543_ / 640f, f_96544_ / 360f));
        viewWidth = Math.round(f_96543_ / uiScale); viewHeight = Math.round(f_96544_ / uiScale);
        if (!musicStarted) {
            musicStarted = true;
            ClientSounds.playMusic();
        }
    }

    @Override public boolean m_7043_() { return false; }
    @Override public boolean m_6913_() { return false; }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        // The pose changes made here are balanced by the single stack call just before the
        // seven-second abort check.
        g.m_280168_().m_85836_(); g.m_280168_().m_85841_(uiScale, uiScale, 1f);
        int w = viewWidth, h = viewHeight, mid = h / 2;
        long ms = (System.nanoTime() - opened) / 1_000_000L;

        g.m_280509_(0, 0, w, h, 0xEE09090B);
        g.m_280509_(0, mid - 1, w, mid + 1, 0xAAFFFFFF);

        // Top portrait is always the opponent; bottom portrait is ALWAYS the player.
        renderHalf(g, 0, mid - 24, msg.mob, mob, false, ms, 0);
        // The halves leave a 48-unit gap around the divider. The salt of 0 or 1 makes the two scan
        // overlays move out of step.
        renderHalf(g, mid + 24, h, msg.player, player, true, ms, 1);

        // A zero lockedAt means the lock has not been seen yet. It is stamped with the first
        // frame's elapsed time after msg.locked becomes true, unless readyToClose saw it first.
        if (msg.locked && lockedAt == 0) lockedAt = ms;
        long resultStart = resultTime();
        // When the player wins, the loser is the opponent shown on top.
        boolean loserTop = msg.playerWins;
        // These centres use the fixed portrait fractions, not the narrow-screen fallback that
        // renderHalf may apply.
        int topFaceX = portraitCenterX(w);
        int topFaceY = portraitCenterY(0, mid - 24);
        int botFaceX = portraitCenterX(w);
        int botFaceY = portraitCenterY(mid + 24, h);

        // Three angle choices.
        if (!fastMode && !selectionSent && ms < CHOICE_MS) drawChoices(g, ms);
        // In normal mode the selection is sent automatically when the window runs out. Fast mode
        // only sets the flag, so no select is sent from here.
        if (!selectionSent && ms >= CHOICE_MS) { selectionSent = true; if (!fastMode) ClientDuel.select(); }

        // Sound cues: scan start, calculation, then reveal or clash.
        if (ms > 0 && !scanCue) { scanCue = true; ClientSounds.cue("scan_start"); }
        if (ms >= analyzeMs && !calculationCue) { calculationCue = true; ClientSounds.cue("calculation"); }
        if (ms >= resultStart && msg.locked && !revealCue) { revealCue = true; ClientSounds.cue(msg.clash ? "aura_clash" : "score_reveal"); }
        // The collision bar starts at the later of the lock time and 120 ms (fast) or 1900 ms
        // (normal). It finishes at resultStart.
        if (msg.locked && ms >= Math.max(lockedAt, fastMode ? 120L : CHOICE_MS)) drawCollision(g, ms, resultStart);
        if (msg.boss) {
            g.m_280168_().m_85836_(); g.m_280168_().m_252880_(0,0,1000);
            drawCentered(g, Component.m_237115_("mog.boss.profile." + Math.min(2, msg.round)).getString(), w/2, 3, 0xFFFFC5CD,.75f);
            // A player win counts one extra broken mark once the result is showing.
            int broken=msg.round+(ms>=resultStart&&msg.locked&&msg.playerWins?1:0);
            // There are three 17-wide boxes on a 20-unit pitch from w/2-29, so the row spans
            // w/2-29 to w/2+28.
            for(int i=0;i<3;i++){ int x=w/2-29+i*20; g.m_280509_(x,15,x+17,27,i<broken?0xDDC51F38:0xDD484D55); drawCentered(g,i<broken?"X":"I",x+8,16,0xFFEEEEEE,.9f); }
            drawCentered(g, Component.m_237115_(msg.round==0?"mog.boss.locked":"mog.boss.open").getString(), w/2, 29, msg.round==0?0xFFFF5268:0xFFFFC14E,.58f);
            g.m_280168_().m_85849_();
        }
        if (msg.clash && ms >= resultStart) {
            g.m_280509_(0,0,w,h,0x55000000);
            drawCentered(g, tr("clash"), w/2, mid-19, 0xFFF0F0F0,1.6f);
            // Four lines run from the centre to x positions swinging up to 32% of the width either
            // side. The lines alternate between the top and bottom edges.
            for(int i=0;i<4;i++) { int x=(int)(w*.5+Math.sin(ms*.009+i*2)*w*.32); ClientEvents.line(g,w/2,mid,x,i%2==0?0:h,1,0x55999999); }
        }

        // Verdict over the loser's portrait, with a red flash on lethal results.
        if (ms >= resultStart && msg.locked) {
            long phase = ms - resultStart;
            // The alpha oscillates between 155 and 240. At phase 0 it is 155, and it peaks near
            // phase 53 ms (sin reaches 1 at about 1.57 × 34).
            if (phase < flashMs && msg.lethal()) { int a = (int)(155 + 85 * Math.abs(Math.sin(phase / 34.0))); g.m_280509_(0,0,w,h,(a<<24)|0xB00000); }
            int pulse = 0xFFFF3048;
            int loserFaceX = loserTop ? topFaceX : botFaceX, loserFaceY = loserTop ? topFaceY : botFaceY;
            int px1=portraitLeft(w), px2=portraitRight(w);
            PoseStack top = g.m_280168_(); top.m_85836_(); top.m_252880_(0,0,950);
            g.m_280509_(px1+3, loserFaceY-18, px2-3, loserFaceY+20, 0xEF090A10);
            g.m_280509_(px1+5, loserFaceY-16, px2-5, loserFaceY+18, 0xB02F1119);
            String verdict=MogRules.defeatedVerdict(msg.ps,msg.ms);
            // The scale keeps the verdict within 46% of the view width, capped at 3.1. For a text
            // width of 100 in a 640 view it comes to 2.94. Using Math.max(1, …) avoids dividing by
            // zero on an empty string.
            float scale=Math.min(3.1f,(viewWidth*.46f)/Math.max(1,f_96547_.m_92895_(verdict)));
            // The verdict is drawn 8% larger for the first 100 ms as an impact pop.
            float impact=phase<100?1.08f:1f;
            scale*=impact;
            // Nine dark copies offset by up to 2 units form an outline under the coloured verdict.
            for(int dx:new int[]{-2,0,2}) for(int dy:new int[]{-2,0,2}) drawCentered(g, verdict, loserFaceX+dx, loserFaceY-16+dy, 0xFF050508, scale);
            drawCentered(g, verdict, loserFaceX, loserFaceY-16, pulse, scale);
            if(Math.abs(msg.ps-msg.ms)>=4) drawCentered(g, Component.m_237115_("mog.no_chance").getString(), loserFaceX, loserFaceY+15, 0xFFFF8A9A, .75f);
            top.m_85849_();
        }

        // Eye lasers from the winner's portrait to the loser's.
        long beamStart = resultStart + flashMs;
        // The beams only show for lethal results. They run from the end of the red flash for
        // beamMs.
        if (ms >= beamStart && ms < beamStart+beamMs && msg.locked && msg.lethal()) {
            if(!laserCue){ laserCue=true; ClientSounds.cue("laser_start"); } PoseStack beamPose=g.m_280168_(); beamPose.m_85836_(); beamPose.m_252880_(0,0,900); drawBeams(g,w,h,mid,ms-beamStart,topFaceX,topFaceY,botFaceX,botFaceY); beamPose.m_85849_();
        }
        g.m_280168_().m_85849_();
        // After seven seconds the duel is aborted, whatever state it is in.
        if (ms > 7000) ClientDuel.abort();
    }

    private void drawChoices(GuiGraphics g, long ms) {
        g.m_280168_().m_85836_(); g.m_280168_().m_252880_(0,0,1000);
        // Each card is at most 108 wide and the three are centred. With a 640 view, cw is 108 and
        // left is 320-162=158.
        int y=viewHeight/2-20, cw=Math.min(108,(viewWidth-12)/3), left=viewWidth/2-cw*3/2;
        // Each card's bonus is the angle modifier for that index plus the current focus modifier.
        // Green means non-negative and red means negative.
        for(int i=0;i<3;i++){ int x=left+i*cw; g.m_280509_(x,y,x+cw-3,y+37, i==ClientDuel.angle?0xFF52313F:0xF01B202B); drawText(g,ClientKeys.ANGLES[i].m_90863_().getString()+"  "+Component.m_237115_("mog.angle."+i).getString(),x+5,y+4,0xFFF2E9EF,.67f); drawText(g,Component.m_237115_("mog.angle.help."+i).getString(),x+5,y+16,0xFFB9C5D7,.52f); double bonus=MogRules.angle(msg.player.stats(),i)+MogRules.focus(msg.player.stats(),msg.focus); drawText(g,signed(bonus)+" MOG",x+5,y+26,bonus>=0?0xFF83EBAC:0xFFFF8999,.63f); }
        // The countdown strip shrinks linearly from the full row width to zero at 1900 ms.
        int remaining=(int)((cw*3-3)*Math.max(0,1-ms/(double)CHOICE_MS)); g.m_280509_(left,y+38,left+remaining,y+40,0xFFED6277);
        drawCentered(g,ClientKeys.CONFIRM.m_90863_().getString()+" - "+Component.m_237115_("mog.confirm").getString(),viewWidth/2,viewHeight-9,0xFFBBBBCC,.6f);
        g.m_280168_().m_85849_();
    }

    /**
     * Input is only taken in normal mode, before any selection is sent, before the lock, and
     * inside the 1900 ms window.
     */
    private boolean choosing() { return !fastMode && !selectionSent && !msg.locked && elapsed()<CHOICE_MS; }
    /**
     * The angle is written to both ClientDuel and the packet, so the portrait, the collision bar
     * and the card highlight all follow the change.
     */
    private void choose(int a){ ClientDuel.angle=a; msg.angle=a; ClientSounds.cue("angle_switch"); }
    /**
     * Setting selectionSent here stops the render loop from sending a second select when the
     * window expires.
     */
    private void confirm(){ if(choosing()){ manualConfirmed=true; selectionSent=true; ClientDuel.select(); } }
    /**
     * Mouse coordinates are divided by uiScale to map them into view space. A click at x=300 with
     * left 158 and cw 108 picks (142/108)=card 1. The bound left+cw*3 keeps the index at 2 or
     * below.
     */
    @Override public boolean m_6375_(double x,double y,int b){ x/=uiScale; y/=uiScale; if(choosing()){ int cw=Math.min(108,(viewWidth-12)/3),left=viewWidth/2-cw*3/2,row=viewHeight/2-20; if(b==0&&y>=row&&y<=row+37&&x>=left&&x<left+cw*3){ choose((int)((x-left)/cw)); return true;} for(int i=0;i<3;i++) if(ClientKeys.ANGLES[i].m_90830_(b)){ choose(i); return true;} if(ClientKeys.CONFIRM.m_90830_(b)){ confirm(); return true;} } return super.m_6375_(x,y,b); }
    @Override public boolean m_7933_(int k,int s,int mod){ if(choosing()){ for(int i=0;i<3;i++) if(ClientKeys.ANGLES[i].m_90832_(k,s)){ choose(i); return true;} if(ClientKeys.CONFIRM.m_90832_(k,s)){ confirm(); return true;} } return super.m_7933_(k,s,mod); }

    private void drawCollision(GuiGraphics g, long ms, long end) {
        long start=Math.max(lockedAt,fastMode?120L:CHOICE_MS);
        // t runs from 0 to 1 between start and end. Math.max(1, …) stops a zero or negative span
        // from dividing by zero, and t then clamps to 0 or 1.
        double t = Math.max(0,Math.min(1,(ms-start)/(double)Math.max(1,end-start)));
        int x1=(int)(viewWidth*.235), x2=(int)(viewWidth*.775), mid=(x1+x2)/2, y=viewHeight/2, span=x2-x1;
        g.m_280168_().m_85836_(); g.m_280168_().m_252880_(0,0,850);
        g.m_280509_(x1-3,y-21,x2+3,y+21,0xF0090D15);
        // The player's contributions include aura and gear minus puff, while the mob's pass zeros.
        // Both arrays are walked with the player's length.
        double[] a=MogRules.contributions(msg.player.score,msg.player.stats(),msg.angle,msg.focus,msg.aura,msg.gear-msg.puff), b=MogRules.contributions(msg.mob.score,msg.mob.stats(),msg.mobAngle,msg.mobFocus,0,0);
        // Each contribution fills in turn. With 4 parts and t=0.6, phase is 2.4: parts 0 and 1 are
        // full, part 2 is 40% and part 3 is 0.
        double phase=t*a.length,pa=0,pb=0; for(int i=0;i<a.length;i++){ double done=Math.max(0,Math.min(1,phase-i)); pa+=a[i]*done; pb+=b[i]*done; }
        // The split is kept between 4% and 96%, and is 50/50 when both totals are near zero.
        // Results within 0.25 wobble by up to 3.5%, fading to nothing as t reaches 1.
        double share=pa+pb<=.001?.5:Math.max(.04,Math.min(.96,pa/(pa+pb))); if(Math.abs(msg.ps-msg.ms)<.25&&t<1) share+=Math.sin(t*35)*.035*(1-t);
        int join=x1+(int)(span*share); g.m_280509_(x1,y-4,join,y+4,0xFF397EEA); g.m_280509_(join,y-4,x2,y+4,0xFFE34B63); g.m_280509_(join-1,y-7,join+1,y+7,0xFFFFFFFF);
        // Two markers slide from the bar ends toward the join, restarting at each contribution
        // boundary.
        if(t<1){ double travel=phase-Math.floor(phase); int left=x1+(int)((join-x1)*travel), right=x2-(int)((x2-join)*travel); g.m_280509_(left-4,y-9,left+4,y+9,0xFF82BCFF); g.m_280509_(right-4,y-9,right+4,y+9,0xFFFF8B9E); }
        // At t==1 the exact final scores replace the running sums.
        drawText(g,fmt(t==1?msg.ps:pa),x1,y+10,0xFF96C1FF,.8f); drawText(g,fmt(t==1?msg.ms:pb),x2-29,y+10,0xFFFF9DAD,.8f);
        String label=Math.abs(msg.ps-msg.ms)<.25?Component.m_237115_("mog.close").getString():tr("base_final");
        drawCentered(g,label,mid,y-17,0xFFE8EDF8,.68f);
        // A gap of 4 or more adds five diagonal stripes and draws the overload label over the
        // usual label.
        if(t==1&&Math.abs(msg.ps-msg.ms)>=4){ for(int i=0;i<5;i++){ int sx=x1+i*span/5; ClientEvents.line(g,sx,y-19,sx+17,y+17,2,0xFF070A10); ClientEvents.line(g,sx+1,y-19,sx+18,y+17,1,0xFFE6EDF6); } drawCentered(g,tr("overload"),mid,y-17,0xFFFF8395,.7f); }
        g.m_280168_().m_85849_();
    }

    private void renderHalf(GuiGraphics g,int y0,int y1,LooksProfile p,LivingEntity entity,boolean isPlayer,long ms,int salt){
        int w=viewWidth;
        int panelL=(int)(w*.235), panelR=(int)(w*.495), portraitX1=(int)(w*.515), portraitX2=(int)(w*.775);
        // The stat panel is widened to at least 82 when the view is narrow. For w=300 it moves
        // from 70–148 to 54–150.
        if(panelR-panelL<82){ panelL=Math.max(8,(int)(w*.18)); panelR=Math.max(panelL+82,(int)(w*.50)); }
        // The portrait is kept at least 76 wide. For w=280 the default 144–217 becomes 142–218.
        if(portraitX2-portraitX1<76){ portraitX1=(int)(w*.51); portraitX2=Math.min(w-8,portraitX1+Math.max(76,(int)(w*.27))); }
        int portraitY1=y0+6, portraitY2=y1-8;
        int portraitCX=(portraitX1+portraitX2)/2, portraitCY=(portraitY1+portraitY2)/2;

        g.m_280509_(panelL,y0+7,panelR,y1-7,0xC018181D);
        g.m_280509_(portraitX1-2,portraitY1-2,portraitX2+2,portraitY2+2,0xFF4A4A50);
        g.m_280509_(portraitX1,portraitY1,portraitX2,portraitY2,0xFF0C0C0F);
        boolean faceRendered = portraits.draw(g, entity, portraitX1, portraitY1, portraitX2, portraitY2, isPlayer ? msg.angle : msg.mobAngle, false);
        drawCentered(g, isPlayer ? tr("player_cam") : tr("target_cam"), portraitCX, portraitY1 + 3, 0xFFCFCFD4, .58f);
        if (!faceRendered) drawCentered(g, tr("no_cam"), portraitCX, portraitCY - 4, 0xFFFF7777, .57f);

        // The scan overlay disappears once the result time is reached.
        if (ms < resultTime()) {
            PoseStack op = g.m_280168_(); op.m_85836_(); op.m_252880_(0,0,650);
            drawScanOverlay(g, portraitX1, portraitY1, portraitX2, portraitY2, p, ms, salt);
            op.m_85849_();
        }

        int tx=panelL+8, yy=y0+12;
        drawText(g,isPlayer?tr("player"):p.baseline,tx,yy,0xFFFFFFFF,.84f); yy+=13;
        // In normal mode the player's half shows the current focus stat during the choice window,
        // and "scan" otherwise. After analysis the rank is shown instead.
        if(ms<analyzeMs){ drawText(g,isPlayer&&ms<CHOICE_MS&&!fastMode?tr("focus")+": "+Component.m_237115_("mog.stat."+msg.focus).getString():tr("scan"),tx,yy,0xFFCCCCCC,.56f); yy+=12; }
        else { drawText(g,p.rank(),tx,yy,0xFFFFE4E4,.75f); yy+=12; }

        int barW=Math.max(42,panelR-panelL-28); double[] v=p.stats(); int selected=isPlayer?msg.focus:msg.mobFocus; for(int i=0;i<6;i++){
            if(i==selected){ g.m_280509_(tx-4,yy-2,tx+barW+3,yy-1,0xFFBFC5CC); g.m_280509_(tx-4,yy-2,tx-3,yy+statStep()-1,0xFFBFC5CC); }
            // During the choice window the player's bars get analyzeMs as their time, which is
            // 2300 and above 1900, so they show settled values instead of noise.
            bar(g,Component.m_237115_("mog.stat."+i).getString(),v[i],tx,yy,barW,isPlayer&&ms<CHOICE_MS&&!fastMode?analyzeMs:ms,salt+i*17); yy+=statStep(); }
        // The base-to-final line needs both the end of analysis and the lock. Before that, only
        // the base score is shown.
        int by=y1-27; if(ms>=analyzeMs&&msg.locked){ double finalScore=isPlayer?msg.ps:msg.ms; drawText(g,tr("base")+" "+fmt(p.score)+" > "+tr("final")+" "+fmt(finalScore),tx,by,0xFFEEEEEE,.6f);
            // The angle and focus breakdown is drawn once, by the player half, in the centre
            // during the reveal window.
            if(isPlayer&&ms<analyzeMs+revealMs){ g.m_280168_().m_85836_(); g.m_280168_().m_252880_(0,0,1000); drawCentered(g,tr("angle")+" "+signed(MogRules.angle(p.stats(),msg.angle))+"   "+tr("focus")+" "+signed(MogRules.focus(p.stats(),msg.focus)),viewWidth/2,viewHeight/2-9,0xFFDADDE2,.66f); g.m_280168_().m_85849_(); }
        } else drawText(g,tr("base")+" MOG "+fmt(p.score),tx,by,0xFFC2C6CC,.6f);
        if(isPlayer) drawText(g,tr("streak")+" x"+LooksProfile.winStreak(player)+"   "+tr("aura")+" +"+fmt(msg.aura),tx,y1-16,0xFFBAC1C8,.53f); else drawText(g,MogRules.ANGLES[msg.mobAngle]+" / "+MogRules.STATS[msg.mobFocus],tx,y1-16,0xFFBAC1C8,.49f);
    }


    private void drawScanOverlay(GuiGraphics g, int x1, int y1, int x2, int y2, LooksProfile p, long ms, int salt) {
        // Portraits smaller than 30 in either direction get no overlay.
        int pw=x2-x1, ph=y2-y1; if(pw<30||ph<30) return;
        long sweep=fastMode?300L:900L;
        // A green sweep line descends the portrait over 300 ms (fast) or 900 ms (normal).
        if(ms<sweep){ int sy=y1 + (int)((ph*ms)/sweep); g.m_280509_(x1,Math.max(y1,sy-20),x2,sy+2,0x7047F69C); g.m_280509_(x1,sy-1,x2,sy+3,0xFF63FFAA); drawCentered(g,tr("scanning"),(x1+x2)/2,Math.max(y1+4,sy-14),0xFF7AFFB6,.55f); }
        long step=ms/45L;
        int white=0xB8FFFFFF, red=0xD8D62626, dim=0x82CFCFD6;
        // The crosshair positions cycle with time, and the salt offsets them so the two halves
        // never line up.
        int scanX=x1+4+(int)((ms/17L+salt*29L)%Math.max(1,pw-8));
        int scanY=y1+7+(int)((ms/23L+salt*37L)%Math.max(1,ph-14));
        g.m_280509_(scanX,y1+5,scanX+1,y2-5,((step+salt)&1L)==0L?red:white);
        g.m_280509_(x1+5,scanY,x2-5,scanY+1,((step+salt)&1L)==0L?white:red);
        int rulerY=y1+(int)(ph*(0.42+0.06*Math.sin((ms+salt*83)*0.014)));
        int rulerX=x1+pw/2+(int)(Math.sin((ms+salt*59)*0.019)*pw*0.08);
        g.m_280509_(x1+10,rulerY,x2-10,rulerY+1,dim);
        g.m_280509_(rulerX,y1+12,rulerX+1,y2-10,dim);
        // Ruler ticks are placed every 8 units, with every fourth one drawn longer.
        for(int x=x1+12;x<x2-10;x+=8){ int t=((x-x1)/8)%4==0?4:2; g.m_280509_(x,rulerY-t,x+1,rulerY+t+1,dim); }
        for(int y=y1+14;y<y2-10;y+=8){ int t=((y-y1)/8)%4==0?4:2; g.m_280509_(rulerX-t,y,rulerX+t+1,y+1,dim); }
        // The bracket is inset about a quarter of the portrait. A per-step jitter of up to ±4
        // makes it breathe symmetrically.
        int jitter=(int)Math.round((scanRand(step,salt,4)-.5)*8); int bx1=x1+(int)(pw*.24)+jitter, bx2=x2-(int)(pw*.24)-jitter, by1=y1+(int)(ph*.25)-jitter/2, by2=y2-(int)(ph*.20)+jitter/2;
        cornerBracket(g,bx1,by1,bx2,by2,((step/2L+salt)&1L)==0L?red:white);
        // The displayed readings are noisy copies of the profile values, clamped to 0–10. The
        // ratio is a random value between 0.72 and 1.14.
        double eyeShown=clamp10(p.eyeTilt + (scanRand(step,salt,8)*2-1)*1.8);
        double jawShown=clamp10(p.jaw + (scanRand(step,salt,9)*2-1)*1.6);
        double ratioShown = 0.72 + scanRand(step,salt,10)*0.42;
        drawText(g,"EYE  "+fmt(eyeShown),x1+7,y2-25,((step+salt)%3L==0L)?white:red,.48f);
        drawText(g,"JAW  "+fmt(jawShown),x1+7,y2-16,((step+salt)%3L==1L)?white:red,.48f);
        drawText(g,"RATIO "+String.format(Locale.ROOT,"%.2f",ratioShown),x2-61,y2-16,dim,.46f);
        // The meters are a third of the portrait width, kept between 34 and 62.
        int meterW=Math.max(34,Math.min(62,pw/3)); int left=x1+7, right=x2-meterW-7;
        scanMeter(g,"MIDFACE",left,y1+18,meterW,clamp10(p.cheek + (scanRand(step,salt,21)-.5)*3.2), step+salt);
        scanMeter(g,"CANTH",right,y1+31,meterW,clamp10(p.eyeTilt + (scanRand(step,salt,22)-.5)*3.0), step+salt+1);
        scanMeter(g,"BROW",left,y1+44,meterW,clamp10(p.brow + (scanRand(step,salt,23)-.5)*3.4), step+salt+2);
        scanMeter(g,"JAW",right,y1+57,meterW,clamp10(p.jaw + (scanRand(step,salt,24)-.5)*3.0), step+salt+3);
    }
    private void scanMeter(GuiGraphics g,String label,int x,int y,int width,double v,long phase){
        int bg=0xA4101014, edge=((phase&1L)==0L)?0xD8FFFFFF:0xD8D62626;
        g.m_280509_(x-2,y-2,x+width+2,y+9,bg); drawText(g,label,x,y-1,edge,.42f);
        int by=y+5; g.m_280509_(x,by,x+width,by+2,0xC02A2A30);
        int fill=(int)Math.round(width*clamp10(v)/10.0);
        g.m_280509_(x,by,x+fill,by+2,phase%3L==0L?0xE8FF8290:0xE8D93E56);
    }
    private static void cornerBracket(GuiGraphics g,int x1,int y1,int x2,int y2,int color){
        int l=9; g.m_280509_(x1,y1,x1+l,y1+1,color); g.m_280509_(x1,y1,x1+1,y1+l,color);
        g.m_280509_(x2-l,y1,x2,y1+1,color); g.m_280509_(x2-1,y1,x2,y1+l,color);
        g.m_280509_(x1,y2-1,x1+l,y2,color); g.m_280509_(x1,y2-l,x1+1,y2,color);
        g.m_280509_(x2-l,y2-1,x2,y2,color); g.m_280509_(x2-1,y2-l,x2,y2,color);
    }
    /**
     * The step, salt and channel are mixed by multiply and XOR-shift rounds. 21 bits are kept and
     * divided by their maximum, giving [0,1]. Values hold steady within each 45 ms step.
     */
    private static double scanRand(long step,int salt,int channel){ long z=step*0x9E3779B97F4A7C15L + salt*0xBF58476D1CE4E5B9L + channel*0x94D049BB133111EBL; z^=(z>>>30); z*=0xBF58476D1CE4E5B9L; z^=(z>>>27); z*=0x94D049BB133111EBL; z^=(z>>>31); return ((z>>>11)&0x1FFFFF)/2097151.0; }
    /**
     * Tiny magnitudes are shown as +0.00, so a value like -0.001 never prints as -0.00.
     */
    private static String signed(double v){ return String.format(Locale.ROOT,"%+.2f",Math.abs(v)<.005?0:v); }

    /**
     * The row pitch is half the height less 89, split over six stats and kept between 7 and 13. A
     * 360 view gives 13 and a 200 view gives 7.
     */
    private int statStep(){ return Math.min(13,Math.max(7,(viewHeight/2-89)/6)); }
    private int bar(GuiGraphics g,String label,double actual,int x,int y,int width,long ms,int salt){
        boolean analyzing=ms<analyzeMs; double shown=actual;
        // In fast mode the bar eases up from zero toward the actual value. At p=0.5 it shows 82%
        // of the value plus jitter of at most ±0.21.
        if(analyzing && fastMode){
            double p=Math.max(0,Math.min(1,ms/(double)Math.max(1,analyzeMs)));
            double eased=1-Math.pow(1-p,2.5);
            double jitter=(noise.nextDouble()*2-1)*(1-p)*.42;
            shown=Math.max(0,Math.min(10,actual*eased+jitter));
        } else if(analyzing){
            double wave=Math.sin((ms+salt*31)*.025)*1.35+Math.sin((ms+salt*17)*.063)*.58;
            // In one of every four 75 ms slots, a random snap of up to ±1.65 is added. This draws
            // from the shared seeded Random.
            double snap=((ms/75L+salt)%4L==0L)?(noise.nextDouble()*2-1)*1.65:0;
            shown=Math.max(0,Math.min(10,actual+wave+snap));
        }
        // While analysing, the bar sits below its label; afterwards the label moves beneath the
        // bar. Compact rows (step under 11) get thinner bars and smaller text.
        int blink=analyzing&&((ms/65L+salt)%7L<2L)?0xFFFFFFFF:0xFFE3E6EC; int bw=Math.max(40,width), bh=statStep()<11?2:3, by=analyzing?y+(statStep()<11?5:8):y;
        if(analyzing) drawText(g,label,x,y,blink,statStep()<11?.58f:.86f);
        g.m_280509_(x,by,x+bw,by+bh,0xFF303036); int fill=(int)Math.round(bw*shown/10.0); int c=analyzing&&((ms/55L+salt)%9L<2L)?0xFFFF7788:0xFFD93E56;
        g.m_280509_(x,by,x+fill,by+bh,c);
        // The value is right-aligned by estimating its width at the same 0.54 scale it is drawn
        // at.
        if(!analyzing){ drawText(g,label,x,by+4,0xFFE3E6EC,statStep()<11?.47f:.57f); String value=fmt(actual); drawText(g,value,(int)(x+bw-f_96547_.m_92895_(value)*.54f),by+4,0xFFFFFFFF,.54f); }
        return y+13;
    }
    private void drawBeams(GuiGraphics g,int w,int h,int mid,long elapsed,int topX,int topY,int botX,int botY){
        // The beams come from the winner's face, so the winner is on top when the player loses.
        boolean winnerTop = !msg.playerWins;
        int fromY = winnerTop ? topY : botY, toY = winnerTop ? botY : topY;
        int fromX = winnerTop ? topX : botX, toX = winnerTop ? botX : topX;
        int eyeSep = 9;
        int pulse=((elapsed/85L)&1L)==0L?0xFFFF1616:0xFFFFFFFF;
        // The two beams start 9 units either side of the face centre and 2 above it. They converge
        // to 4 units either side of the target centre.
        ClientEvents.line(g,fromX-eyeSep,fromY-2,toX-4,toY,4,pulse); ClientEvents.line(g,fromX+eyeSep,fromY-2,toX+4,toY,4,pulse);
        int core=((elapsed/120L)&1L)==0L?0x66FF0000:0x44FFFFFF; ClientEvents.line(g,fromX-eyeSep,fromY-2,toX-4,toY,7,core); ClientEvents.line(g,fromX+eyeSep,fromY-2,toX+4,toY,7,core);
        // The box flashes on the loser's face, on and off every 110 ms.
        int cy=msg.playerWins?topY:botY; if(((elapsed/110L)&1L)==0L) g.m_280509_(toX-30,cy-25,toX+30,cy+25,0x33FF0000);
    }

    private static int portraitLeft(int w) { return (int)(w*.515); }
    private static int portraitRight(int w) { return (int)(w*.775); }
    private static int portraitCenterX(int w) { return (portraitLeft(w) + portraitRight(w)) / 2; }
    /**
     * This is the midpoint of the portrait rows that renderHalf uses, y0+6 to y1-8.
     */
    private static int portraitCenterY(int y0,int y1) { return (y0 + 6 + (y1 - 8)) / 2; }
    private void drawText(GuiGraphics g,String s,int x,int y,int color,float scale){ PoseStack p=g.m_280168_(); p.m_85836_(); p.m_252880_(x,y,0); p.m_85841_(scale,scale,1); g.m_280056_(f_96547_,s,0,0,color,false); p.m_85849_(); }
    /**
     * Centring uses the width after scaling, so the scaled text stays centred on cx.
     */
    private void drawCentered(GuiGraphics g,String s,int cx,int y,int color,float scale){ int tw=f_96547_.m_92895_(s); drawText(g,s,(int)(cx-tw*scale/2f),y,color,scale); }
    private static double clamp10(double v){ return Math.max(0,Math.min(10,v)); }
    private static String fmt(double v){ return String.format(Locale.ROOT,"%.2f",v); }
    private static String fmtGain(double v){ return String.format(Locale.ROOT,"%.2f",Math.max(0,v)); }
}
