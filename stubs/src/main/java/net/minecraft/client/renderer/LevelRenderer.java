// Stand-in for Minecraft's LevelRenderer (not the real class): the stand-in's levels have no lighting, so every block is full bright.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class LevelRenderer {
    public static final int FULL_BRIGHT = 15 << 20 | 15 << 4;

    public static int m_109541_(Level level, BlockPos pos) {
        // Ignores the level and position, unlike Minecraft.
        return FULL_BRIGHT;
    }
}
