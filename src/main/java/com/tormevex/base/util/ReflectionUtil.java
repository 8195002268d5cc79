/*
 * Converts between beans and loosely typed data by reflection, in both directions. Server replies
 * parsed into maps go through fillMapByReflect into toBean, which finds each key's field with
 * findField and turns the value into that field's type with convert. convert calls back into
 * toBean for nested maps and lists of maps, so nested objects are built recursively. The other
 * direction, getPostUrlDataByReflect, flattens a map or a bean's fields into form pairs with
 * String.valueOf. No state is kept between calls.
 */
package com.tormevex.base.util;

import com.tormevex.base.ETMan;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Moves data between beans and untyped maps by field name: beans from the server's "datas" lists
 * (as Gson reads them, numbers as Double), and form parameters from beans.
 */
public class ReflectionUtil {

    /**
     * Builds one cls object per map in map.get("datas"), setting each field whose name is a key
     * (numbers converted to the field's type, nested maps and lists of maps built as beans of the
     * field's type); other keys are ignored. Returns null when there is no "datas" list.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> fillMapByReflect(Class<T> cls, Map map) {
        if (map == null) {
            return null;
        }
        Object datas = map.get("datas");
        // A missing key and a non-list value both give null rather than an empty list, so callers
        // must check for null.
        if (!(datas instanceof List)) {
            return null;
        }
        List<T> result = new ArrayList<T>();
        for (Object item : (List<?>) datas) {
            if (item instanceof Map) {
                // toBean throws IllegalArgumentException when cls has no no-argument constructor,
                // which aborts the whole list.
                result.add(toBean(cls, (Map<?, ?>) item));
            } else if (cls.isInstance(item)) {
                // Items that are neither maps nor cls instances, nulls included, are dropped, so
                // the result can be shorter than "datas".
                result.add((T) item);
            }
        }
        return result;
    }

    /**
     * Reads json into a map (numbers as Double, as Gson gives them) and replaces its "datas" by
     * the list of cls objects built from it.
     */
    public static Map fillMapByReflect(Class cls, JSONObject json) {
        Map<String, Object> map = ETMan.getMananger().getGson().fromJson(json.toString(), HashMap.class);
        if (map == null) {
            map = new HashMap<String, Object>();
        }
        // When there is no "datas" list the key is still written, now holding null.
        map.put("datas", fillMapByReflect(cls, map));
        return map;
    }

