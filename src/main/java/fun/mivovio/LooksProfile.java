/*
 * Holds five facial stats, each clamped to 0..10, and a score that is their weighted mean with
 * weights 0.24, 0.25 and three of 0.17, which sum to 1. Mob profiles are derived from the entity's
 * UUID, class and registry name, so a given mob gets the same values on every call. Player
 * profiles live in the player's persistent data: forPlayer rolls one on first use, savePlayer
 * writes the stats and a MogPeak that only rises, and wins, deaths and direct score sets rewrite
 * them. Recent gains and a win streak are kept alongside and cleared when a profile is freshly
 * rolled or set back by death.
 */
package fun.mivovio;

import java.util.SplittableRandom;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

public final class LooksProfile {
    /**
     * Fields are public and mutable; after changing a stat a caller must call recalc, as
     * randomizePlayer does, or score goes stale.
     */
    public double jaw, cheek, brow, eyeTilt, symmetry, score;
    public final String baseline;
    /**
     * Every stat passes through clamp, so out-of-range or non-finite inputs land in 0..10, and a
     * null baseline becomes VANILLA.
     */
    public LooksProfile(double jaw,double cheek,double brow,double eye,double sym,String baseline){this.jaw=clamp(jaw);this.cheek=clamp(cheek);this.brow=clamp(brow);this.eyeTilt=clamp(eye);this.symmetry=clamp(sym);this.baseline=baseline==null?"VANILLA":baseline;recalc();}
    public void recalc(){this.score=clamp(this.jaw*0.24+this.cheek*0.25+this.brow*0.17+this.eyeTilt*0.17+this.symmetry*0.17);}
    /**
     * Bands are checked from low to high, so 6.5 is HIGH TIER and only 9.2 and above is APEX.
     */
    public String rank(){if(score<2.8)return "LOW TIER";if(score<4.2)return "BELOW AVG";if(score<5.8)return "NORMIE";if(score<7.0)return "HIGH TIER";if(score<8.2)return "CHADLITE";if(score<9.2)return "CHAD";return "APEX";}

