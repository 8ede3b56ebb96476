// Stand-in for Minecraft's Block (not the real class): only the support check the mod asks for.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public class Block {
    /** A face can hold something at its centre when the block is solid (the stand-in's levels know only solid or air). */
    public static boolean m_49863_(Level level, BlockPos pos, Direction face) {
        return level.isSolid(pos);
    }
}
