package com.startapp.common.c;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field for {@link b}: with {@code a()} true, the field's value is written and read as a
 * nested JSON object.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface e {
    /**
     * True nests the value as an object; reading builds nested objects by field type regardless.
     */
    boolean a();
}
