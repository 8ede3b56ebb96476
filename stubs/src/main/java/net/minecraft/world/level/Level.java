// Stand-in for Minecraft's Level (not the real class): solid blocks, entities by id, a world border and game rules.
package net.minecraft.world.level;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    public final boolean f_46443_;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Set<BlockPos> solidBlocks = new HashSet<>();
    private final WorldBorder worldBorder = new WorldBorder();
    private final GameRules gameRules;

    protected Level(boolean clientSide, GameRules gameRules) {
        this.f_46443_ = clientSide;
        this.gameRules = gameRules;
    }

    public boolean isSolid(BlockPos pos) {
        return solidBlocks.contains(pos);
    }

    public void setSolid(BlockPos pos, boolean solid) {
        if (solid) solidBlocks.add(pos);
        else solidBlocks.remove(pos);
    }

    public Entity m_6815_(int id) {
        return entities.get(id);
    }

    public List<Entity> entities() {
        return List.copyOf(entities.values());
    }

    public List<Player> m_6907_() {
        return entities.values().stream().filter(Player.class::isInstance).map(Player.class::cast).toList();
    }

    public boolean m_7967_(Entity entity) {
        // Always succeeds and lets a new entity replace one with the same id, whereas Minecraft's
        // server level refuses an entity whose UUID is already present.
        entities.put(entity.m_19879_(), entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.m_19879_(), entity);
    }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        return entities.values().stream().filter(e -> e != except && e.m_20191_().m_82381_(box) && filter.test(e)).toList();
    }

    /** Whether the entity's box is clear of solid blocks (faces it only touches do not count). */
    public boolean m_45786_(Entity entity) {
        // Checks solid blocks only, whereas Minecraft also counts the world border and entities
        // with hard collision, such as boats.
        AABB box = entity.m_20191_();
        double e = 1.0E-7;
        for (int x = (int) Math.floor(box.f_82288_ + e); x <= (int) Math.floor(box.f_82291_ - e); x++)
            for (int y = (int) Math.floor(box.f_82289_ + e); y <= (int) Math.floor(box.f_82292_ - e); y++)
                for (int z = (int) Math.floor(box.f_82290_ + e); z <= (int) Math.floor(box.f_82293_ - e); z++)
                    if (isSolid(new BlockPos(x, y, z))) return false;
        return true;
    }

    public WorldBorder m_6857_() {
        return worldBorder;
    }

    public GameRules m_46469_() {
        return gameRules;
    }

    /**
     * Does nothing, whereas Minecraft passes the event to nearby vibration listeners such as sculk
     * sensors.
     */
    public void m_220400_(Entity entity, GameEvent event, Vec3 position) {
    }
}
