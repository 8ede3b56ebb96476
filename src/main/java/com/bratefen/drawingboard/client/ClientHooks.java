/*
 * Client-side state for displayed drawings and artwork textures, all held in static maps.
 * receiveDrawing takes sync packets, drops stale revisions and handles a change of displayed
 * content in two steps: it hides the old entry and parks the new one in PENDING_DRAWINGS until
 * getDrawing promotes it 220 ms later. artworkRegion and requestDisplayedContent fetch texture
 * content on demand and share one per-key throttle, which receiveArtworkContent lifts once it
 * installs the result. clearDrawings resets everything, including the texture cache.
 */
package com.bratefen.drawingboard.client;

import com.bratefen.drawingboard.client.screen.AlbumGalleryScreen;
import com.bratefen.drawingboard.client.screen.DrawingScreen;
import com.bratefen.drawingboard.data.DrawingItemData;
import com.bratefen.drawingboard.entity.ArtworkEntity;
import com.bratefen.drawingboard.network.ArtworkContentPacket;
import com.bratefen.drawingboard.network.ModNetwork;
import com.bratefen.drawingboard.network.RequestArtworkContentPacket;
import com.bratefen.drawingboard.network.RequestDisplayedContentPacket;
import com.bratefen.drawingboard.network.SyncDrawingPacket;
import com.bratefen.drawingboard.network.ToggleDisplayPacket;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

public final class ClientHooks {
    /**
     * Current state per player as shown; during a switch it holds the old key with displaying
     * false.
     */
    private static final Map<UUID, ClientDrawing> DRAWINGS = new HashMap<>();
    /**
     * Next state per player, waiting for the switch delay to run out.
     */
    private static final Map<UUID, ClientDrawing> PENDING_DRAWINGS = new HashMap<>();
    /**
     * Set only from packets about the local player; stays null until such a packet arrives.
     */
    private static int[] preferredPalette;
    /**
     * Maps a content key to the earliest time in ms at which another request may be sent, which is
     * 2000 ms after the last one.
     */
    private static final Map<String, Long> CONTENT_REQUESTS = new HashMap<>();

    private ClientHooks() {
    }

