// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the start example. It does the host's part only: loads the mod,
// logs the player in, puts a zombie three blocks in front and turns the player to it, and runs ticks until the duel the
// mod starts by itself is over. Everything printed ([chat], [action bar], [sound]) comes from the mod.
package standin;

import java.nio.file.Path;
import net.minecraft.world.entity.Entity;

public final class Example {
    private Example() {}

    public static void main(String[] args) throws Exception {
        Host host = Host.start();
        host.login();
        host.run(20);
        Entity zombie = host.spawn("minecraft:zombie", 0.5, 64, 3.5);
        host.lookAt(host.player, zombie);
        boolean opened = false, shot = false;
        Path png = Path.of(args.length > 0 ? args[0] : "duel-screen.png");
        for (int tick = 0, openTicks = 0; tick < 400; tick++) {
            host.run(1);
            if (host.mc.f_91080_ != null) { opened = true; if (++openTicks == 64 && !shot) { host.screenshot(png); shot = true; System.out.println("Screenshot of the duel screen: " + png.toAbsolutePath()); } }
            else if (opened) break;
        }
        host.run(10);
        System.out.println("Chat: " + host.mc.chat);
        System.out.println("Action bar: " + host.mc.actionBar);
        System.out.println("Sounds: " + host.mc.m_91106_().playedIds());
        host.stop();
    }
}
