// Stand-in for Minecraft's Language (not the real class): en_us translations read from the loaded mods' lang files.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, String> STRINGS = new HashMap<>();

    private Language() {
    }

    public static void load(String namespace) {
        // Only en_us is read here; the game also loads the chosen language over it on resource
        // reload.
        try (InputStream in = Language.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (in == null) return;
            Map<String, String> strings = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() { }.getType());
            STRINGS.putAll(strings);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String get(String key) {
        return STRINGS.getOrDefault(key, key);
    }
}
