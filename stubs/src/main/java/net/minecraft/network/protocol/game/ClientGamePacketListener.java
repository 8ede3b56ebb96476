// Stand-in for Minecraft's ClientGamePacketListener (not the real interface): the client side that game packets apply to.
package net.minecraft.network.protocol.game;

import net.minecraft.client.multiplayer.ClientLevel;

public interface ClientGamePacketListener {
    ClientLevel level();
}
