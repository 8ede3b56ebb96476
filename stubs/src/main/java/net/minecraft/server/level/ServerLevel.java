// Stand-in for Minecraft's ServerLevel (not the real class): the server's level; new and removed entities and block changes reach the client watching it.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel() {
        super(false, new GameRules());
    }

    @Override
    public boolean m_7967_(Entity entity) {
        super.m_7967_(entity);
        Minecraft client = Minecraft.m_91087_();
        if (!(entity instanceof Player) && client != null && client.watches(this)) {
            Packet<ClientGamePacketListener> spawn = entity.m_5654_();
            if (spawn != null) spawn.m_5797_(client.f_91073_);
        }
        // Always true here; the game returns false when an entity with that UUID is already
        // present.
        return true;
    }

    @Override
    public void setSolid(BlockPos pos, boolean solid) {
        super.setSolid(pos, solid);
        Minecraft client = Minecraft.m_91087_();
        if (client != null && client.watches(this)) client.f_91073_.setSolid(pos, solid);
    }

    @Override
    public void removeEntity(Entity entity) {
        super.removeEntity(entity);
        Minecraft client = Minecraft.m_91087_();
        if (!(entity instanceof Player) && client != null && client.watches(this)) {
            Entity mirror = client.f_91073_.m_6815_(entity.m_19879_());
            if (mirror != null) client.f_91073_.removeEntity(mirror);
        }
    }
}
