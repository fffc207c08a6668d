package net.minecraft;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Text: a literal, or a key resolved from the loaded lang files with %s arguments.
 * An unknown key shows as itself, as in the game.
 */
public class class_2561 {
    /** Host: the translations the loader read. */
    public static final Map<String, String> LANG = new HashMap<>();

    private final String literal, key;
    private final Object[] args;

    private class_2561(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public static class_2561 method_43470(String text) { return new class_2561(text, null, null); }

    public static class_2561 method_43471(String key) { return new class_2561(null, key, new Object[0]); }

    public static class_2561 method_43469(String key, Object... args) { return new class_2561(null, key, args); }

    public String getString() {
        if (literal != null) return literal;
        Object[] shown = Arrays.stream(args).map(a -> a instanceof class_2561 t ? t.getString() : a).toArray();
        return String.format(LANG.getOrDefault(key, key), shown);
    }
}
