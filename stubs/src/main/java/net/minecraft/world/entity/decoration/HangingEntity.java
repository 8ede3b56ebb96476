// Stand-in for Minecraft's HangingEntity (not the real class): an entity hung at a block position, facing away from its support.
package net.minecraft.world.entity.decoration;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public abstract class HangingEntity extends Entity {
    protected static final Predicate<Entity> f_31697_ = entity -> entity instanceof HangingEntity;
    protected BlockPos f_31698_;
    protected Direction f_31699_ = Direction.SOUTH;

    protected HangingEntity(EntityType<? extends HangingEntity> type, Level level) {
        super(type, level);
    }

    protected HangingEntity(EntityType<? extends HangingEntity> type, Level level, BlockPos pos) {
        this(type, level);
        this.f_31698_ = pos;
    }

    protected abstract void m_7087_();

    public abstract boolean m_7088_();

    public abstract int m_7076_();

    public abstract int m_7068_();

    public abstract void m_5553_(@Nullable Entity breaker);

    public abstract void m_7084_();

    public BlockPos m_31748_() {
        return f_31698_;
    }

    @Override
    public Direction m_6350_() {
        return f_31699_;
    }

    /** A hit breaks it on the server and drops its item for the breaker. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // No invulnerability check is made here, unlike Minecraft, where a hit the entity is
        // invulnerable to returns false without breaking it.
        if (!m_213877_() && !m_9236_().f_46443_) {
            m_146870_();
            m_5553_(source.m_7639_());
        }
        return true;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128405_("TileX", f_31698_.m_123341_());
        tag.m_128405_("TileY", f_31698_.m_123342_());
        tag.m_128405_("TileZ", f_31698_.m_123343_());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        f_31698_ = new BlockPos(tag.m_128451_("TileX"), tag.m_128451_("TileY"), tag.m_128451_("TileZ"));
    }
}
