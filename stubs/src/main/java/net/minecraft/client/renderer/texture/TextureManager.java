// Stand-in for Minecraft's TextureManager (not the real class): registers and releases textures under names.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> textures = new HashMap<>();
    private final Map<String, Integer> prefixes = new HashMap<>();

    public ResourceLocation m_118490_(String name, DynamicTexture texture) {
        int id = prefixes.merge(name, 1, Integer::sum);
        ResourceLocation location = new ResourceLocation("minecraft", "dynamic/" + name + "_" + id);
        textures.put(location, texture);
        return location;
    }

    /**
     * Gives null for an unknown location; the game's manager instead loads a texture for it.
     */
    public DynamicTexture m_118506_(ResourceLocation location) {
        return textures.get(location);
    }

    public void m_118513_(ResourceLocation location) {
        DynamicTexture texture = textures.remove(location);
        if (texture != null) texture.close();
    }
}
