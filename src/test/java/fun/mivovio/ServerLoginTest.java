/*
 * Checks the first login on a fresh Host: the roll marked by LooksMaxV, one manual, five recipes,
 * and the sync the client applies on its tick. A second login must give no second manual and keep
 * the score.
 */
package fun.mivovio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Job 3: the first login rolls the profile, gives the manual once, grants the recipes and syncs the client. */
class ServerLoginTest {
    /**
     * Counts inventory slots holding the manual, and manual item entities in the player's level.
     */
    static long manuals(ServerPlayer p) { return Arrays.stream(p.m_150109_().items).filter(s -> s.m_150930_(MogItems.MANUAL.get())).count(); }
    static long dropped(ServerPlayer p) { return p.m_284548_().entities().stream().filter(e -> e instanceof ItemEntity i && i.getItem().m_150930_(MogItems.MANUAL.get())).count(); }

    @Test
    void firstLoginRollsGivesOnceGrantsAndSyncs() {
        Host host = Host.start();
        ServerPlayer p = host.login();
        assertEquals(1, p.getPersistentData().m_128451_("LooksMaxV"));
        assertEquals(1, manuals(p));
        assertEquals(Set.of("mogging_manual", "magnifying_glass", "mewing_gum", "comb", "sunglasses"), p.recipes.stream().map(r -> r.m_135815_()).collect(Collectors.toSet()));
        host.mc.tick();
        var client = host.mc.f_91074_.getPersistentData();
        assertEquals(p.getPersistentData().m_128459_("LooksJaw"), client.m_128459_("LooksJaw"), "reply 0");
        // With no walk yet, puffiness is 1 - 0/500 = 1.0.
        assertEquals(1.0, client.m_128459_("MogPuffView"), "reply 5: no walk yet, fully puffy");
        double score = LooksProfile.forPlayer(p).score;

        host.logout();
        p = host.login();
        assertEquals(1, manuals(p));
        assertEquals(0, dropped(p));
        assertEquals(score, LooksProfile.forPlayer(p).score, "not rolled again");

        // a player who never got the manual joins with a full inventory
        Arrays.setAll(p.m_150109_().items, i -> new ItemStack(MogItems.COMB.get()));
        // With no slot free, the manual must end up as one item entity on the ground and the flag
        // must be set again.
        p.getPersistentData().m_128473_("MogManualGiven");
        host.logout();
        p = host.login();
        assertEquals(0, manuals(p));
        assertEquals(1, dropped(p));
        assertTrue(p.getPersistentData().m_128471_("MogManualGiven"));
    }
}
