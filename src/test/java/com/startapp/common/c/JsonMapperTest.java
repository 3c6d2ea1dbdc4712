/*
 * Checks that a Sample survives the two b.a overloads. Its inherited field, the e-marked nested
 * Part, its lists, set, map, enum, char and boolean must come back equal, while the static and
 * transient fields must be absent from the written JSON. A second test calls holder.a("first") and
 * then holder.b("second"), and checks holder.a() before and after the second call.
 */
package com.startapp.common.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;

public class JsonMapperTest {

    enum Kind { PLAIN, SPECIAL }

    static class Part {
        String name;
        double weight;

        Part() {
        }

        Part(String name, double weight) {
            this.name = name;
            this.weight = weight;
        }

        /**
         * Value equality lets the list, set and map comparisons compare Parts read back with the
         * ones written; weights compare exactly.
         */
        @Override
        public boolean equals(Object other) {
            return other instanceof Part && Objects.equals(name, ((Part) other).name) && weight == ((Part) other).weight;
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, weight);
        }
    }

    /**
     * id sits in a superclass so that the test covers inherited fields.
     */
    static class Base {
        long id;
    }

    static class Sample extends Base {
        static String shared = "static";

        /**
         * The test expects this field's key to hold a nested JSON object.
         */
        @e(a = true)
        Part main;
        List<Part> parts;
        List<Integer> sizes;
        Set<String> tags;
        Map<String, Part> byName;
        Kind kind;
        char grade;
        boolean active;
        transient String secret;
    }

    @Test
    public void writesAnObjectByItsFieldsAndReadsItBack() throws Exception {
        Sample sample = new Sample();
        sample.id = 7;
        sample.main = new Part("main", 1.5);
        // 2 and 3.25 are exact doubles, so the exact weight comparison in Part.equals holds after
        // the round trip.
        sample.parts = List.of(new Part("a", 2), new Part("b", 3.25));
        sample.sizes = List.of(3, 1, 2);
        sample.tags = new LinkedHashSet<>(List.of("x", "y"));
        sample.byName = new LinkedHashMap<>(Map.of("c", new Part("c", 4)));
        sample.kind = Kind.SPECIAL;
        sample.grade = 'B';
        sample.active = true;
        sample.secret = "hidden";

        String json = b.a(sample);
        JSONObject written = new JSONObject(json);
        assertFalse(written.has("secret"));
        assertFalse(written.has("shared"));
        assertTrue(written.get("main") instanceof JSONObject);

        Sample read = b.a(json, Sample.class);
        assertEquals(7, read.id);
        assertEquals(sample.main, read.main);
        assertEquals(sample.parts, read.parts);
        assertEquals(sample.sizes, read.sizes);
        assertEquals(sample.tags, read.tags);
        assertEquals(sample.byName, read.byName);
        assertEquals(Kind.SPECIAL, read.kind);
        assertEquals('B', read.grade);
        assertTrue(read.active);
        // secret was set before writing but, being transient, is expected back as null.
        assertEquals(null, read.secret);

        // Text that is not JSON must fail with an unchecked exception rather than give a
        // half-filled Sample.
        assertThrows(RuntimeException.class, () -> b.a("not json", Sample.class));
    }

    @Test
    public void theHolderIsCompleteOnlyOnceBothValuesAreSet() {
        b holder = new b();
        holder.a("first");
        assertFalse(holder.a());
        holder.b("second");
        assertTrue(holder.a());
    }
}
