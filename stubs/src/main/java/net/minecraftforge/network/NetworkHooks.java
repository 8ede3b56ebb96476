// Stand-in for Forge's NetworkHooks (not the real class): opens menus with extra data and spawns entities with extra data.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;

public final class NetworkHooks {
    private NetworkHooks() {
    }

    /** Builds the server menu, then the client menu from the menu type's factory with the extra bytes, and opens its screen. */
    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        if (player.f_36096_ != null) player.m_6915_();
        int id = player.nextContainerCounter();
        FriendlyByteBuf extra = new FriendlyByteBuf(Unpooled.buffer());
        extraData.accept(extra);
        AbstractContainerMenu menu = provider.m_7208_(id, player.m_150109_(), player);
        if (menu == null) return;
        player.f_36096_ = menu;
        Minecraft minecraft = Minecraft.m_91087_();
        // Only a local player gets a client menu; Forge sends any player an open-menu packet.
        if (minecraft != null && minecraft.serverPlayer() == player) {
            MenuType<?> type = menu.m_6772_();
            AbstractContainerMenu clientMenu = type.create(id, minecraft.f_91074_.m_150109_(), extra);
            MenuScreens.open(clientMenu, minecraft, provider.m_5446_());
        }
    }

    /** Carries the type, id, uuid, position and the entity's own spawn data; applied on the client it makes the entity there. */
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        buffer.m_130085_(Registry.of(Registries.f_256939_).m_7981_(entity.m_6095_()));
        buffer.m_130130_(entity.m_19879_());
        buffer.m_130077_(entity.m_20148_());
        buffer.writeDouble(entity.m_20185_());
        buffer.writeDouble(entity.m_20186_());
        buffer.writeDouble(entity.m_20189_());
        // Yaw only; Forge's spawn packet also carries pitch, head yaw and velocity.
        buffer.writeDouble(entity.m_146908_());
        if (entity instanceof IEntityAdditionalSpawnData data) data.writeSpawnData(buffer);
        return listener -> {
            EntityType<?> type = Registry.of(Registries.f_256939_).m_7745_(buffer.m_130281_());
            Entity spawned = type.m_20615_(listener.level());
            spawned.m_20234_(buffer.m_130242_());
            spawned.m_20084_(buffer.m_130259_());
            spawned.m_20343_(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
            spawned.m_146922_((float) buffer.readDouble());
            if (spawned instanceof IEntityAdditionalSpawnData data) data.readSpawnData(buffer);
            listener.level().m_7967_(spawned);
        };
    }
}
