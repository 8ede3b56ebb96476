// Stand-in for Minecraft's CompoundTag (not the real class): typed values by key, defaults when missing.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Set<String> m_128431_() {
        return values.keySet();
    }

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    public void m_128344_(String key, byte value) { values.put(key, value); }
    public void m_128405_(String key, int value) { values.put(key, value); }
    public void m_128356_(String key, long value) { values.put(key, value); }
    public void m_128350_(String key, float value) { values.put(key, value); }
    public void m_128347_(String key, double value) { values.put(key, value); }
    public void m_128359_(String key, String value) { values.put(key, value); }
    public void m_128379_(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }
    public void m_128382_(String key, byte[] value) { values.put(key, value); }
    public void m_128385_(String key, int[] value) { values.put(key, value); }

    public Tag m_128365_(String key, Tag value) {
        values.put(key, value);
        return value;
    }

    private Number number(String key) {
        return values.get(key) instanceof Number number ? number : 0;
    }

    public byte m_128445_(String key) { return number(key).byteValue(); }
    public int m_128451_(String key) { return number(key).intValue(); }
    public long m_128454_(String key) { return number(key).longValue(); }
    public float m_128457_(String key) { return number(key).floatValue(); }
    public double m_128459_(String key) { return number(key).doubleValue(); }
    public boolean m_128471_(String key) { return m_128445_(key) != 0; }

    public String m_128461_(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public byte[] m_128463_(String key) {
        return values.get(key) instanceof byte[] value ? value : new byte[0];
    }

    public int[] m_128465_(String key) {
        return values.get(key) instanceof int[] value ? value : new int[0];
    }

    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag value ? value : new CompoundTag();
    }

    /** Gives the list only when its elements have the asked type id (10 = compound); else an empty list. */
    public ListTag m_128437_(String key, int type) {
        // Only type 10 is checked, against the first element; for any other id a non-empty list
        // comes back whatever it holds, whereas the game matches the list's element type for every
        // id.
        if (values.get(key) instanceof ListTag list && (list.isEmpty() || type != Tag.TAG_COMPOUND || list.get(0) instanceof CompoundTag)) {
            return list;
        }
        return new ListTag();
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof Tag tag ? tag.m_6426_()
                : value instanceof byte[] bytes ? bytes.clone()
                : value instanceof int[] ints ? ints.clone() : value));
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CompoundTag tag) || !values.keySet().equals(tag.values.keySet())) return false;
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (!Arrays.deepEquals(new Object[] {entry.getValue()}, new Object[] {tag.values.get(entry.getKey())})) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return values.keySet().hashCode();
    }

    @Override
    public String toString() {
        // Prints the Java map form, not the game's SNBT text.
        return values.toString();
    }
}
