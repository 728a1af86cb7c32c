package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's text: a translation key and its arguments, shown through
 * assets/namespace/lang/en_us.json (namespace is the key's second part), or as the key itself.
 */
public final class class_2561 {
    private static final Map<String, Map<String, String>> LANG = new HashMap<>();
    private final String key;
    private final Object[] args;

    private class_2561(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(key, args);
    }

    public String getString() {
        String[] parts = key.split("\\.");
        // Only the lang file of the namespace named by the key's second part is read; the game
        // merges all namespaces.
        String format = parts.length < 2 ? null : lang(parts[1]).get(key);
        if (format == null) {
            return key;
        }
        // Any Java format specifier works here; the game's text takes only %s and %n$s.
        return String.format(format, Arrays.stream(args)
                .map(arg -> arg instanceof class_2561 text ? text.getString() : arg).toArray());
    }

    private static synchronized Map<String, String> lang(String namespace) {
        return LANG.computeIfAbsent(namespace, ns -> {
            InputStream in = class_2561.class.getResourceAsStream("/assets/" + ns + "/lang/en_us.json");
            if (in == null) {
                return Map.of();
            }
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType());
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        });
    }
}
