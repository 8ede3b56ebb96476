// Stand-in for Minecraft's ServerPlayer (not the real class): the server's player, ticked with its events.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID id, String name) {
        super(level, id, name);
        this.f_8924_ = server;
    }

    public int nextContainerCounter() {
        containerCounter = containerCounter % 100 + 1;
        return containerCounter;
    }

    /** Closes a menu that is no longer valid, as the game does every tick. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        if (f_36096_ != null && !f_36096_.m_6875_(this)) m_6915_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** Closes the menu here and, for the local player, its screen on the client. */
    @Override
    public void m_6915_() {
        if (f_36096_ == null) return;
        doCloseContainer();
        // The real class sends the client a close packet instead of reaching into the client.
        Minecraft client = Minecraft.m_91087_();
        if (client != null && client.serverPlayer() == this) client.clientSideCloseContainer();
    }

    /** Ends the open menu on the server only, as when the client says it closed it. */
    public void doCloseContainer() {
        if (f_36096_ != null) f_36096_.m_6877_(this);
        super.m_6915_();
    }
}
