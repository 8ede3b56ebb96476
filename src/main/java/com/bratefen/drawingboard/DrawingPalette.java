/*
 * Shared colour constants for drawings.
 */
package com.bratefen.drawingboard;

public final class DrawingPalette {
    /**
     * Upper bound of 64 colours; DEFAULT_COLORS holds 32 of them.
     */
    public static final int MAX_COLORS = 64;

    /**
     * Each entry carries 0xFF in its top byte, which is fully opaque when read as ARGB.
     */
    public static final int[] DEFAULT_COLORS = {
            0xFF1D1D21, 0xFFF9FFFE, 0xFFB02E26, 0xFF5E7C16, 0xFF835432, 0xFF3C44AA,
            0xFF8932B8, 0xFF169C9C, 0xFF9D9D97, 0xFF474F52, 0xFFF38BAA, 0xFF80C71F,
            0xFFFED83D, 0xFF3AB3DA, 0xFFC74EBD, 0xFFF9801D, 0xFF7F7F7F, 0xFFC6C6C6,
            0xFF8B5A2B, 0xFF6B4423, 0xFFB87333, 0xFFEED8AE, 0xFF2F6B3C, 0xFF4F8A4C,
            0xFF27408B, 0xFF6A5ACD, 0xFF8B2252, 0xFFCD5C5C, 0xFF00A86B, 0xFF40E0D0,
            0xFFFFD1DC, 0xFFFFF1C1
    };

    private DrawingPalette() {
    }
}
