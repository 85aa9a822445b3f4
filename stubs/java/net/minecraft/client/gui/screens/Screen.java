// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a GUI screen holding widgets, written from the mod's callers.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    public Minecraft f_96541_;
    public int f_96543_, f_96544_;
    public Font f_96547_;
    protected final Component title;
    private final List<GuiEventListener> children = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }

    /** Called by setScreen and on resize. */
    public void init(Minecraft mc, int width, int height) {
        f_96541_ = mc; f_96547_ = mc.f_91062_; f_96543_ = width; f_96544_ = height;
        m_232761_();
    }

    protected void m_7856_() {}
    protected <T extends GuiEventListener> T m_142416_(T widget) { children.add(widget); return widget; }
    public void addEventWidget(GuiEventListener widget) { children.add(widget); }
    public void m_232761_() { children.clear(); m_7856_(); }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (GuiEventListener c : List.copyOf(children)) if (c instanceof AbstractWidget w) w.render(g, mouseX, mouseY, partialTick);
    }

    public boolean m_6375_(double x, double y, int button) {
        for (GuiEventListener c : List.copyOf(children)) if (c.mouseClicked(x, y, button)) return true;
        return false;
    }

    public boolean m_7933_(int key, int scan, int mods) {
        if (key == 256 && m_6913_()) { m_7379_(); return true; }
        return false;
    }

    public void m_7379_() { f_96541_.m_91152_(null); }
    public void m_86600_() {}
    public boolean m_7043_() { return true; }
    public boolean m_6913_() { return true; }
    public List<GuiEventListener> children() { return children; }
    public Component getTitle() { return title; }
}
