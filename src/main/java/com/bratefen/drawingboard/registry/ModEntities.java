/*
 * Sets up a deferred registry for entity types in the drawing_board namespace. It has a single
 * entry, artwork, which is built from ArtworkEntity::new in the MISC category.
 */
package com.bratefen.drawingboard.registry;

import com.bratefen.drawingboard.entity.ArtworkEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(
        Registries.f_256939_,
        "drawing_board"
    );

    /**
     * The builder supplier runs lazily when ENTITIES fires its registration, so ARTWORK.get() only
     * works after that.
     */
    public static final RegistryObject<EntityType<ArtworkEntity>> ARTWORK = ENTITIES.register(
        "artwork", () -> EntityType.Builder.<ArtworkEntity>m_20704_(ArtworkEntity::new, MobCategory.MISC)
            .m_20699_(1f, 1f)
            .m_20702_(10)
            .m_20717_(Integer.MAX_VALUE)
            .m_20712_("drawing_board:artwork")
    );

    /**
     * This private constructor blocks instances, because the class only holds static registry
     * fields.
     */
    private ModEntities() {
    }
}
