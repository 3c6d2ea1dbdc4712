package com.startapp.common.c;

import com.c.a.a.a.JsonRules;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts objects to and from json through reflection on their fields, using the {@link org.json} API.
 */
public final class b
{

    /**
     * @param json     the string that represents the json
     * @param classOfT the target object's class
     * @param <T>      the object's type
     * @return the target object (of type {@code T}), that reflects the json.
     */
    public static <T> T a(String json, Class<T> classOfT)
    {
        // Stays null if construction or parsing throws; the exception itself propagates past the
        // finally block.
        T result = null;
        JsonObjectReader reader = null;
        try
        {
            reader = new JsonObjectReader(json);
            result = reader.read(classOfT);
        } finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                } catch (IOException e)
                {
                }
            }
        }
        return result;
    }

    /**
     * @param object the object to be serialized
     * @return the json representation of the given object.
     */
    public static String a(Object object)
    {
        JSONObject json = toJsonObject(object);
        return json.toString();
    }

    /**
     * <b>Note:</b>
     * <p>
     * * Static and transient fields, and fields whose value is <code>null</code>, are skipped.
     * <p>
     * * A field whose first annotation is {@link e} with <code>a()</code> returning true is
     * converted recursively into a JSONObject.
     * </p>
     * <p>
     * * Elements of <code>List</code>s and <code>Set</code>s are put into a JSONArray, and entries
     * of a <code>Map</code> into a JSONObject keyed by the map's keys; each element or value is kept
     * as is when {@code JsonRules.isPlainValue} accepts it, and converted recursively otherwise.
     * </p>
     * <p>
     * * Any other field value is put as is.
     * </p>
     *
     * @param object the object to be serialized
     * @return the json representation of the given object.
     */
    private static JSONObject toJsonObject(Object object)
    {
        JSONObject result = new JSONObject();

        Class<?> current = object.getClass();
        List<Field> fieldList = new ArrayList<>();
        // Walks up the hierarchy so inherited fields are serialized too; stopping at Object keeps
        // its internals out of the output.
        while (current != null && !Object.class.equals(current))
        {
            // Subclass fields are added before superclass fields, so a shadowed name is put twice
            // and the superclass value is the one left under that key.
            fieldList.addAll(Arrays.asList(current.getDeclaredFields()));
            current = current.getSuperclass();
        }

        Field[] fields = fieldList.toArray(new Field[0]);

        for (Field field : fields)
        {
            int modifier = field.getModifiers();

            // you don't wanna have transient or static fields as json keys,
            // in most cases...
            if (Modifier.isStatic(modifier) ||
                    Modifier.isTransient(modifier))
            {
                continue;
            }

            // set this in order to be able to access
            // field in respected object
            field.setAccessible(true);
            try
            {
                // Catching per field means one unreadable or rejected field is skipped while the
                // rest are still serialized.
                Object value = field.get(object);

                if (value == null)
                {
                    continue;
                }

                String key = JsonRules.keyOf(field);
                boolean toJsonObject = false;

                Annotation[] declaredAnnotations = field.getDeclaredAnnotations();
                if (declaredAnnotations != null && declaredAnnotations.length != 0)
                {
                    // Only the first declared annotation is checked; an e annotation placed after
                    // another annotation is ignored.
                    Annotation annotation = field.getDeclaredAnnotations()[0];
                    if (annotation.annotationType().equals(
                            e.class))
                    {
                        toJsonObject = ((e) annotation).a();
                    }
                }
                if (toJsonObject)
                {
                    // Recursion has no cycle guard, so an object graph that refers back to itself
                    // would recurse without end.
                    result.put(key, toJsonObject(field.get(object)));
                } else
                {
                    // The branch is chosen by the declared field type, not the runtime value, so a
                    // List held in an Object field falls through to the plain put.
                    if (List.class.isAssignableFrom(field.getType()))
                    {
                        JSONArray array = new JSONArray();
                        List<?> list = (List<?>) field.get(object);
                        // Elements accepted by JsonRules.isPlainValue are stored directly; anything
                        // else becomes a nested JSONObject of its fields.
                        for (Object i : list)
                        {
                            array.put(toJsonValue(i));
                        }

                        result.put(key, array);
                    } else if (Set.class.isAssignableFrom(field.getType()))
                    {
                        JSONArray array = new JSONArray();
                        Set<?> set = (Set<?>) field.get(object);
                        for (Object i : set)
                        {
                            array.put(toJsonValue(i));
                        }

                        result.put(key, array);
                    } else if (Map.class.isAssignableFrom(field.getType()))
                    {
                        JSONObject jsonObject = new JSONObject();
                        Map<?, ?> map = (Map<?, ?>) field.get(object);

                        // Keys are stringified with toString, so a null key throws and two keys
                        // with the same text overwrite each other.
                        for (Map.Entry<?, ?> e : map.entrySet())
                        {
                            jsonObject.put(e.getKey().toString(), toJsonValue(e.getValue()));
                        }
                        result.put(key, jsonObject);
                    } else
                    {
                        // Plain values go in unchanged and are left to JSONObject to render.
                        result.put(key, field.get(object));
                    }
                }

            } catch (IllegalArgumentException | JSONException | IllegalAccessException f)
            {
                //do nothing
            }
        }
        return result;
    }

    /**
     * @param object the object to be converted to {@link Object} type that can be added to a {@link
     *               JSONObject}
     * @return the object after it's conversion to a json compatible type.
     */
    private static Object toJsonValue(Object object)
    {
        // Decides per value whether it can be stored directly or must be expanded into its fields.
        return JsonRules.isPlainValue(object) ? object : toJsonObject(object);
    }

    private String a;
    private String b;

    public final void a(String value)
    {
        this.a = value;
    }

    public final void b(String value)
    {
        this.b = value;
    }

    /**
     * True only once both values have been set to non-null.
     */
    public final boolean a()
    {
        return this.a != null && this.b != null;
    }
}
