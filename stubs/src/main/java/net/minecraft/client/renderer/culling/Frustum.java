// Stand-in for Minecraft's Frustum (not the real class): no view cone is rebuilt here, so every box counts as in view.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

public class Frustum {
    public boolean m_113029_(AABB box) {
        return true;
    }
}
