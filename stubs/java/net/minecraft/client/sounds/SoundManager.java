// Stand-in for the host (Minecraft 1.20.1 / Forge 47): plays the events a sounds.json names; prints and keeps each one.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import standin.Resources;

public class SoundManager {
    private Set<ResourceLocation> known;
    /** Every sound played, in order. */
    public final List<SoundInstance> played = new ArrayList<>();
    /** Unknown events are not played, as in Minecraft. */
    public void m_120367_(SoundInstance sound) {
        if (known == null) reload();
        if (!known.contains(sound.getLocation())) return;
        played.add(sound);
        System.out.println("[sound] " + sound.getLocation());
    }
    public void reload() {
        known = new HashSet<>();
        for (String ns : Resources.namespaces("assets")) { var j = Resources.json("assets/" + ns + "/sounds.json"); if (j != null) j.keySet().forEach(k -> known.add(new ResourceLocation(ns, k))); }
    }
    public List<String> playedIds() { return played.stream().map(s -> s.getLocation().toString()).toList(); }
}
