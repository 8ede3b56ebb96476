/*
 * Carries a drawing's pixel indices and palette as a tooltip component, copying both arrays on
 * construction and on every read so holders cannot alter the record.
 */
package com.bratefen.drawingboard.data;

import java.util.Arrays;

import net.minecraft.world.inventory.tooltip.TooltipComponent;

public record ArtworkTooltipData(byte[] pixels, int[] palette) implements TooltipComponent {
    public ArtworkTooltipData {
        pixels = Arrays.copyOf(pixels, pixels.length);
        palette = Arrays.copyOf(palette, palette.length);
    }

    @Override
    public byte[] pixels() {
        return Arrays.copyOf(pixels, pixels.length);
    }

    @Override
    public int[] palette() {
        return Arrays.copyOf(palette, palette.length);
    }
}
