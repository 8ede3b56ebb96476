/*
 * Forge event handlers that keep a drawing capability on each player entity and push its state to
 * clients. The capability is attached when a Player entity is created and copied across a Clone
 * event. It is sent to the player on login, to the player and its trackers on respawn, and to an
 * observer when it starts tracking another player. At each server tick end, data is expired by
 * wall-clock time, and a non-album display whose held stack no longer matches is rewritten with
 * false; a sync goes out only when something changed. The handlers are instance methods, so an
 * instance must be registered on the event bus.
 */
package com.bratefen.drawingboard;

import com.bratefen.drawingboard.data.DrawingDataProvider;
import com.bratefen.drawingboard.data.DrawingItemData;
import com.bratefen.drawingboard.network.ModNetwork;
import com.bratefen.drawingboard.network.SyncDrawingPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class CommonEvents {
    private static final ResourceLocation DRAWING_DATA = new ResourceLocation("drawing_board", "drawing_data");

    @SubscribeEvent
    public void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Player) {
            DrawingDataProvider provider = new DrawingDataProvider();
            event.addCapability(DRAWING_DATA, provider);
            // Registers provider::invalidate to run when the entity's capabilities are
            // invalidated.
            event.addListener(provider::invalidate);
        }
    }

    @SubscribeEvent
    public void clonePlayer(PlayerEvent.Clone event) {
        // The original's capabilities are already invalidated here, so they must be revived for
        // getCapability to find the old data; invalidating again afterwards restores that state.
        event.getOriginal().reviveCaps();
        // Copies only when both the old and the new player expose the capability; otherwise the
        // new data stays as created.
        event.getOriginal().getCapability(DrawingDataProvider.CAPABILITY).ifPresent(oldData ->
                event.getEntity().getCapability(DrawingDataProvider.CAPABILITY)
                        .ifPresent(newData -> newData.copyFrom(oldData)));
        event.getOriginal().invalidateCaps();
    }

    @SubscribeEvent
    public void playerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Login sends the player only its own data; other players' data arrives through
            // startTracking.
            syncTo(player, player);
        }
    }

    @SubscribeEvent
    public void playerRespawned(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // After respawn, the copied data goes to the player and to everyone tracking it.
            ModNetwork.syncToTrackingAndSelf(player);
        }
    }

    @SubscribeEvent
    public void startTracking(PlayerEvent.StartTracking event) {
        if (event.getEntity() instanceof ServerPlayer observer && event.getTarget() instanceof ServerPlayer target) {
            // Only the new observer receives the target's data, so a player coming into view gets
            // the current drawing without a broadcast.
            syncTo(target, observer);
        }
    }

    @SubscribeEvent
    public void playerTick(TickEvent.PlayerTickEvent event) {
        // Runs only at END and only for a ServerPlayer, and bails out when
        // event.player.m_9236_().f_46443_ is set.
        if (event.phase != TickEvent.Phase.END
                || event.player.m_9236_().f_46443_
                || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        player.getCapability(DrawingDataProvider.CAPABILITY).ifPresent(data -> {
            // changed starts from expiry, so an expired drawing is synced even if the held-item
            // check below changes nothing.
            boolean changed = data.expireIfNeeded(System.currentTimeMillis());
            // Album displays skip this check; a plain display stays active only while the stack
            // from m_21205_ is a finished drawing whose content key equals the displayed one.
            if (data.displaying() && !data.albumDisplay()) {
                ItemStack held = player.m_21205_();
                boolean active = DrawingItemData.isFinished(held)
                        && data.contentKey().equals(DrawingItemData.readContentKey(held));
                if (!active) {
                    // Re-applies the current pixels and palette with false and forces a sync.
                    data.update(data.pixels(), data.palette(), false);
                    changed = true;
                }
            }
            if (changed) {
                ModNetwork.syncToTrackingAndSelf(player);
            }
        });
    }

    /**
     * Sends source's data to recipient in one packet; nothing is sent if source lacks the
     * capability.
     */
    private static void syncTo(ServerPlayer source, ServerPlayer recipient) {
        source.getCapability(DrawingDataProvider.CAPABILITY)
                .ifPresent(data -> ModNetwork.sendTo(recipient, SyncDrawingPacket.from(source, data)));
    }
}
