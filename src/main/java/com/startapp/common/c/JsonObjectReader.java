/*
 * Rebuilds a typed object from JSON object text by reflection. The constructor parses the text
 * once. read creates an instance through its no-arg constructor and fills each instance field
 * whose key is present. convert turns each value into the field's declared type, recursing through
 * lists, sets, maps and nested objects until convertPlain handles single values. Keys come from
 * JsonRules.keyOf, so they match field names. Reflection and JSON errors raised while filling
 * fields leave read as IllegalArgumentException carrying the class name and the json.
 */
package com.startapp.common.c;

import com.c.a.a.a.JsonRules;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the json that {@link b} writes back into an object: the inverse of {@code b.toJsonObject(Object)}.
 */
public class JsonObjectReader implements Closeable
{
    /**
     * Parsed once and never changed, so read can be called more than once on the same text, even
     * with different classes.
     */
    private final JSONObject json;

    /**
     * @throws IllegalArgumentException when the text is not a json object.
     */
    public JsonObjectReader(String json)
    {
        try
        {
            this.json = new JSONObject(json);
        } catch (JSONException ex)
        {
            // The unchecked exception keeps the JSONException as its cause, so text that is not a
            // JSON object fails here rather than in read.
            throw new IllegalArgumentException("Not a json object: " + json, ex);
        }
    }

    public <T> T read(Class<T> classOfT)
    {
        return read(json, classOfT);
    }

    /**
     * Holds no resource, so closing does nothing; the interface only lets callers use
     * try-with-resources.
     */
    @Override
    public void close() throws IOException
    {
    }

    /**
     * Builds an instance through the no-arg constructor and sets every field that b writes from
     * its key; a key that the json lacks leaves the field as the constructor left it.
     */
    private static <T> T read(JSONObject json, Class<T> classOfT)
    {
        try
        {
            // setAccessible makes any visibility work, but a class without a no-arg constructor
            // fails with NoSuchMethodException, reported below as IllegalArgumentException.
            Constructor<T> constructor = classOfT.getDeclaredConstructor();
            constructor.setAccessible(true);
            T result = constructor.newInstance();
            // Walks from the class up through its superclasses and stops before Object, so
            // inherited fields such as Base.id in the tests are filled as well.
            for (Class<?> current = classOfT; current != null && !Object.class.equals(current); current = current.getSuperclass())
            {
                for (Field field : current.getDeclaredFields())
                {
                    int modifier = field.getModifiers();
                    String key = JsonRules.keyOf(field);
                    // Static and transient fields are never set; a missing key keeps the
                    // constructor's value rather than resetting it.
                    if (Modifier.isStatic(modifier) || Modifier.isTransient(modifier) || !json.has(key))
                    {
                        continue;
                    }
                    // Needed before setting a private or otherwise inaccessible field.
                    field.setAccessible(true);
                    // A nested object, as b writes a field marked with e, is built by convert.
                    field.set(result, convert(json.get(key), field.getGenericType()));
                }
            }
            return result;
        } catch (ReflectiveOperationException | JSONException ex)
        {
            throw new IllegalArgumentException("Cannot build " + classOfT.getName() + " from " + json, ex);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object value, Type type) throws ReflectiveOperationException, JSONException
    {
        // For List<Part> the raw type is List and the arguments are [Part]; a plain Class is its
        // own raw type.
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        // A field with no type arguments gets Object for element, key and value, and convert(x,
        // Object) ends in convertPlain, which hands the org.json value back unchanged; a raw List
        // therefore holds the JSON values themselves.
        Type[] arguments = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : new Type[]{Object.class, Object.class};
        // Checked before any cast, so JSON null gives null for containers and objects alike.
        if (value == JSONObject.NULL)
        {
            return null;
        }
        if (List.class.isAssignableFrom(raw) || Set.class.isAssignableFrom(raw))
        {
            // A concrete field type is instantiated itself; an interface or abstract type gets an
            // ArrayList or a LinkedHashSet, which keeps the array's order. With List<Integer> and
            // [3, 1, 2], each element passes through convertPlain and the result is the ArrayList
            // [3, 1, 2].
            Collection collection = (Collection) newContainer(raw, List.class.isAssignableFrom(raw) ? ArrayList.class : LinkedHashSet.class);
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++)
            {
                collection.add(convert(array.get(i), arguments[0]));
            }
            return collection;
        }
        if (Map.class.isAssignableFrom(raw))
        {
            // Map keys arrive as strings and are converted like values: for Map<Integer, Part> the
            // key "5" becomes Double 5.0 and then Integer 5 in convertPlain.
            Map map = (Map) newContainer(raw, LinkedHashMap.class);
            JSONObject object = (JSONObject) value;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); )
            {
                String key = keys.next();
                map.put(convert(key, arguments[0]), convert(object.get(key), arguments[1]));
            }
            return map;
        }
        // A JSON object meant for any type other than JSONObject or one of its supertypes is built
        // as that type by a recursive read; a field typed JSONObject or Object keeps the parsed
        // object.
        if (value instanceof JSONObject && !raw.isAssignableFrom(JSONObject.class))
        {
            return read((JSONObject) value, raw);
        }
        return convertPlain(value, raw);
    }

    /**
     * Without setAccessible, a concrete container class needs a no-arg constructor that this class
     * may call.
     */
    private static Object newContainer(Class<?> raw, Class<?> fallback) throws ReflectiveOperationException
    {
        boolean concrete = !raw.isInterface() && !Modifier.isAbstract(raw.getModifiers());
        return (concrete ? raw : fallback).getDeclaredConstructor().newInstance();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convertPlain(Object value, Class<?> type)
    {
        if (type == String.class)
        {
            // Any value becomes its text here, so the number 7 is read as "7".
            return value.toString();
        }
        if (type.isEnum())
        {
            // Matches the constant's name exactly; an unknown name throws IllegalArgumentException
            // from Enum.valueOf.
            return Enum.valueOf((Class<Enum>) type, value.toString());
        }
        if (type == char.class || type == Character.class)
        {
            // Only the first character is kept, so "Bx" gives 'B' and an empty string throws.
            return value.toString().charAt(0);
        }
        if (type == boolean.class || type == Boolean.class)
        {
            // Text other than "true", in any letter case, reads as false.
            return value instanceof Boolean ? value : Boolean.valueOf(value.toString());
        }
        if (type.isPrimitive() || Number.class.isAssignableFrom(type))
        {
            // Text is parsed as a double first, so "12" becomes 12.0 before narrowing, and text
            // that is not a number throws NumberFormatException.
            Number number = value instanceof Number ? (Number) value : Double.valueOf(value.toString());
            // Narrowing follows Java's conversions: 3.9 read as int gives 3, and 300 read as byte
            // gives 44.
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == long.class || type == Long.class) return number.longValue();
            if (type == double.class || type == Double.class) return number.doubleValue();
            if (type == float.class || type == Float.class) return number.floatValue();
            if (type == short.class || type == Short.class) return number.shortValue();
            if (type == byte.class || type == Byte.class) return number.byteValue();
        }
        // Types not matched above, including Object and JSONObject, receive the JSON value
        // unchanged.
        return value;
    }
}
