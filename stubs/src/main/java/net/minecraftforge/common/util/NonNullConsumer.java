// Stand-in for Forge's NonNullConsumer (not the real interface).
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullConsumer<T> {
    void accept(T value);
}
