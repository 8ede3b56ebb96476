// Stand-in for Minecraft's LocalPlayer (not the real class): the client's own player.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, UUID id, String name) {
        super(level, id, name);
    }

    /** Tells the server to close its menu, then closes the screen (which ends this side's menu). */
    @Override
    public void m_6915_() {
        Minecraft minecraft = Minecraft.m_91087_();
        ServerPlayer server = minecraft.serverPlayer();
        if (server != null) server.doCloseContainer();
        minecraft.clientSideCloseContainer();
    }
}
