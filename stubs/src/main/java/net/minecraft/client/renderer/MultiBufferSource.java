// Stand-in for Minecraft's MultiBufferSource (not the real interface): hands out vertex consumers by render type; BufferSource keeps what was drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** Records each finished vertex: its render type, position, uv and light. */
    class BufferSource implements MultiBufferSource {
        public record Vertex(RenderType type, float x, float y, float z, float u, float v, int light) {
        }

        public final List<Vertex> vertices = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return new VertexConsumer() {
                private float x, y, z, u, v;
                private int light;

                @Override
                public VertexConsumer m_5483_(double x, double y, double z) {
                    this.x = (float) x;
                    this.y = (float) y;
                    this.z = (float) z;
                    return this;
                }

                // Colour, overlay and normal are dropped in this stub and never recorded, unlike
                // the game's buffers, which write them into the vertex data.
                @Override
                public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }

                @Override
                public VertexConsumer m_7421_(float u, float v) {
                    this.u = u;
                    this.v = v;
                    return this;
                }

                @Override
                public VertexConsumer m_86008_(int overlay) { return this; }

                @Override
                public VertexConsumer m_85969_(int light) {
                    this.light = light;
                    return this;
                }

                @Override
                public VertexConsumer m_5601_(float x, float y, float z) { return this; }

                @Override
                public void m_5752_() {
                    vertices.add(new Vertex(type, x, y, z, u, v, light));
                }
            };
        }
    }
}
