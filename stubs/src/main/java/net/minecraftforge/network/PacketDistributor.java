// Stand-in for Forge's PacketDistributor (not the real class): which players a server message reaches.
package net.minecraftforge.network;

import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((target, player) -> target == player);
    /** The entity itself when it is a player, and every player in its level (all of them track it here). */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF =
            new PacketDistributor<>((entity, player) -> entity == player || entity.m_9236_() == player.m_9236_());

    private final BiPredicate<T, ServerPlayer> reaches;

    private PacketDistributor(BiPredicate<T, ServerPlayer> reaches) {
        this.reaches = reaches;
    }

    public PacketTarget with(Supplier<T> target) {
        T value = target.get();
        return new PacketTarget(player -> reaches.test(value, player));
    }

    public record PacketTarget(Predicate<ServerPlayer> reaches) {
    }
}
