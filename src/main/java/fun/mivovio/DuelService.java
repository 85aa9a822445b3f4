/*
 * Runs server-side looks duels between a player and one living target, keeping at most one session
 * per player and one per target. request checks client packets: kind 0 opens a session after rate,
 * range and facing checks, and kind 1 changes angle and focus before the scores are fixed. lock
 * computes both scores and the outcome once per session. tick cancels sessions that become
 * illegal, auto-locks them and hands them to finish, which applies rewards, cooldowns, damage and
 * history. ACTIVE, REQUEST_AT and serial are static state shared by every call.
 */
package fun.mivovio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.SplittableRandom;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class DuelService {
    /**
     * Open sessions keyed by player UUID; entries leave through tick (cancel or finish), clear or
     * stopped.
     */
    private static final Map<UUID, Session> ACTIVE = new HashMap<>();
    /**
     * Game time of each player's last kind-0 request that got past the state checks, used for the
     * 10-tick spacing; a missing entry defaults to -100, so a player's first request passes.
     */
    private static final Map<UUID, Long> REQUEST_AT = new HashMap<>();
    private static final class Session {
        ServerPlayer player; LivingEntity target; LooksProfile me, foe; long token, start; int angle, focus, mobAngle, mobFocus, round;
        boolean fast, locked, win, clash;
        double aura, gear, playerScore, foeScore, puff; int loss;
        boolean fangs;
        /**
         * Each new session takes the next serial as its token. For a boss, the round comes from
         * the target's "MogEgo" value, the foe profile is boosted for that round, and the mob
         * angle is the round capped at 2. For other mobs the angle is seeded from the low UUID
         * bits.
         */
        Session(ServerPlayer p, LivingEntity t, ModNetwork.Request r) {
            player=p; target=t; token=++serial; start=p.m_284548_().m_46467_(); fast=r.fast(); angle=r.angle(); focus=r.focus();
            me=LooksProfile.forPlayer(p); round=t.getPersistentData().m_128451_("MogEgo"); foe=LooksProfile.forMob(t); if (MogTargets.boss(t)) foe=bossProfile(foe, round);
            mobAngle=MogTargets.boss(t)?Math.min(2,round):MogRules.mobAngle(foe.stats(), t.m_20148_().getLeastSignificantBits()); mobFocus=MogRules.bestFocus(foe.stats());
            aura=MogRules.aura(LooksProfile.winStreak(p)); gear=MogItems.gear(p,focus); puff=MogLifestyle.penalty(p);
        }
        /**
         * Serialises the whole session for the client; before lock the score, win, loss, fangs and
         * clash fields still hold their defaults of 0 or false.
         */
        CompoundTag data(){ CompoundTag x=new CompoundTag(); x.m_128356_("token",token); x.m_128405_("target",target.m_19879_()); x.m_128379_("fast",fast);
            x.m_128405_("angle",angle); x.m_128405_("focus",focus); x.m_128405_("mobAngle",mobAngle); x.m_128405_("mobFocus",mobFocus); x.m_128379_("boss", MogTargets.boss(target)); x.m_128405_("round",round);
            x.m_128365_("me",profile(me)); x.m_128365_("foe",profile(foe)); x.m_128347_("aura",aura);
            x.m_128347_("gear",gear);
            x.m_128347_("puff", puff); x.m_128379_("fangs", fangs); x.m_128347_("ps",playerScore); x.m_128347_("ms",foeScore);
            x.m_128379_("win",win);
            x.m_128405_("loss",loss); x.m_128379_("clash",clash);
            return x;
        }
    }
    private static long serial;
    /**
     * This method and the next are inverses over the same six keys, so a profile sent to the
     * client can be rebuilt on the other side.
     */
    public static CompoundTag profile(LooksProfile p){CompoundTag t=new CompoundTag();t.m_128347_("j",p.jaw);t.m_128347_("c",p.cheek);t.m_128347_("b",p.brow);t.m_128347_("e",p.eyeTilt);t.m_128347_("s",p.symmetry);t.m_128359_("name",p.baseline);return t;}
    public static LooksProfile profile(CompoundTag t){return new LooksProfile(t.m_128459_("j"),t.m_128459_("c"),t.m_128459_("b"),t.m_128459_("e"),t.m_128459_("s"),t.m_128461_("name"));}
    /**
     * The round is clamped to 0..2 before choosing a boost, so round 3 from "MogEgo" gets the same
     * +1.55 jaw and +1.35 brow "LOW" profile as round 2.
     */
    static LooksProfile bossProfile(LooksProfile p,int r){return switch(Math.max(0,Math.min(2,r))){case 0->new LooksProfile(p.jaw,p.cheek,p.brow,p.eyeTilt+1.2,p.symmetry+1,p.baseline+" / FRONT");case 1->new LooksProfile(p.jaw+1.25,p.cheek+1.25,p.brow,p.eyeTilt,p.symmetry,p.baseline+" / 3/4");default->new LooksProfile(p.jaw+1.55,p.cheek,p.brow+1.35,p.eyeTilt,p.symmetry,p.baseline+" / LOW");};}
    public static void request(ServerPlayer player, ModNetwork.Request r) {
        // Any out-of-range field drops the packet without a reply.
        if (r.angle()<0||r.angle()>2||r.focus()<0||r.focus()>5||r.kind()<0||r.kind()>2) return;
        if (!player.m_6084_() || player.m_5833_()) return; long now=player.m_284548_().m_46467_(); Session s=ACTIVE.get(player.m_20148_());
        if (r.kind()==0) {
            // A new duel needs the player not disabled, no open session and at least 10 ticks
            // since the last stamp; the stamp is written before the target checks, so a rejected
            // attempt still starts the wait.
            if (player.getPersistentData().m_128471_("MogDisabled") || s!=null || now-REQUEST_AT.getOrDefault(player.m_20148_(),-100L)<10) return;
            REQUEST_AT.put(player.m_20148_(), now);
        // The target is looked up by its int id; the cast is reached only after MogTargets.allowed
        // succeeds. Any failure, including a "MogCooldown" game time still in the future, answers
        // with message 4.
        Entity e=player.m_9236_().m_6815_(r.target()); if (!MogTargets.allowed(e) || !legal(player,(LivingEntity)e,true) || e.getPersistentData().m_128454_("MogCooldown")>now){ModNetwork.send(player,4,new CompoundTag());return;}
        if (ACTIVE.values().stream().anyMatch(x->x.target==e)){ModNetwork.send(player,4,new CompoundTag());return;}
        // A fast request locks at once, so the client receives message 1 and then message 2 from
        // the same call.
        s=new Session(player,(LivingEntity)e,r); ACTIVE.put(player.m_20148_(),s); ModNetwork.send(player,1,s.data()); if (s.fast) lock(s);
    } else if (s!=null && s.token==r.token() && s.target.m_19879_()==r.target() && r.kind()==1 && !s.locked && now-s.start<=44) {
        s.angle=r.angle(); s.focus=r.focus(); lock(s);
    }
    }
    /**
     * With start true this is the opening check; with start false it is the looser stay-in-range
     * check used by tick and finish. Ranges are 160 blocks for an EnderDragon, 64 for other
     * bosses, and 7 at start or 25 afterwards for other mobs, compared as squared distances.
     */
    private static boolean legal(ServerPlayer p, LivingEntity e, boolean start){
        if (!p.m_6084_() || !MogTargets.allowed(e) || p.m_9236_()!=e.m_9236_()) return false;
        boolean boss=MogTargets.boss(e); double range=boss?(e instanceof EnderDragon?160:64):(start?7:25); if (start&&boss) return Double.isFinite(MogTargets.bossHitDistance(p,e));
        if (p.m_20280_(e)>range*range || (start && !boss && !p.m_142582_(e))) return false;
        // Compares the look vector with the unit vector from the eye to the target's bounding-box
        // centre; a dot product of at least 0.7 means the target is within about 45 degrees of
        // where the player looks.
        if (start){Vec3 d=e.m_20191_().m_82399_().m_82546_(p.m_146892_()).m_82541_(); if (p.m_20154_().m_82526_(d)<(boss?.45:.7)) return false;} return true;
    }
    /**
     * Saves the chosen angle and focus on the player, recomputes gear for the final focus and
     * subtracts the lifestyle penalty from the player's score. The foe gets no aura or gear, and a
     * tie counts as a player win.
     */
    private static void lock(Session s){s.locked=true; s.player.getPersistentData().m_128405_("MogAngle", s.angle); s.player.getPersistentData().m_128405_("MogFocus", s.focus); s.gear=MogItems.gear(s.player,s.focus); s.playerScore=MogRules.finalScore(s.me.score,s.me.stats(),s.angle,s.focus,s.aura,s.gear)-s.puff; s.foeScore=MogRules.finalScore(s.foe.score,s.foe.stats(),s.mobAngle,s.mobFocus,0,0); s.win=s.playerScore>=s.foeScore;
        // Seeded from the token and target UUID, so the value depends only on the session and not
        // on when lock runs.
        s.fangs=new SplittableRandom(s.token^s.target.m_20148_().getMostSignificantBits()).nextBoolean();
        s.loss=MogRules.loss(s.foeScore-s.playerScore);
        // A clash needs both base scores at 8 or more, then a seeded roll under 0.28.
        s.clash=s.me.score>=8&&s.foe.score>=8&&new SplittableRandom(s.target.m_20148_().getLeastSignificantBits()^s.token).nextDouble()<.28; ModNetwork.send(s.player,2,s.data());}
    /**
     * Runs at the end of each server tick over a copy of the sessions, because entries are removed
     * during the loop. Elapsed time is counted in the player's level game time. A normal session
     * auto-locks at 43 ticks and finishes at 80, while a fast one, already locked, finishes at 30.
     */
    @SubscribeEvent public static void tick(TickEvent.ServerTickEvent e){if(e.phase!=TickEvent.Phase.END)return;for(Session s:new ArrayList<>(ACTIVE.values())){long now=s.player.m_284548_().m_46467_(),d=now-s.start; if(s.player.m_9232_()||!legal(s.player,s.target,false)){ACTIVE.remove(s.player.m_20148_());ModNetwork.send(s.player,4,new CompoundTag());continue;} if(!s.locked&&d>=43)lock(s); if(d>=(s.fast?30:80)){ACTIVE.remove(s.player.m_20148_());finish(s);}}}
    /**
     * clear removes the session and sends a cancel unless m_9232_ is true for the player, and it
     * also forgets the request stamp so the next start is not rate-limited.
     */
    public static boolean active(ServerPlayer p){return ACTIVE.containsKey(p.m_20148_());} public static void clear(ServerPlayer p){if(ACTIVE.remove(p.m_20148_())!=null&&!p.m_9232_())ModNetwork.send(p,4,new CompoundTag());REQUEST_AT.remove(p.m_20148_());} @SubscribeEvent public static void stopped(ServerStoppedEvent e){ACTIVE.clear();REQUEST_AT.clear();}
    /**
     * The session was already removed by tick, so an illegal pair here ends it without a result
     * message. A win is lethal for non-bosses and for a boss only from round 2, while a loss is
     * lethal only when loss is 3. The mob gets a cooldown of 160 ticks for a boss or 100
     * otherwise.
     */
    private static void finish(Session s){if(!legal(s.player,s.target,false))return; ServerPlayer p=s.player; LivingEntity mob=s.target; double growth=0; boolean boss=MogTargets.boss(mob); boolean death=s.win?!boss||s.round>=2:s.loss==3; mob.getPersistentData().m_128356_("MogCooldown",p.m_284548_().m_46467_()+(boss?160:100));
        // Growth is the player's score after applyWin minus the score before it; beating a boss
        // advances its "MogEgo" round, capped at 3.
        if (s.win){double old=LooksProfile.forPlayer(p).score; LooksProfile.applyWin(p,s.foe); growth=LooksProfile.forPlayer(p).score-old; if(boss)mob.getPersistentData().m_128405_("MogEgo",Math.min(3,s.round+1));}
        else{LooksProfile.resetHistory(p); if(boss)mob.getPersistentData().m_128405_("MogEgo",0);}
        // Runs after "MogEgo" changes, in both the win and the loss branch.
        if(mob instanceof EnderDragon d)DragonEgoBar.sync(d);
        // The result row is put at the front of "MogHistory" and the list is cut to 20 entries, so
        // the oldest entries drop off. A beaten boss records the round it advanced to.
        CompoundTag row=s.data();row.m_128359_("name",mob.m_7755_().getString()); row.m_128359_("type",ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_()).toString());row.m_128347_("gain",growth);row.m_128359_("reward",MogRules.reward(s.me.score,s.foe.score));row.m_128359_("outcome",MogRules.verdict(s.win,s.loss));row.m_128379_("lethal",death);row.m_128405_("round",s.win&&boss?s.round+1:s.round);ListTag list=p.getPersistentData().m_128437_("MogHistory",10);list.add(0,row);while(list.size()>20)list.remove(list.size()-1);p.getPersistentData().m_128365_("MogHistory",list);ModNetwork.send(p,3,row);ModNetwork.sync(p);
        // An EnderDragon takes 10000 damage through its own two-argument damage call, repeated
        // once if it survives. Any other victim takes 10000 damage, and if it is still alive and
        // not a Player with m_7500_ true, its health is set to 0 and its death routine is called.
        if(death){LivingEntity dead=s.win?mob:p,src=s.win?p:mob;if(dead instanceof EnderDragon d){d.m_31120_(d.f_31080_,p.m_269291_().m_269075_(p),10_000);if(d.m_6084_())d.m_31120_(d.f_31080_,p.m_269291_().m_269075_(p),10_000);}else{dead.m_6469_(s.win?p.m_269291_().m_269075_(p):p.m_269291_().m_269333_(mob),10_000);if(dead.m_6084_()&&!(dead instanceof Player pl&&pl.m_7500_())){dead.m_21153_(0);dead.m_6667_(s.win?p.m_269291_().m_269075_(p):p.m_269291_().m_269333_(mob));}}}
        else if(!s.win){boolean severe=s.loss==2;p.m_6469_(p.m_269291_().m_269333_(mob),MogRules.outmogDamage(s.loss));Vec3 blow=p.m_20182_().m_82546_(mob.m_20182_()).m_82542_(1,0,1).m_82541_();if(blow.m_82556_()<.01)blow=p.m_20154_().m_82490_(-1);p.m_5997_(blow.f_82479_*(severe?2.1:1.2),severe?.65:.42,blow.f_82481_*(severe?2.1:1.2));p.f_19864_=true;p.m_7292_(new MobEffectInstance(MobEffects.f_19597_,severe?100:50,severe?1:0));p.m_7292_(new MobEffectInstance(MobEffects.f_19613_,severe?160:60,0));p.m_7292_(new MobEffectInstance(MobEffects.f_19612_,1200));if(severe)p.m_7292_(new MobEffectInstance(MobEffects.f_19604_,100));}}}