    /**
     * One name/value pair per entry of a Map input, or per non-null, non-static field of any
     * other object (fields of its superclasses included); empty for null.
     */
    public static List<NameValuePair> getPostUrlDataByReflect(Object bean) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        if (bean == null) {
            return pairs;
        }
        if (bean instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) bean).entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    // Entries with a null key or value are skipped; other values become text, so a
                    // Double 5.0 read by Gson is sent as "5.0".
                    pairs.add(new BasicNameValuePair(String.valueOf(e.getKey()), String.valueOf(e.getValue())));
                }
            }
            return pairs;
        }
        // Subclass fields come before superclass ones; a name declared in both yields two pairs.
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
                    continue;
                }
                // A field that can't be read is skipped without any log.
                try {
                    f.setAccessible(true);
                    Object v = f.get(bean);
                    if (v != null) {
                        pairs.add(new BasicNameValuePair(f.getName(), String.valueOf(v)));
                    }
                } catch (Exception e) {
                }
            }
        }
        return pairs;
    }

    /** Makes a cls object and sets the fields named by the map's keys. */
    private static <T> T toBean(Class<T> cls, Map<?, ?> values) {
        T bean;
        try {
            Constructor<T> ctor = cls.getDeclaredConstructor();
            ctor.setAccessible(true);
            bean = ctor.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("no usable constructor in " + cls.getName(), e);
        }
        for (Map.Entry<?, ?> e : values.entrySet()) {
            Field f = findField(cls, String.valueOf(e.getKey()));
            // Unknown keys and null values leave the field at whatever the constructor set.
            if (f == null || e.getValue() == null) {
                continue;
            }
            try {
                Object v = convert(e.getValue(), f.getType(), f.getGenericType());
                if (v != null) {
                    f.setAccessible(true);
                    f.set(bean, v);
                }
            } catch (Exception ex) {
                // A failed conversion leaves only this field unset; the remaining keys are still
                // applied.
                XiaoYouLog.d("can't set " + cls.getSimpleName() + "." + f.getName(), ex);
            }
        }
        return bean;
    }

    private static Field findField(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                // The first class declaring the name decides: a static or final field there ends
                // the search with null, hiding any same-named field further up.
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    return f;
                }
                return null;
            } catch (NoSuchFieldException e) {
            }
        }
        return null;
    }

    /** Converts v to type; null when it can't. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object v, Class<?> type, Type generic) {
        if (type == String.class) {
            // Whole Doubles lose their ".0", so 12.0 becomes "12" while 12.5 stays "12.5";
            // infinities are excluded because rint leaves them unchanged, and NaN fails the
            // equality and prints as "NaN".
            if (v instanceof Double && ((Double) v) == Math.rint((Double) v) && !((Double) v).isInfinite()) {
                return String.valueOf(((Double) v).longValue());
            }
            return String.valueOf(v);
        }
        if (type == int.class || type == Integer.class) {
            // Narrowing truncates and saturates: 2.9 gives 2 and 1e10 gives Integer.MAX_VALUE; a
            // non-numeric string throws NumberFormatException, which toBean catches and logs.
            return v instanceof Number ? ((Number) v).intValue() : (int) Double.parseDouble(v.toString());
        }
        if (type == long.class || type == Long.class) {
            return v instanceof Number ? ((Number) v).longValue() : (long) Double.parseDouble(v.toString());
        }
        if (type == double.class || type == Double.class) {
            return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(v.toString());
        }
        if (type == float.class || type == Float.class) {
            return v instanceof Number ? ((Number) v).floatValue() : Float.parseFloat(v.toString());
        }
        if (type == short.class || type == Short.class) {
            return v instanceof Number ? ((Number) v).shortValue() : (short) Double.parseDouble(v.toString());
        }
        if (type == byte.class || type == Byte.class) {
            return v instanceof Number ? ((Number) v).byteValue() : (byte) Double.parseDouble(v.toString());
        }
        if (type == boolean.class || type == Boolean.class) {
            if (v instanceof Boolean) {
                return v;
            }
            if (v instanceof Number) {
                // The number is truncated first, so 0.5 counts as false.
                return ((Number) v).intValue() != 0;
            }
            return "true".equalsIgnoreCase(v.toString()) || "1".equals(v.toString());
        }
        // Lists and maps are held back even when assignable, so their elements can still be built
        // as beans below.
        if (type.isInstance(v) && !(v instanceof List) && !(v instanceof Map)) {
            return v;
        }
        if (List.class.isAssignableFrom(type) && v instanceof List) {
            Class<?> elem = null;
            // The element class comes from the field's declared type argument; for a raw List or a
            // wildcard it stays null and elements are copied as they are.
            if (generic instanceof ParameterizedType) {
                Type t = ((ParameterizedType) generic).getActualTypeArguments()[0];
                if (t instanceof Class) {
                    elem = (Class<?>) t;
                }
            }
            List out = new ArrayList();
            for (Object o : (List<?>) v) {
                if (o instanceof Map && elem != null && !Map.class.isAssignableFrom(elem) && elem != Object.class) {
                    out.add(toBean(elem, (Map<?, ?>) o));
                } else if (o != null && elem != null && elem != Object.class && !(o instanceof Map)) {
                    // Scalar elements are converted like fields, e.g. Double 3.0 into Integer 3
                    // for a List<Integer>.
                    out.add(convert(o, elem, elem));
                } else {
                    out.add(o);
                }
            }
            return out;
        }
        if (v instanceof Map) {
            // A field whose type accepts the map takes it as is; any other concrete class gets a
            // bean built from it.
            if (type.isInstance(v)) {
                return v;
            }
            if (!type.isInterface() && !type.isPrimitive()) {
                return toBean(type, (Map<?, ?>) v);
            }
        }
        // Anything else, such as a map for an interface other than Map, gives null, and toBean
        // then leaves the field unset.
        return type.isInstance(v) ? v : null;
    }
}
