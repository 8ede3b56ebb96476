// Stand-in for Minecraft's SoundEvents (not the real class): the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_12175_ = new SoundEvent(new ResourceLocation("minecraft", "entity.painting.break"));
    public static final SoundEvent f_12176_ = new SoundEvent(new ResourceLocation("minecraft", "entity.painting.place"));

    private SoundEvents() {
    }
}
