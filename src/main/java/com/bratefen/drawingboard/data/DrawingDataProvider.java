package com.bratefen.drawingboard.data;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.Nullable;

/**
 * Attaches one DrawingData to a player and saves it with the player.
 */
public final class DrawingDataProvider implements ICapabilitySerializable<CompoundTag> {
    public static final Capability<DrawingData> CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {
    });

    /**
     * One DrawingData belongs to each provider. Every optional handed out wraps this same
     * instance, so values loaded through deserializeNBT survive a revive after invalidate.
     */
    private final DrawingData data = new DrawingData();
    private LazyOptional<DrawingData> optional = LazyOptional.of(() -> data);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
        // Asked again after invalidate only once the player's capabilities are revived, as in
        // PlayerEvent.Clone, so a fresh optional is handed out then.
        if (!optional.isPresent()) {
            optional = LazyOptional.of(() -> data);
        }
        return CAPABILITY.orEmpty(capability, optional);
    }

    /**
     * After this, holders of the old optional see it empty. The next getCapability call builds a
     * new optional over the same data.
     */
    public void invalidate() {
        optional.invalidate();
    }

    @Override
    public CompoundTag serializeNBT() {
        return data.serialize();
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        data.deserialize(tag);
    }
}
