/*
 * Declares the mod's items and one creative tab, each through its own deferred register in the
 * drawing_board namespace.
 */
package com.bratefen.drawingboard.registry;

import com.bratefen.drawingboard.item.AlbumItem;
import com.bratefen.drawingboard.item.DrawingBoardItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.f_256913_, "drawing_board");
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, "drawing_board");

    public static final RegistryObject<Item> DRAWING_BOARD =
        ITEMS.register("drawing_board", () -> new DrawingBoardItem(new Item.Properties().m_41487_(1)));
    /**
     * Artwork reuses the DrawingBoardItem class. It differs only in the number passed to m_41487_,
     * which is 16 against 1 for the board and the album.
     */
    public static final RegistryObject<Item> ARTWORK =
        ITEMS.register("artwork", () -> new DrawingBoardItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> ALBUM =
        ITEMS.register("album", () -> new AlbumItem(new Item.Properties().m_41487_(1)));

    /**
     * The icon and the contents call .get() inside lambdas, so the item lookups wait until the tab
     * is built after items have registered.
     */
    public static final RegistryObject<CreativeModeTab> MAIN_TAB = TABS.register("main", () ->
        CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.drawing_board"))
            .m_257737_(() -> new ItemStack(DRAWING_BOARD.get()))
            .m_257501_((parameters, output) -> {
                // Only the board and the album are listed, so artwork stacks never appear in this
                // tab.
                output.m_246326_(DRAWING_BOARD.get());
                output.m_246326_(ALBUM.get());
            })
            .m_257652_()
    );

    private ModItems() {
    }
}
