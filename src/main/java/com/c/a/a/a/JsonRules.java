package com.c.a.a.a;

import java.lang.reflect.Field;

/**
 * The rules that com.startapp.common.c.b and its reader share: the JSON key of a field, and which
 * values JSON holds as they are.
 */
public final class JsonRules {

    /**
     * Holds only static rules; no instance is ever built.
     */
    private JsonRules() {
    }

    /**
     * @return the JSON key of the field: its name.
     */
    public static String keyOf(Field field) {
        // The key is the declared name, so renaming a field changes its key and json written
        // before the rename no longer fills it.
        return field.getName();
    }

    /**
     * @return true for a string, a number, a boolean or a character, which JSON holds as they are;
     * false for an object that is expanded into its fields.
     */
    public static boolean isPlainValue(Object value) {
        // Character is plain too, so a char is written as its value and not expanded into fields.
        return value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof Character;
    }
}
