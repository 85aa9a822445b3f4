/*
 * Holds the values that start a duel, all read from one CompoundTag when the object is built.
 * lethal combines the win flag, boss flag, round and loss count into one outcome.
 */
package fun.mivovio;

import net.minecraft.nbt.CompoundTag;

/** Duel start data read from a compound tag. */
public final class StartDuelPacket {
    int targetId, angle, focus, mobAngle, mobFocus, round, loss;
    long token;
    double aura, gear, ps, ms, puff;
    boolean playerWins, fast, boss, clash, fangs, locked;
    LooksProfile player, mob;

    /**
     * The constructor reads every field at once, so no field is left at its default unless the tag
     * lacks that key.
     */
    StartDuelPacket(CompoundTag tag) { read(tag); }

    void read(CompoundTag tag) {
        targetId = tag.m_128451_("target");
        token = tag.m_128454_("token");
        angle = tag.m_128451_("angle");
        focus = tag.m_128451_("focus");
        mobAngle = tag.m_128451_("mobAngle");
        mobFocus = tag.m_128451_("mobFocus");
        round = tag.m_128451_("round");
        loss = tag.m_128451_("loss");
        playerWins = tag.m_128471_("win");
        fast = tag.m_128471_("fast");
        boss = tag.m_128471_("boss");
        clash = tag.m_128471_("clash");
        aura = tag.m_128459_("aura");
        gear = tag.m_128459_("gear");
        puff = tag.m_128459_("puff");
        fangs = tag.m_128471_("fangs");
        ps = tag.m_128459_("ps");
        ms = tag.m_128459_("ms");
        player = DuelService.profile(tag.m_128469_("me"));
        mob = DuelService.profile(tag.m_128469_("foe"));
    }

    /**
     * A player win is lethal unless the foe is a boss below round 2. Otherwise, the result is
     * lethal only when loss is exactly 3. For example, a boss with round 1 and a win gives false.
     */
    boolean lethal() { return playerWins ? !boss || round >= 2 : loss == 3; }
}
