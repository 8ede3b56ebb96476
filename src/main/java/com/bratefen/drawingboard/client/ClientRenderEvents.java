/*
 * Client-side Forge event handlers that draw a player's shown artwork and let a left click with a
 * finished artwork toggle it. The state comes from ClientHooks: getDrawing gives each player's
 * display flag, transition start time and content key, and drawingRegion gives that artwork's tile
 * in DrawingTextureCache. In the world, a textured square floats over each player, skipping the
 * local player in first person. In first person, the HUD pass instead slides the tile up from the
 * bottom-right corner. Both paths keep drawing for 220 ms after display is turned off so the
 * closing transition can run out, and logging out clears every drawing.
 */
package com.bratefen.drawingboard.client;

import com.bratefen.drawingboard.client.screen.AlbumGalleryScreen;
import com.bratefen.drawingboard.data.DrawingItemData;
import com.bratefen.drawingboard.entity.ArtworkEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "drawing_board", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ClientRenderEvents {
    /**
     * Drawn in album display as a 16x16 image stretched to the icon size.
     */
    private static final ResourceLocation ALBUM_ICON = new ResourceLocation("minecraft", "textures/item/writable_book.png");
    private ClientRenderEvents() {}

    @SubscribeEvent
    public static void loggedOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Drops all client-side drawings so none are kept past this connection.
        ClientHooks.clearDrawings();
    }

    @SubscribeEvent
    public static void leftClickBoard(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Only attack presses toggle the display, and only with a player present, f_91080_ unset
        // and a finished artwork in the m_21205_ stack; every other press is left uncanceled.
        if (!event.isAttack() || minecraft.f_91074_ == null || minecraft.f_91080_ != null
                || !DrawingItemData.isFinished(minecraft.f_91074_.m_21205_())) return;
        // Attacking an artwork entity is left to the entity itself.
        if (minecraft.f_91077_ instanceof EntityHitResult hit && hit.m_82443_() instanceof ArtworkEntity) return;
        // Cancelling with the swing turned off keeps this click from also acting as a normal
        // attack and arm swing.
        ClientHooks.toggleDisplay();
        event.setSwingHand(false);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void renderPlayerDrawing(RenderPlayerEvent.Post event) {
        Player player = event.getEntity();
        Minecraft minecraft = Minecraft.m_91087_();
        ClientHooks.ClientDrawing drawing = ClientHooks.getDrawing(player.m_20148_());
        // Nothing is drawn with no drawing, when m_20145_ is true, or once a close is 220 ms old,
        // which is where transitionProgress reaches zero.
        if (drawing == null || player.m_20145_()
                || (!drawing.displaying()
                && System.currentTimeMillis() - drawing.transitionStartedAt() >= 220L)) return;
        // The local player's own drawing in first person is shown by renderFirstPersonDrawing on
        // the HUD instead.
        if (player == minecraft.f_91074_ && minecraft.f_91066_.m_92176_() == CameraType.FIRST_PERSON) return;
        DrawingTextureCache.Region texture = ClientHooks.drawingRegion(player.m_20148_(), drawing);
        if (texture == null) return;

        PoseStack pose = event.getPoseStack();
        pose.m_85836_();
        // Cubic ease-out of the open/close transition.
        float progress = transitionProgress(drawing);
        // Every return after m_85836_ calls m_85849_ first, so the two calls stay paired.
        if (progress <= 0.0F) {
            pose.m_85849_();
            return;
        }
        // Progress 0.5 gives 1 - 0.5^3 = 0.875, so most of the rise happens early in the
        // transition.
        float eased = 1.0F - (float) Math.pow(1.0F - progress, 3.0);
        // The offset grows from 0.22 to 0.64 above m_20206_ as eased goes from 0 to 1. The
        // rotation of 180 minus m_146908_ turns the square with the player's yaw.
        pose.m_85837_(0.0D, player.m_20206_() + 0.22D + 0.42D * eased, 0.0D);
        pose.m_252781_(Axis.f_252436_.m_252977_(180.0F - player.m_146908_()));
        // Gives a square 0.86 units across, centred on the translated origin.
        float halfSize = 0.43F;
        VertexConsumer vertices = event.getMultiBufferSource().m_6299_(texture.renderType());
        PoseStack.Pose last = pose.m_85850_();
        Matrix4f matrix = last.m_252922_();
        Matrix3f normal = last.m_252943_();
        boolean cameraIsInFront = cameraIsInFront(player, minecraft);
        // When cameraIsInFront is true the U range is swapped, flipping the image horizontally for
        // that side.
        float leftU = cameraIsInFront ? texture.u1() : texture.u0();
        float rightU = cameraIsInFront ? texture.u0() : texture.u1();
        // Corners go bottom-left, bottom-right, top-right, top-left, with v1 on the lower pair and
        // v0 on the upper pair.
        vertex(vertices, matrix, normal, -halfSize, -halfSize, leftU, texture.v1(), event.getPackedLight());
        vertex(vertices, matrix, normal, halfSize, -halfSize, rightU, texture.v1(), event.getPackedLight());
        vertex(vertices, matrix, normal, halfSize, halfSize, rightU, texture.v0(), event.getPackedLight());
        vertex(vertices, matrix, normal, -halfSize, halfSize, leftU, texture.v0(), event.getPackedLight());
        pose.m_85849_();
    }

    /** Whether the camera is on the side the player faces; decides which way the texture's U runs. */
    private static boolean cameraIsInFront(Player player, Minecraft minecraft) {
        Vec3 camera = minecraft.f_91063_.m_109153_().m_90583_();
        double yawRadians = Math.toRadians(player.m_146908_());
        // Facing on the X/Z plane is (-sin yaw, cos yaw). Yaw 0 gives (0, 1), so a camera offset
        // toward positive Z makes the dot product positive and returns true.
        double facingX = -Math.sin(yawRadians);
        double facingZ = Math.cos(yawRadians);
        double cameraX = camera.f_82479_ - player.m_20185_();
        double cameraZ = camera.f_82481_ - player.m_20189_();
        // A camera exactly perpendicular to the facing, with a dot product of 0, counts as not in
        // front.
        return facingX * cameraX + facingZ * cameraZ > 0.0D;
    }

    @SubscribeEvent
    public static void renderFirstPersonDrawing(RenderGuiOverlayEvent.Post event) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Runs only after the hotbar overlay, and only in first person with a player present and
        // f_92062_ false.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id()) || minecraft.f_91074_ == null || minecraft.f_91066_.f_92062_
                || minecraft.f_91066_.m_92176_() != CameraType.FIRST_PERSON) return;
        // Skipped while AlbumGalleryScreen is open.
        if (minecraft.f_91080_ instanceof AlbumGalleryScreen) return;
        ClientHooks.ClientDrawing drawing = ClientHooks.getDrawing(minecraft.f_91074_.m_20148_());
        if (drawing == null || (!drawing.displaying()
                && System.currentTimeMillis() - drawing.transitionStartedAt() >= 220L)) return;
        // Outside album display, the preview is shown only while the displayed artwork is held.
        if (!drawing.albumDisplay()) {
            ItemStack held = minecraft.f_91074_.m_21205_();
            boolean holdingDisplayedArtwork = DrawingItemData.isFinished(held)
                    && drawing.contentKey().equals(DrawingItemData.readContentKey(held));
            if (!holdingDisplayedArtwork) return;
        }
        DrawingTextureCache.Region texture = ClientHooks.drawingRegion(minecraft.f_91074_.m_20148_(), drawing);
        if (texture == null) return;
        float progress = transitionProgress(drawing);
        if (progress <= 0.0F) return;
        float eased = 1.0F - (float) Math.pow(1.0F - progress, 3.0);

        // With a GUI height of 240, size is 113 and x is the width minus 117. hiddenY is 244, just
        // past the bottom edge, and shownY is 123.
        int size = HudArtworkLayout.size(event.getWindow().m_85446_());
        int x = event.getWindow().m_85445_() - HudArtworkLayout.MARGIN - size;
        int hiddenY = event.getWindow().m_85446_() + HudArtworkLayout.MARGIN;
        int shownY = event.getWindow().m_85446_() - HudArtworkLayout.MARGIN - size;
        // Album displays show a small writable-book icon in the corner.
        if (drawing.albumDisplay()) {
            // Stack the artwork tile above the book icon.
            shownY -= size + HudArtworkLayout.GAP;
        }
        // In album display the example's shownY becomes 123 - 119 = 4. Eased 0.875 then gives y =
        // round(244 - 240 * 0.875) = 34.
        int y = Math.round(hiddenY + (shownY - hiddenY) * eased);
        if (drawing.albumDisplay()) {
            // The icon is half the tile but at least 28 pixels, fixed at the bottom-right margin
            // without sliding; for size 113 it is 56.
            int albumSize = Math.max(28, size / 2);
            int albumX = event.getWindow().m_85445_() - HudArtworkLayout.MARGIN - albumSize;
            int albumY = event.getWindow().m_85446_() - HudArtworkLayout.MARGIN - albumSize;
            event.getGuiGraphics().m_280411_(ALBUM_ICON, albumX, albumY, albumSize, albumSize, 0.0F, 0.0F, 16, 16, 16, 16);
        }
        // The whole 34-pixel tile, border included, is scaled to size by size.
        DrawingTextureCache.blit(event.getGuiGraphics(), texture, x, y, size, size);
    }

    /**
     * Opening runs linearly over 350 ms and closing over 220 ms, so 110 ms into a close gives 0.5.
     * A close always starts from 1, even if the opening had not finished, because only the current
     * flag and start time are read.
     */
    private static float transitionProgress(ClientHooks.ClientDrawing drawing) {
        long elapsed = System.currentTimeMillis() - drawing.transitionStartedAt();
        if (drawing.displaying()) {
            return Math.min(1.0F, elapsed / 350.0F);
        }
        return Math.max(0.0F, 1.0F - elapsed / 220.0F);
    }

    private static void vertex(VertexConsumer consumer, Matrix4f pose, Matrix3f normal, float x, float y,
                               float u, float v, int light) {
        // Each corner gets opaque white, OverlayTexture.f_118083_, the event's packed light and a
        // normal of (0, 0, 1) passed through the pose's normal matrix.
        consumer.m_252986_(pose, x, y, 0.0F)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(light)
                .m_252939_(normal, 0.0F, 0.0F, 1.0F)
                .m_5752_();
    }
}
