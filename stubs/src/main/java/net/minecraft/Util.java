// Stand-in for Minecraft's Util (not the real class): the millisecond clock, with a settable time source.
package net.minecraft;

import java.util.function.LongSupplier;

public final class Util {
    public static LongSupplier timeSource = System::nanoTime;

    private Util() {
    }

    public static long m_137550_() {
        return timeSource.getAsLong() / 1_000_000L;
    }
}
