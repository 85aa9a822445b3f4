package fun.mivovio;

import static fun.mivovio.Arena.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** Job 15: stopping the server ends the duel on both sides (the server is gone afterwards: alone in its class). */
class ServerStopTest {
    @Test
    void serverStopEndsTheDuel() {
        up();
        start(mob("minecraft:zombie", 0.5, 3.5), false);
        assertTrue(h.mc.f_91080_ instanceof DuelScreen);
        ServerPlayer p = h.player;
        h.stop();
        assertFalse(DuelService.active(p));
        assertNull(ClientDuel.active);
        assertNull(h.mc.f_91080_);
    }
}
