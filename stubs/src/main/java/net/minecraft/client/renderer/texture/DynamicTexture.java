// Stand-in for Minecraft's DynamicTexture (not the real class): a texture over a NativeImage; nothing reaches a GPU.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture implements AutoCloseable {
    private NativeImage pixels;

    public DynamicTexture(NativeImage pixels) {
        this.pixels = pixels;
    }

    public NativeImage m_117991_() {
        return pixels;
    }

    public void m_117960_(boolean blur, boolean mipmap) {
    }

    public void m_117966_() {
    }

    public void m_117985_() {
    }

    @Override
    public void close() {
        if (pixels != null) pixels.close();
        pixels = null;
    }
}
