// Stand-in for Minecraft's ClientLevel (not the real class): the client's copy of the level; game packets apply to it.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level implements ClientGamePacketListener {
    public ClientLevel(GameRules gameRules) {
        super(true, gameRules);
    }

    @Override
    public ClientLevel level() {
        return this;
    }
}