    public static void openDrawingScreen() {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null) {
            return;
        }
        ItemStack board = minecraft.f_91074_.m_21205_();
        int[] artworkPalette = DrawingItemData.readPalette(board);
        // The stored preferred palette is copied so that edits in the screen cannot change it; the
        // artwork palette is used when none is known.
        int[] swatches = preferredPalette == null
                ? artworkPalette
                : Arrays.copyOf(preferredPalette, preferredPalette.length);
        minecraft.m_91152_(new DrawingScreen(
                DrawingItemData.readPixels(board),
                artworkPalette, swatches, DrawingItemData.readName(board),
                DrawingItemData.isFinished(board)));
    }

    public static void openAlbumGallery() {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null) {
            return;
        }
        minecraft.m_91152_(new AlbumGalleryScreen(minecraft.f_91074_.m_21205_()));
    }

    public static void receiveDrawing(SyncDrawingPacket packet) {
        ClientDrawing current = DRAWINGS.get(packet.playerId());
        // Equal revisions still pass, so a resend of the same revision replaces the entry.
        if (current != null && packet.revision() < current.revision()) {
            return;
        }

        ClientDrawing incoming = new ClientDrawing(packet.contentKey(), packet.displaying(),
                packet.albumDisplay(), packet.revision(), System.currentTimeMillis());
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ != null && minecraft.f_91074_.m_20148_().equals(packet.playerId())) {
            preferredPalette = packet.preferredPalette();
        }

        // While a switch is still pending, keep only the newest displayed drawing, or drop it
        // when the player stopped displaying.
        if (PENDING_DRAWINGS.containsKey(packet.playerId())) {
            if (packet.displaying()) PENDING_DRAWINGS.put(packet.playerId(), incoming);
            else PENDING_DRAWINGS.remove(packet.playerId());
            return;
        }

        // Only a move from one displayed key to a different displayed key counts as a switch;
        // turning the display on or off applies at once.
        boolean switching = current != null
                && current.displaying()
                && packet.displaying()
                && !current.contentKey().equals(packet.contentKey());
        if (switching) {
            PENDING_DRAWINGS.put(packet.playerId(), incoming);
            // Asks for the new content now, so the texture can load during the delay.
            requestDisplayedContent(packet.playerId(), incoming);
            // Keeps the old key but hidden, and stamps the current time as the start of the delay
            // that getDrawing measures.
            DRAWINGS.put(packet.playerId(), new ClientDrawing(current.contentKey(), false,
                    current.albumDisplay(), packet.revision(), System.currentTimeMillis()));
            return;
        }
        PENDING_DRAWINGS.remove(packet.playerId());
        DRAWINGS.put(packet.playerId(), incoming);
        requestDisplayedContent(packet.playerId(), incoming);
    }

    public static ClientDrawing getDrawing(UUID playerId) {
        ClientDrawing current = DRAWINGS.get(playerId);
        ClientDrawing pending = PENDING_DRAWINGS.get(playerId);
        // Promotion happens lazily on read: after a switch at t=1000, a call at 1219 still returns
        // the hidden entry and a call at 1220 returns the new one.
        if (pending != null && current != null
                && System.currentTimeMillis() - current.transitionStartedAt() >= 220L) {
            ClientDrawing promoted = new ClientDrawing(pending.contentKey(), true,
                    pending.albumDisplay(), pending.revision(), System.currentTimeMillis());
            DRAWINGS.put(playerId, promoted);
            PENDING_DRAWINGS.remove(playerId);
            // The promoted entry gets a fresh timestamp; the request is skipped if its content is
            // cached or was requested within 2000 ms.
            requestDisplayedContent(playerId, promoted);
            return promoted;
        }
        return current;
    }

    public static void clearDrawings() {
        DRAWINGS.clear();
        PENDING_DRAWINGS.clear();
        preferredPalette = null;
        CONTENT_REQUESTS.clear();
        DrawingTextureCache.clear();
    }

    public static void toggleDisplay() {
        ModNetwork.CHANNEL.sendToServer(new ToggleDisplayPacket());
    }

    public static void copyResult(boolean success) {
        // Results that arrive while another screen is open are dropped.
        if (Minecraft.m_91087_().f_91080_ instanceof DrawingScreen screen) {
            screen.showCopyResult(success);
        }
    }

    public static DrawingTextureCache.Region artworkRegion(ArtworkEntity entity) {
        String key = entity.clientContentKey();
        DrawingTextureCache.Region region = DrawingTextureCache.get(key);
        if (region != null) {
            return region;
        }

        long now = System.currentTimeMillis();
        // A key absent from CONTENT_REQUESTS defaults to 0, so the first miss always sends; later
        // misses wait 2000 ms, so a request at 5000 blocks the next one until 7000.
        if (now >= CONTENT_REQUESTS.getOrDefault(key, 0L)) {
            CONTENT_REQUESTS.put(key, now + 2000L);
            ModNetwork.CHANNEL.sendToServer(new RequestArtworkContentPacket(entity.m_19879_(), key));
        }
        // Null tells the renderer to skip the entity this frame.
        return null;
    }

    public static void receiveArtworkContent(ArtworkContentPacket packet) {
        DrawingTextureCache.install(packet.key(), packet.pixels(), packet.palette());
        // Dropping the throttle lets a later miss for this key send a new request at once.
        CONTENT_REQUESTS.remove(packet.key());
    }

    public static DrawingTextureCache.Region drawingRegion(UUID playerId, ClientDrawing drawing) {
        DrawingTextureCache.Region region = DrawingTextureCache.get(drawing.contentKey());
        if (region == null) requestDisplayedContent(playerId, drawing);
        return region;
    }

    private static void requestDisplayedContent(UUID playerId, ClientDrawing drawing) {
        // Only displayed drawings whose texture is not cached are fetched, and both request paths
        // share the throttle map, so a request from either path holds off the other for 2000 ms.
        if (!drawing.displaying() || DrawingTextureCache.contains(drawing.contentKey())) return;
        long now = System.currentTimeMillis();
        if (now < CONTENT_REQUESTS.getOrDefault(drawing.contentKey(), 0L)) return;
        CONTENT_REQUESTS.put(drawing.contentKey(), now + 2000L);
        ModNetwork.CHANNEL.sendToServer(new RequestDisplayedContentPacket(playerId, drawing.contentKey()));
    }

    /**
     * transitionStartedAt is the wall-clock time in ms when the entry was stored; getDrawing
     * measures the 220 ms delay from it.
     */
    public record ClientDrawing(String contentKey, boolean displaying, boolean albumDisplay,
                                int revision, long transitionStartedAt) {
    }

}
