/*
 * Draws an ArtworkEntity as two stacked quads: a slightly larger oak-plank backing and, just in
 * front of it, the artwork texture region supplied by ClientHooks. m_5523_ culls the entity when
 * the camera is behind the surface. m_7392_ turns the pose so +Z faces out of the surface, then
 * emits both quads through drawQuad and vertex. Nothing is drawn until the artwork's texture
 * region is available.
 */
package com.bratefen.drawingboard.client;

import com.bratefen.drawingboard.entity.ArtworkEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public final class ArtworkEntityRenderer extends EntityRenderer<ArtworkEntity> {
    private static final ResourceLocation BACK =
            new ResourceLocation("minecraft", "textures/block/oak_planks.png");

    public ArtworkEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public boolean m_5523_(ArtworkEntity entity, Frustum frustum, double cameraX, double cameraY, double cameraZ) {
        if (!entity.m_6783_(entity.m_20275_(cameraX, cameraY, cameraZ))) {
            return false;
        }

        // Skip the artwork when the camera is behind the surface it hangs on
        Direction face = entity.m_6350_();
        // Projects the camera offset onto face's components: positive in front, negative behind.
        // The -0.15 margin still draws when the camera is just behind the plane; for example -0.1
        // passes and -0.2 does not.
        double facingCamera = (cameraX - entity.m_20185_()) * face.m_122429_()
                + (cameraY - entity.m_20186_()) * face.m_122430_()
                + (cameraZ - entity.m_20189_()) * face.m_122431_();
        return facingCamera > -0.15D && super.m_5523_(entity, frustum, cameraX, cameraY, cameraZ);
    }

    @Override
    public void m_7392_(ArtworkEntity entity, float yaw, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int light) {
        // A null region means the content is not cached yet; artworkRegion has then queued a
        // throttled request, so the entity is skipped until that content arrives.
        DrawingTextureCache.Region front = ClientHooks.artworkRegion(entity);
        if (front == null) {
            return;
        }
        // The passed light is replaced by m_109541_ at
        // entity.m_20183_().m_121945_(entity.m_6350_()), and this value also goes to the super
        // call.
        light = LevelRenderer.m_109541_(entity.m_9236_(), entity.m_20183_().m_121945_(entity.m_6350_()));

        pose.m_85836_();
        if (entity.m_6350_() == Direction.UP) {
            pose.m_252781_(Axis.f_252529_.m_252977_(-90.0F));
            // The second turn spins the picture in quarter turns of surfaceRotation: 0 gives 180
            // degrees, 1 gives 90.
            pose.m_252781_(Axis.f_252403_.m_252977_(180.0F - entity.surfaceRotation() * 90.0F));
        } else if (entity.m_6350_() == Direction.DOWN) {
            pose.m_252781_(Axis.f_252529_.m_252977_(90.0F));
            // Uses the opposite tilt to the UP case; here surfaceRotation 1 spins 90 degrees and 2
            // spins 180.
            pose.m_252781_(Axis.f_252403_.m_252977_(entity.surfaceRotation() * 90.0F));
        } else {
            // Wall faces only need the negated m_146908_ value as their turn.
            pose.m_252781_(Axis.f_252436_.m_252977_(-entity.m_146908_()));
        }
        // Every turn above leaves +Z pointing away from the surface, towards the viewer.

        pose.m_85837_(0.0D, 0.0D, 0.032D);
        // The backing spans 1.06 units, 0.03 wider on each side than the 1.0-unit picture, which
        // leaves a border around it.
        drawQuad(pose, buffers.m_6299_(RenderType.m_110458_(BACK)),
                -0.53F, -0.53F, 0.0F, 0.53F, 0.53F, light);

        // The extra 0.006 keeps the picture in front of the backing, so the two quads never share
        // a depth.
        pose.m_85837_(0.0D, 0.0D, 0.006D);
        drawQuad(pose, buffers.m_6299_(front.renderType()), -0.5F, -0.5F, 0.0F, 0.5F, 0.5F,
                front.u0(), front.v1(), front.u1(), front.v0(), light);
        // Pops the push made before the turns, so super sees the original pose.
        pose.m_85849_();
        super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
    }

    private static void drawQuad(PoseStack pose, VertexConsumer vertices, float x0, float y0,
                                 float z, float x1, float y1, int light) {
        // Maps the whole texture with both axes reversed: corner (x0, y0) gets u=1, v=1 and corner
        // (x1, y1) gets u=0, v=0.
        drawQuad(pose, vertices, x0, y0, z, x1, y1, 1.0F, 1.0F, 0.0F, 0.0F, light);
    }

    private static void drawQuad(PoseStack pose, VertexConsumer vertices, float x0, float y0,
                                 float z, float x1, float y1,
                                 float u0, float v0, float u1, float v1, int light) {
        PoseStack.Pose last = pose.m_85850_();
        Matrix4f matrix = last.m_252922_();
        Matrix3f normal = last.m_252943_();
        // Corners go (x0,y0), (x1,y0), (x1,y1), (x0,y1), which is counter-clockwise seen from +Z
        // and matches the +Z normal written in vertex.
        vertex(vertices, matrix, normal, x0, y0, z, u0, v0, light);
        vertex(vertices, matrix, normal, x1, y0, z, u1, v0, light);
        vertex(vertices, matrix, normal, x1, y1, z, u1, v1, light);
        vertex(vertices, matrix, normal, x0, y1, z, u0, v1, light);
    }

    private static void vertex(VertexConsumer out, Matrix4f matrix, Matrix3f normal,
                               float x, float y, float z, float u, float v, int light) {
        // Each vertex is opaque white so the texture keeps its colours, and the normal (0,0,1) is
        // transformed by the pose's normal matrix.
        out.m_252986_(matrix, x, y, z).m_6122_(255, 255, 255, 255).m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light)
                .m_252939_(normal, 0.0F, 0.0F, 1.0F).m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(ArtworkEntity entity) {
        return BACK;
    }

}
