/*
 * size halves the GUI height left after two margins and a gap, clamped to 72-116 pixels; a height
 * of 240 gives 113.
 */
package com.bratefen.drawingboard.client;

/** Sizing for the HUD artwork preview. */
public final class HudArtworkLayout {
    public static final int MARGIN = 4;
    public static final int GAP = 6;

    private HudArtworkLayout() {}

    public static int size(int guiHeight) {
        return Math.max(72, Math.min(116, (guiHeight - MARGIN * 2 - GAP) / 2));
    }
}
