// Stand-in for Minecraft's MinecraftServer (not the real class): the integrated server with one level and its players.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel();
    private final PlayerList playerList = new PlayerList(this);

    public PlayerList m_6846_() {
        return playerList;
    }

    public ServerLevel m_129783_() {
        return overworld;
    }

    /** One server tick: each player's tick (with its START and END events), then the other entities. */
    public void tick() {
        for (ServerPlayer player : playerList.m_11314_()) player.tick();
        for (Entity entity : overworld.entities()) {
            if (!(entity instanceof Player) && !entity.m_213877_()) entity.m_8119_();
        }
    }
}
