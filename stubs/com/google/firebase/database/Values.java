// Part of the stand-in for Firebase Realtime Database: converts app objects to the stored tree
// (Map<String, Object> nodes with Boolean, Long, Double and String leaves) and back, and orders keys
// and children the way the database does.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Values {
    private Values() {
    }

    /** Keys that are 32-bit integers come first, in numeric order, then the others as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asInt(a);
            Integer ib = asInt(b);
            if (ia != null && ib != null) {
                return ia.compareTo(ib);
            }
            if (ia != null || ib != null) {
                return ia != null ? -1 : 1;
            }
            return a.compareTo(b);
        }
    };

    private static Integer asInt(String key) {
        if (!key.matches("0|-?[1-9][0-9]{0,9}")) {
            return null;
        }
        long value = Long.parseLong(key);
        return value == (int) value ? (int) value : null;
    }

    static Map<String, Object> newMap() {
        return new TreeMap<>(KEY_ORDER);
    }

    static List<String> parsePath(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }

    /** Deep copy of a stored value, maps kept in key order (leaves are immutable and shared). */
    @SuppressWarnings("unchecked")
    static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
            out.put(e.getKey(), copy(e.getValue()));
        }
        return out;
    }

    // ---- ordering of query children ----

    /** The map's keys ordered by the value at childPath (or by key if null), cut to limit (0 = all). */
    static List<String> orderedKeys(final Map<String, Object> map, final String childPath, int limit) {
        List<String> keys = new ArrayList<>(map.keySet());
        if (childPath != null) {
            final List<String> path = parsePath(childPath);
            Collections.sort(keys, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    int c = compareValues(at(map.get(a), path), at(map.get(b), path));
                    return c != 0 ? c : KEY_ORDER.compare(a, b);
                }
            });
        } else {
            Collections.sort(keys, KEY_ORDER);
        }
        return limit > 0 && keys.size() > limit ? new ArrayList<>(keys.subList(0, limit)) : keys;
    }

    @SuppressWarnings("unchecked")
    private static Object at(Object node, List<String> path) {
        for (String key : path) {
            node = node instanceof Map ? ((Map<String, Object>) node).get(key) : null;
        }
        return node;
    }

    /** null < false < true < numbers < strings < nodes. */
    private static int compareValues(Object a, Object b) {
        int c = Integer.compare(rank(a), rank(b));
        if (c != 0) {
            return c;
        }
        if (a instanceof Boolean) {
            return ((Boolean) a).compareTo((Boolean) b);
        }
        if (a instanceof Long && b instanceof Long) {
            return ((Long) a).compareTo((Long) b);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return 1;
        }
        if (value instanceof Number) {
            return 2;
        }
        if (value instanceof String) {
            return 3;
        }
        return 4;
    }

    // ---- app objects -> tree ----

    /** The stored form of value; null means nothing is stored (null, or an empty node). */
    @SuppressWarnings("unchecked")
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        Map<String, Object> out = newMap();
        if (value instanceof Map) {
            for (Map.Entry<Object, Object> e : ((Map<Object, Object>) value).entrySet()) {
                putIfPresent(out, String.valueOf(e.getKey()), e.getValue());
            }
        } else {
            beanToTree(value, out);
        }
        return out.isEmpty() ? null : out;
    }

    private static void putIfPresent(Map<String, Object> out, String key, Object value) {
        Object converted = toTree(value);
        if (converted != null) {
            out.put(key, converted);
        }
    }

    /** Public getters: getX() gives x, isX() (boolean) gives x; @Exclude getters or fields skipped. */
    private static void beanToTree(Object bean, Map<String, Object> out) {
        Class<?> type = bean.getClass();
        for (Method getter : type.getMethods()) {
            String property = propertyOf(getter);
            if (property == null || isExcluded(type, getter.getName(), property)) {
                continue;
            }
            try {
                getter.setAccessible(true);
                putIfPresent(out, property, getter.invoke(bean));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot read " + type.getName() + "." + property, e);
            }
        }
    }

    private static String propertyOf(Method m) {
        if (Modifier.isStatic(m.getModifiers()) || m.isBridge() || m.isSynthetic()
                || m.getParameterTypes().length != 0 || m.getDeclaringClass() == Object.class
                || m.getReturnType() == void.class) {
            return null;
        }
        String name = m.getName();
        if (name.startsWith("get") && name.length() > 3) {
            return decapitalize(name.substring(3));
        }
        if (name.startsWith("is") && name.length() > 2
                && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
            return decapitalize(name.substring(2));
        }
        return null;
    }

    /**
     * True if a method of that name without parameters (a getter), or a field named after the
     * property or the method (Kotlin keeps `isFree`'s field as isFree), carries @Exclude anywhere in
     * the class chain.
     */
    private static boolean isExcluded(Class<?> type, String methodName, String property) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(methodName) && m.getParameterTypes().length == 0
                        && m.isAnnotationPresent(Exclude.class)) {
                    return true;
                }
            }
            for (Field f : c.getDeclaredFields()) {
                if ((f.getName().equals(property) || f.getName().equals(methodName))
                        && f.isAnnotationPresent(Exclude.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String decapitalize(String s) {
        return Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    private static String capitalize(String s) {
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    // ---- tree -> app objects ----

    private static final Object NO_VALUE = new Object();

    @SuppressWarnings("unchecked")
    static <T> T toObject(Object node, Class<T> type) {
        if (node == null) {
            return null;
        }
        if (type == String.class) {
            return node instanceof String ? (T) node : null;
        }
        Object converted = convert(node, type);
        return converted == NO_VALUE ? null : (T) converted;
    }

    /** node converted to type, or NO_VALUE when it cannot be. */
    @SuppressWarnings("unchecked")
    private static Object convert(Object node, Class<?> type) {
        if (node == null) {
            return type.isPrimitive() ? NO_VALUE : null;
        }
        if (type == String.class) {
            return node instanceof Map ? NO_VALUE : node.toString();
        }
        if (type == boolean.class || type == Boolean.class) {
            return node instanceof Boolean ? node : NO_VALUE;
        }
        if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
            if (!(node instanceof Number)) {
                return NO_VALUE;
            }
            Number n = (Number) node;
            if (type == int.class || type == Integer.class) {
                return n.intValue();
            }
            if (type == long.class || type == Long.class) {
                return n.longValue();
            }
            if (type == double.class || type == Double.class) {
                return n.doubleValue();
            }
            if (type == float.class || type == Float.class) {
                return n.floatValue();
            }
            return type.isInstance(n) ? n : NO_VALUE;
        }
        Object copied = copy(node);
        if (type.isInstance(copied)) {
            return copied;
        }
        return node instanceof Map ? toBean((Map<String, Object>) node, type) : NO_VALUE;
    }

    /** A new instance from the no-argument constructor, filled through its setters. */
    private static Object toBean(Map<String, Object> node, Class<?> type) {
        Object bean;
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return NO_VALUE;
        }
        for (Map.Entry<String, Object> e : node.entrySet()) {
            setProperty(bean, e.getKey(), e.getValue());
        }
        return bean;
    }

    /** Sets the property if it has a setter and the value converts to its type; otherwise ignores it. */
    private static void setProperty(Object bean, String property, Object value) {
        Class<?> type = bean.getClass();
        String setterName = "set" + capitalize(property);
        try {
            for (Method setter : type.getMethods()) {
                if (setter.getName().equals(setterName) && setter.getParameterTypes().length == 1
                        && !Modifier.isStatic(setter.getModifiers()) && !setter.isBridge()) {
                    if (isSetterExcluded(type, setterName, property)) {
                        return;
                    }
                    Object converted = convert(value, setter.getParameterTypes()[0]);
                    if (converted != NO_VALUE) {
                        setter.setAccessible(true);
                        setter.invoke(bean, converted);
                    }
                    return;
                }
            }
            // an unknown key is ignored
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot set " + type.getName() + "." + property, e);
        }
    }

    private static boolean isSetterExcluded(Class<?> type, String setterName, String property) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(setterName) && m.getParameterTypes().length == 1
                        && m.isAnnotationPresent(Exclude.class)) {
                    return true;
                }
            }
        }
        return isExcluded(type, "get" + capitalize(property), property)
                || isExcluded(type, "is" + capitalize(property), property);
    }
}