    /**
     * The seed mixes both UUID halves with the class-name hash (the multiply binds before the
     * xors), so there is no clock input. A shared overall roll moves all five stats together, with
     * per-stat noise, class bias and species offsets added on top.
     */
    public static LooksProfile forMob(LivingEntity e){UUID id=e.m_20148_();String cls=e.getClass().getSimpleName();ResourceLocation key=ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_());String species=key==null?cls.toLowerCase():key.m_135815_();long seed=id.getMostSignificantBits()^Long.rotateLeft(id.getLeastSignificantBits(),23)^cls.hashCode()*0x9E3779B97F4A7C15L;SplittableRandom r=new SplittableRandom(seed);double bias=typeBias(cls);double[]strength=speciesStrengths(species);
        // Mobs get a wider score spread than players.
        double overall=gaussianish(r)*1.85d;double jaw=5.0+overall+gaussianish(r)*0.90+bias*0.90+strength[0];double cheek=5.0+overall*1.05d+gaussianish(r)*0.95+bias*1.05d+strength[1];double brow=5.0+overall*0.82d+gaussianish(r)*1.00+bias*0.65d+strength[2];double eye=5.0+overall*0.72d+gaussianish(r)*1.05+bias*0.55d+strength[3];double sym=5.20+overall*0.62d+gaussianish(r)*0.80+bias*0.45d+strength[4];return new LooksProfile(jaw,cheek,brow,eye,sym,baselineName(cls,bias));}

    /**
     * Offsets are indexed jaw, cheek, brow, eye, symmetry. Branches run in order, so
     * skeleton_horse takes the horse offsets, and any id containing spider gets the spider ones.
     * Unlisted ids get 0.35 on one stat picked by floorMod, which stays in 0..4 even for negative
     * hash codes.
     */
    private static double[] speciesStrengths(String id){double[]v=new double[5];if(any(id,"cow","mooshroom")){v[1]+=0.55;v[4]+=0.25;}else if(any(id,"pig","hoglin","zoglin")){v[0]+=0.20;v[1]+=0.45;}else if(any(id,"sheep","goat")){v[1]+=0.35;v[2]+=0.45;}else if(any(id,"horse","donkey","mule","skeleton_horse","zombie_horse","camel","llama","trader_llama")){v[0]+=0.70;v[4]+=0.25;}else if(any(id,"villager","wandering_trader","witch")){v[3]+=0.15;v[4]+=0.55;}else if(any(id,"skeleton","stray","wither_skeleton")){v[0]+=0.50;v[1]+=0.65;}else if(any(id,"zombie","husk","drowned","zombie_villager")){v[0]+=0.35;v[2]+=0.45;}else if(id.equals("creeper")){v[3]+=0.20;v[4]+=0.55;}else if(id.contains("spider")||any(id,"silverfish","endermite")){v[3]+=0.75;v[4]+=0.20;}else if(id.equals("enderman")){v[0]+=0.30;v[3]+=0.65;}else if(id.equals("iron_golem")){v[0]+=0.70;v[2]+=0.55;}else if(any(id,"piglin","piglin_brute")){v[1]+=0.45;v[2]+=0.35;}else if(id.equals("zombified_piglin")){v[0]+=0.50;v[1]+=0.35;}else if(any(id,"wolf","fox","cat","ocelot","polar_bear","panda")){v[0]+=0.35;v[3]+=0.55;}else if(any(id,"blaze","magma_cube")){v[2]+=0.45;v[4]+=0.35;}else if(id.equals("ghast")){v[3]+=0.40;v[4]+=0.50;}else if(id.equals("warden")){v[0]+=0.65;v[2]+=0.60;}else if(id.equals("wither")){v[0]+=0.45;v[2]+=0.70;}else if(id.equals("ender_dragon")){v[0]+=0.80;v[3]+=0.55;}else if(any(id,"guardian","elder_guardian","dolphin","axolotl","cod","salmon","tropical_fish","pufferfish","squid","glow_squid")){v[3]+=0.55;v[4]+=0.35;}else if(any(id,"chicken","parrot","bat","phantom","bee","allay","vex")){v[3]+=0.40;v[4]+=0.40;}else if(any(id,"evoker","vindicator","pillager","ravager")){v[0]+=0.40;v[2]+=0.55;}else{int chosen=Math.floorMod(id.hashCode(),5);v[chosen]+=0.35;}return v;}
    /**
     * Exact matches only, unlike the contains test used for spider.
     */
    private static boolean any(String value,String... choices){for(String choice:choices){if(value.equals(choice))return true;}return false;}

    public static LooksProfile forPlayer(Player p){
        // Builds a new object from the tags on every call, so changes to it persist only through
        // savePlayer.
        CompoundTag t=p.getPersistentData();
        // Players without a saved profile are rolled once.
        if(t.m_128451_("LooksMaxV")!=1) randomizePlayer(p);
        // savePlayer sets LooksMaxV to 1, so after a roll these reads find the rolled values.
        return new LooksProfile(t.m_128459_("LooksJaw"),t.m_128459_("LooksCheek"),t.m_128459_("LooksBrow"),t.m_128459_("LooksEye"),t.m_128459_("LooksSym"),"PLAYER");
    }

    /** Sets the score to the given value, spreading the five stats around it within 0..10. */
    public static LooksProfile setPlayerScore(Player p,double value){
        double v=clamp(value);
        // The clock in the seed means repeated calls spread the stats differently.
        long seed=System.nanoTime()^p.m_20148_().getMostSignificantBits()^Double.doubleToLongBits(v);
        SplittableRandom r=new SplittableRandom(seed);
        double[] w={0.24,0.25,0.17,0.17,0.17};
        // Removing the weighted mean makes the weighted sum of deviations zero, so with weights
        // summing to 1 they leave the score at v.
        double[] d=new double[5]; double mean=0; for(int i=0;i<d.length;i++){d[i]=gaussianish(r)*1.35; mean+=d[i]*w[i];} double scale=1;
        // Scale becomes the largest factor keeping every stat in range: at v = 9 a +2 deviation
        // caps it at 0.5, and at v = 1 a -4 deviation caps it at 0.25.
        for(int i=0;i<d.length;i++){d[i]-=mean; if(d[i]>0)scale=Math.min(scale,(10-v)/d[i]); else if(d[i]<0)scale=Math.min(scale,v/-d[i]);}
        // At v of 0 or 10 any nonzero deviation forces scale to 0, leaving all five stats equal to
        // v.
        scale=Math.max(0,Math.min(1,scale));
        LooksProfile out=new LooksProfile(v+d[0]*scale,v+d[1]*scale,v+d[2]*scale,v+d[3]*scale,v+d[4]*scale,"PLAYER");
        savePlayer(p,out); return out;
    }

    public static LooksProfile randomizePlayer(Player p){
        UUID id=p.m_20148_();long seed=System.nanoTime()^id.getMostSignificantBits()^Long.rotateLeft(id.getLeastSignificantBits(),11);SplittableRandom r=new SplittableRandom(seed);
        // Rolls a fresh profile; scores outside 2.7..7.4 are shifted back toward the middle.
        double overall=gaussianish(r)*1.15d;
        LooksProfile out=new LooksProfile(5.0+overall+gaussianish(r)*0.72d,5.0+overall*1.05d+gaussianish(r)*0.76d,5.0+overall*0.82d+gaussianish(r)*0.72d,5.0+overall*0.70d+gaussianish(r)*0.70d,5.25+overall*0.62d+gaussianish(r)*0.58d,"PLAYER");
        // Example: score 2.0 gives shift 1.2; the stats move by 1.2, 1.2, 0.96, 0.96 and 0.72,
        // raising the score by 0.864 times 1.2, about 1.04, to roughly 3.04, so the 3.2 target is
        // approached rather than hit, and clamping can shrink the move further.
        if(out.score < 2.7D || out.score > 7.4D){
            double shift=out.score<2.7D ? 3.2D-out.score : 7.1D-out.score;
            out.jaw=clamp(out.jaw+shift); out.cheek=clamp(out.cheek+shift);
            out.brow=clamp(out.brow+shift*0.8D); out.eyeTilt=clamp(out.eyeTilt+shift*0.8D); out.symmetry=clamp(out.symmetry+shift*0.6D); out.recalc();
        }
        // A fresh roll clears the gain history and streak as well as saving.
        savePlayer(p,out); resetHistory(p); return out;
    }

    public double[] stats(){
        // Returns six values: the four raw stats, then open (score pulled 60% toward symmetry plus
        // a fifth of eye minus cheek) and vibe (65% symmetry, 35% score), both clamped.
        double open=clamp(score+(symmetry-score)*0.6+(eyeTilt-cheek)*0.2),vibe=clamp(symmetry*0.65+score*0.35);return new double[]{jaw,cheek,brow,eyeTilt,open,vibe};
    }

    /**
     * forPlayer may roll a profile here, and the live score counts even before it reaches MogPeak.
     */
    public static double peak(Player p){return Math.max(forPlayer(p).score,p.getPersistentData().m_128459_("MogPeak"));}
    public static LooksProfile applyWin(Player p,LooksProfile opponent){
        // Scale is the gain as a fraction of the room left below 10; moving each stat that
        // fraction toward 10 raises the linear score by exactly that gain. Example: score 6 and
        // gain 0.4 give scale 0.1, so a jaw of 5 becomes 5.5. A score of 10 or more gets scale 0.
        LooksProfile me=forPlayer(p);double before=me.score;double gain=MogRules.gain(before,opponent.score,peak(p));double scale=before>=10?0:gain/(10-before);
        me.jaw+=(10-me.jaw)*scale;me.cheek+=(10-me.cheek)*scale;me.brow+=(10-me.brow)*scale;me.eyeTilt+=(10-me.eyeTilt)*scale;me.symmetry+=(10-me.symmetry)*scale;me.recalc();savePlayer(p,me);
        // The recorded gain is the actual rise, floored at 0.
        recordGain(p,Math.max(0,me.score-before));return me;
    }
    /**
     * Passes the profile's own score as the peak, while applyWin passes the stored peak, so the
     * two can differ.
     */
    public static double predictedScoreGain(LooksProfile me,LooksProfile opponent){return MogRules.gain(me.score,opponent.score,me.score);}
    /**
     * Scaling every stat by next/score scales the score to next: score 6 with a 1.5 setback gives
     * scale 0.75 and score 4.5. A score that would fall below 0.5 ends at 0.5, the .001 floor
     * prevents division by zero, and gains and streak are cleared.
     */
    public static void deathSetback(Player p){LooksProfile me=forPlayer(p);double peak=peak(p);double amount=MogRules.setback(peak);double next=Math.max(0.5,me.score-amount);double scale=next/Math.max(.001,me.score);me.jaw*=scale;me.cheek*=scale;me.brow*=scale;me.eyeTilt*=scale;me.symmetry*=scale;me.recalc();savePlayer(p,me);resetHistory(p);}
    /**
     * Ordered newest first.
     */
    public static double[] recentGains(Player p){CompoundTag t=p.getPersistentData();return new double[]{t.m_128459_("LooksGain1"),t.m_128459_("LooksGain2"),t.m_128459_("LooksGain3")};}
    public static int winStreak(Player p){return p.getPersistentData().m_128451_("LooksWinStreak");}
    /**
     * Shifts the slots down, dropping the oldest, writes the newest, and adds one to the streak.
     */
    private static void recordGain(Player p,double gain){CompoundTag t=p.getPersistentData();t.m_128347_("LooksGain3",t.m_128459_("LooksGain2"));t.m_128347_("LooksGain2",t.m_128459_("LooksGain1"));t.m_128347_("LooksGain1",gain);t.m_128405_("LooksWinStreak",t.m_128451_("LooksWinStreak")+1);}
    public static void resetHistory(Player p){CompoundTag t=p.getPersistentData();
        t.m_128347_("LooksGain1",0D); t.m_128347_("LooksGain2",0D); t.m_128347_("LooksGain3",0D); t.m_128405_("LooksWinStreak",0);}
    /**
     * The target's MogPeak becomes the larger of its own value and the copied score; the source's
     * peak is not copied.
     */
    public static void copyPlayerState(Player from,Player to){LooksProfile current=forPlayer(from);savePlayer(to,current);CompoundTag a=from.getPersistentData(),b=to.getPersistentData();b.m_128347_("LooksGain1",a.m_128459_("LooksGain1"));b.m_128347_("LooksGain2",a.m_128459_("LooksGain2"));b.m_128347_("LooksGain3",a.m_128459_("LooksGain3"));b.m_128405_("LooksWinStreak",a.m_128451_("LooksWinStreak"));}
    /**
     * The score itself is not stored but recomputed from the stats when read.
     */
    public static void savePlayer(Player p,LooksProfile v){CompoundTag t=p.getPersistentData();t.m_128405_("LooksMaxV",1);t.m_128347_("LooksJaw",v.jaw);t.m_128347_("LooksCheek",v.cheek);t.m_128347_("LooksBrow",v.brow);t.m_128347_("LooksEye",v.eyeTilt);t.m_128347_("LooksSym",v.symmetry);t.m_128347_("MogPeak",Math.max(t.m_128459_("MogPeak"),v.score));}

    /**
     * Four uniforms minus 2 lie in -2..2 with mean 0; dividing by 0.82 widens this to about ±2.44
     * with a standard deviation near 0.70.
     */
    private static double gaussianish(SplittableRandom r){return (r.nextDouble()+r.nextDouble()+r.nextDouble()+r.nextDouble()-2.0)/0.82;}
    /**
     * Case-sensitive substring tests on the simple class name; the first match wins, so order
     * settles overlaps, and unmatched classes get 0.
     */
    private static double typeBias(String n){if(contains(n,"EnderDragon"))return 1.15;if(contains(n,"Warden"))return 1.0;if(contains(n,"WitherBoss"))return .95;if(contains(n,"IronGolem"))return .68;if(contains(n,"EnderMan"))return .55;if(contains(n,"PiglinBrute"))return .48;if(contains(n,"Blaze"))return .30;if(contains(n,"Ravager"))return .30;if(contains(n,"Skeleton")||contains(n,"Zombie"))return .06;if(contains(n,"Villager"))return -.08;if(contains(n,"Wolf")||contains(n,"Fox"))return .08;if(contains(n,"Sheep")||contains(n,"Cow")||contains(n,"Pig"))return -.28;if(contains(n,"Chicken")||contains(n,"Rabbit"))return -.38;if(contains(n,"Creeper"))return -.16;if(contains(n,"Slime")||contains(n,"MagmaCube"))return -.58;if(contains(n,"Squid")||contains(n,"Bat"))return -.42;return 0;}
    /**
     * Example: bias 0.55 gives NAME / HIGH and -0.28 gives NAME / COMMON; any bias above -0.18 and
     * below 0.35 gives VANILLA.
     */
    private static String baselineName(String cls,double bias){String n=cls.replace("Entity","");if(bias>=.80)return n.toUpperCase()+" / ELITE";if(bias>=.35)return n.toUpperCase()+" / HIGH";if(bias<=-.45)return n.toUpperCase()+" / LOW";if(bias<=-.18)return n.toUpperCase()+" / COMMON";return n.toUpperCase()+" / VANILLA";}
    private static boolean contains(String s,String q){return s!=null&&s.contains(q);}
    private static double clamp(double v){return clampRange(0.0, 10.0, v);}
    /**
     * Any non-finite value, positive infinity included, maps to min.
     */
    private static double clampRange(double min,double max,double v){return Double.isFinite(v)?Math.max(min,Math.min(max,v)):min;}
}
