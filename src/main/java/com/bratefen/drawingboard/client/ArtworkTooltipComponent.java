/*
 * Client tooltip piece that shows a drawing preview inside a light grey frame.
 */
package com.bratefen.drawingboard.client;

import com.bratefen.drawingboard.data.ArtworkTooltipData;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;

public final class ArtworkTooltipComponent implements ClientTooltipComponent {
    private static final int SCALE = 2;
    private static final int PREVIEW_SIZE = 64;

    private final ArtworkTooltipData data;

    public ArtworkTooltipComponent(ArtworkTooltipData data) {
        this.data = data;
    }

    @Override
    public int m_142103_() {
        // Height of 70: 1 pixel above the frame, the 68-pixel frame, and 1 pixel below it.
        return PREVIEW_SIZE + 6;
    }

    @Override
    public int m_142069_(Font font) {
        // Width of 68: the 64-pixel preview plus a 2-pixel frame on each side.
        return PREVIEW_SIZE + 4;
    }

    @Override
    public void m_183452_(Font font, int x, int y, GuiGraphics graphics) {
        graphics.m_280509_(x, y + 1, x + PREVIEW_SIZE + 4, y + PREVIEW_SIZE + 5, 0xFFD1D1D6);
        // The texture region is looked up, and built if absent, on every draw from the tooltip
        // data's pixels and palette.
        DrawingTextureCache.Region region = DrawingTextureCache.getOrCreate(data.pixels(), data.palette());
        // The offset (2, 3) places the preview inside the frame, which starts at y + 1, with 2
        // pixels of frame on every side.
        DrawingTextureCache.blit(graphics, region, x + 2, y + 3, PREVIEW_SIZE, PREVIEW_SIZE);
    }
}
