// Stand-in for Forge's NonNullSupplier (not the real interface).
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullSupplier<T> {
    T get();
}
