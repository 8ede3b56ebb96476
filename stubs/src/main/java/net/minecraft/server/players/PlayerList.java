// Stand-in for Minecraft's PlayerList (not the real class): joins, leaves and respawns players, keeping their saved data.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, CompoundTag> savedPlayers = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /**
     * This gives a copy, unlike the real class, whose list is live.
     */
    public List<ServerPlayer> m_11314_() {
        return List.copyOf(players);
    }

    public ServerPlayer m_11259_(UUID id) {
        return players.stream().filter(p -> p.m_20148_().equals(id)).findFirst().orElse(null);
    }

    /** Loads the player's saved data, adds them, posts the login event and starts tracking between them and the others. */
    public void m_11261_(ServerPlayer player) {
        CompoundTag saved = savedPlayers.get(player.m_20148_());
        if (saved != null) player.m_20258_(saved);
        players.add(player);
        player.m_9236_().m_7967_(player);
        Minecraft client = Minecraft.m_91087_();
        if (client != null && client.watches(player.m_9236_()) && client.serverPlayer() != player) client.addRemotePlayer(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        for (ServerPlayer other : players) {
            if (other == player || other.m_9236_() != player.m_9236_()) continue;
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(other, player));
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, other));
        }
    }

    /** Saves the player's data (capabilities included) and takes them out of the level. */
    public void m_11286_(ServerPlayer player) {
        // No PlayerLoggedOutEvent is posted here, unlike in the real class.
        if (player.f_36096_ != null) player.m_6915_();
        savedPlayers.put(player.m_20148_(), player.m_20240_(new CompoundTag()));
        players.remove(player);
        player.m_146870_();
        Minecraft client = Minecraft.m_91087_();
        if (client != null && client.watches(player.m_9236_())) {
            client.f_91073_.m_6907_().stream().filter(p -> p.m_20148_().equals(player.m_20148_()) && p != client.f_91074_)
                    .forEach(client.f_91073_::removeEntity);
        }
    }

    /**
     * Replaces the player with a new entity, as after death or on leaving the End (keepEverything): the old one is
     * removed, its capabilities invalidated, and Clone and PlayerRespawnEvent are posted.
     */
    public ServerPlayer m_11236_(ServerPlayer old, boolean keepEverything) {
        players.remove(old);
        old.m_146870_();
        ServerLevel level = (ServerLevel) old.m_9236_();
        ServerPlayer player = new ServerPlayer(server, level, old.m_20148_(), old.name());
        // Clone is posted before the inventory is copied, and the keepInventory rule is ignored.
        // The real class copies first, under either, then posts.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old));
        if (keepEverything) {
            for (int slot = 0; slot < old.m_150109_().m_6643_(); slot++) player.m_150109_().m_6836_(slot, old.m_150109_().m_8020_(slot));
            player.m_150109_().f_35977_ = old.m_150109_().f_35977_;
        }
        players.add(player);
        level.m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }
}
