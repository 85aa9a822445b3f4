// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a model layer that bakes into a ModelPart tree, written from the mod's callers.
package net.minecraft.client.model.geom.builders;

import java.util.function.Supplier;

import net.minecraft.client.model.geom.ModelPart;

public class LayerDefinition {
    private final Supplier<ModelPart> root;

    public LayerDefinition(Supplier<ModelPart> root) { this.root = root; }

    public ModelPart m_171564_() { return root.get(); }
}
