// Stand-in for Minecraft's GameRules (not the real class): boolean rules, on unless set off.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public final class GameRules {
    public static final Key<BooleanValue> f_46137_ = new Key<>("doEntityDrops");

    private final Map<Key<BooleanValue>, Boolean> values = new HashMap<>();

    public boolean m_46207_(Key<BooleanValue> key) {
        return values.getOrDefault(key, true);
    }

    public void set(Key<BooleanValue> key, boolean value) {
        values.put(key, value);
    }

    public record Key<T>(String id) {
    }

    public static final class BooleanValue {
        private BooleanValue() {
        }
    }
}
