// Stand-in for Cloud Firestore (not served here): maps POJOs to stored fields and back by reflection.
package com.google.firebase.firestore;

import android.util.Log;

import com.google.firebase.Timestamp;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Mapper {
    private static final String TAG = "Firestore";

    private Mapper() {
    }

    /** A POJO's properties: its public getters (getX/isX) and public fields. */
    static Map<String, Object> toMap(Object pojo) {
        // Unlike the real mapper, no annotations are read here (@Exclude, @PropertyName,
        // @DocumentId, @ServerTimestamp), so every public getX or isX getter and every public
        // field is written under its plain property name.
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            for (Method m : pojo.getClass().getMethods()) {
                if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0
                        || m.getDeclaringClass() == Object.class || m.getReturnType() == void.class) {
                    continue;
                }
                String name = m.getName();
                String property;
                if (name.startsWith("get") && name.length() > 3) {
                    property = decapitalize(name.substring(3));
                } else if (name.startsWith("is") && name.length() > 2
                        && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
                    property = decapitalize(name.substring(2));
                } else {
                    continue;
                }
                m.setAccessible(true);
                out.put(property, m.invoke(pojo));
            }
            for (Field f : pojo.getClass().getFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || out.containsKey(f.getName())) {
                    continue;
                }
                f.setAccessible(true);
                out.put(f.getName(), f.get(pojo));
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not serialize object of class " + pojo.getClass().getName(), e);
        }
        return out;
    }

    /** A new instance of the class (no-argument constructor) with the fields set by setter or field name. */
    static <T> T toObject(Map<String, Object> data, Class<T> type) {
        T obj;
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            obj = constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Could not deserialize object. Class " + type.getName()
                    + " has no constructor without arguments");
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object of class " + type.getName(), e);
        }
        for (Map.Entry<String, Object> e : data.entrySet()) {
            setProperty(obj, type, e.getKey(), e.getValue());
        }
        return obj;
    }

    private static void setProperty(Object obj, Class<?> type, String property, Object value) {
        String setterName = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        try {
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.getName().equals(setterName) && m.getParameterCount() == 1
                            && !Modifier.isStatic(m.getModifiers())) {
                        Object converted = convert(value, m.getGenericParameterTypes()[0], property);
                        if (converted != null || !m.getParameterTypes()[0].isPrimitive()) {
                            m.setAccessible(true);
                            m.invoke(obj, converted);
                        }
                        return;
                    }
                }
            }
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (f.getName().equals(property) && !Modifier.isStatic(mod) && !Modifier.isFinal(mod)) {
                        Object converted = convert(value, f.getGenericType(), property);
                        if (converted != null || !f.getType().isPrimitive()) {
                            f.setAccessible(true);
                            f.set(obj, converted);
                        }
                        return;
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not set field '" + property + "' on class " + type.getName(), e);
        }
        // The real mapper also obeys @IgnoreExtraProperties and @ThrowOnExtraProperties; this stub
        // only logs the warning for an unknown property.
        Log.w(TAG, "No setter/field for " + property + " found on class " + type.getName());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object value, Type type, String where) {
        Class<?> raw = rawClass(type);
        if (value == null) {
            return null;
        }
        if (raw == Object.class) {
            return Values.copy(value);
        }
        if (raw == String.class && value instanceof String) {
            return value;
        }
        boolean integral = value instanceof Long || value instanceof Integer;
        // Unlike the real mapper, which also turns an in-range Double into an int or long, only
        // Long and Integer values are taken for these types here; anything else, or a Long outside
        // int range, reaches the failure at the end.
        if ((raw == int.class || raw == Integer.class) && integral) {
            long l = ((Number) value).longValue();
            if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
                return (int) l;
            }
        }
        if ((raw == long.class || raw == Long.class) && integral) {
            return ((Number) value).longValue();
        }
        if ((raw == double.class || raw == Double.class) && value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if ((raw == float.class || raw == Float.class) && value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if ((raw == boolean.class || raw == Boolean.class) && value instanceof Boolean) {
            return value;
        }
        if (raw == Timestamp.class && value instanceof Timestamp) {
            return value;
        }
        if (raw == Date.class && value instanceof Timestamp) {
            return ((Timestamp) value).toDate();
        }
        if (raw.isEnum() && value instanceof String) {
            return Enum.valueOf((Class<Enum>) raw, (String) value);
        }
        if (value instanceof List && raw.isAssignableFrom(ArrayList.class)) {
            Type element = typeArgument(type, 0);
            List<Object> out = new ArrayList<>();
            for (Object item : (List<?>) value) {
                out.add(convert(item, element, where));
            }
            return out;
        }
        if (value instanceof Map && raw.isAssignableFrom(LinkedHashMap.class)) {
            Type element = typeArgument(type, 1);
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.put((String) e.getKey(), convert(e.getValue(), element, where));
            }
            return out;
        }
        if (value instanceof Map && !raw.isPrimitive() && !raw.isArray() && !raw.isInterface()
                && !raw.getName().startsWith("java.")) {
            return toObject((Map<String, Object>) value, raw);
        }
        throw new RuntimeException("Could not deserialize object. Failed to convert value of type "
                + value.getClass().getName() + " to " + raw.getName() + " (found in field '" + where + "')");
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (index < args.length) {
                return args[index];
            }
        }
        return Object.class;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof WildcardType) {
            return rawClass(((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof GenericArrayType) {
            return Object[].class;
        }
        return Object.class; // a type variable
    }

    private static String decapitalize(String s) {
        return Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }
}
