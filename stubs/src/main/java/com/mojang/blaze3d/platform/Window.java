// Stand-in for Minecraft's Window (not the real class): the GUI-scaled size and the held modifier keys.
package com.mojang.blaze3d.platform;

public class Window {
    private final int guiScaledWidth;
    private final int guiScaledHeight;
    /**
     * Unlike the real Window, the held modifier keys are plain fields.
     */
    public boolean shiftDown;
    public boolean controlDown;

    public Window(int guiScaledWidth, int guiScaledHeight) {
        this.guiScaledWidth = guiScaledWidth;
        this.guiScaledHeight = guiScaledHeight;
    }

    public int m_85445_() {
        return guiScaledWidth;
    }

    public int m_85446_() {
        return guiScaledHeight;
    }
}
