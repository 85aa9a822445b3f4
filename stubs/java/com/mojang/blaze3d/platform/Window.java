// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the game window as an offscreen frame, written from the mod's callers.
package com.mojang.blaze3d.platform;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class Window {
    private final int guiWidth, guiHeight, guiScale;
    private final BufferedImage image;
    private final List<String> strings = new ArrayList<>();

    public Window(int guiWidth, int guiHeight, int guiScale) {
        this.guiWidth = guiWidth; this.guiHeight = guiHeight; this.guiScale = guiScale;
        image = new BufferedImage(guiWidth * guiScale, guiHeight * guiScale, BufferedImage.TYPE_INT_ARGB);
        beginFrame();
    }

    /**
     * The width is fixed at construction here, while Minecraft's window recomputes its scaled GUI
     * size on resize or when the GUI scale changes.
     */
    public int m_85445_() { return guiWidth; }
    public int m_85446_() { return guiHeight; }
    public int guiScale() { return guiScale; }
    public BufferedImage image() { return image; }
    /** Every string drawn since the last beginFrame. */
    public List<String> strings() { return strings; }

    public void beginFrame() {
        Graphics2D g = image.createGraphics();
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        strings.clear();
    }

    public void save(Path file) throws IOException { ImageIO.write(image, "png", file.toFile()); }
}
