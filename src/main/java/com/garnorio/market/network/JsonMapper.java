package com.garnorio.market.network;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 把接口返回的 JSON 按字段名填入实体：字段名与 JSON 键相同（驼峰字段也匹配下划线键），
 * 支持基本类型、String、嵌套实体、List/数组、Map 以及原样保留的 JSONObject/JSONArray
 */
public class JsonMapper {

    public static <T> T toBean(JSONObject json, Class<T> beanClass) {
        return beanClass.cast(convert(json, beanClass));
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> toList(JSONArray array, Class<T> itemClass) {
        List<T> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add((T) convert(array.opt(i), itemClass));
            }
        }
        return list;
    }

    public static Object convert(Object json, Type type) {
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            Class<?> raw = (Class<?>) pt.getRawType();
            Type[] args = pt.getActualTypeArguments();
            if (Collection.class.isAssignableFrom(raw)) {
                List<Object> items = toCollection(json, args[0]);
                return Set.class.isAssignableFrom(raw) ? new LinkedHashSet<>(items) : items;
            }
            if (Map.class.isAssignableFrom(raw)) {
                return toMap(json, args[1]);
            }
            return convert(json, raw);
        }
        Class<?> cls = type instanceof Class ? (Class<?>) type : Object.class;
        if (json == null || json == JSONObject.NULL) {
            return defaultValue(cls);
        }
        if (cls == Object.class || cls.isInstance(json)) {
            return json;
        }
        if (cls == String.class || cls == CharSequence.class) {
            return String.valueOf(json);
        }
        if (cls == int.class || cls == Integer.class) {
            return (int) toDouble(json);
        }
        if (cls == long.class || cls == Long.class) {
            return json instanceof Number ? ((Number) json).longValue() : (long) toDouble(json);
        }
        if (cls == double.class || cls == Double.class) {
            return toDouble(json);
        }
        if (cls == float.class || cls == Float.class) {
            return (float) toDouble(json);
        }
        if (cls == short.class || cls == Short.class) {
            return (short) toDouble(json);
        }
        if (cls == boolean.class || cls == Boolean.class) {
            if (json instanceof Boolean) {
                return json;
            }
            String s = String.valueOf(json);
            return "true".equalsIgnoreCase(s) || (!s.isEmpty() && toDouble(json) != 0);
        }
        if (cls == JSONObject.class || cls == JSONArray.class) {
            return null;
        }
        if (cls.isArray()) {
            List<?> list = toCollection(json, cls.getComponentType());
            Object array = Array.newInstance(cls.getComponentType(), list.size());
            for (int i = 0; i < list.size(); i++) {
                Array.set(array, i, list.get(i));
            }
            return array;
        }
        if (Collection.class.isAssignableFrom(cls)) {
            return toCollection(json, Object.class);
        }
        if (Map.class.isAssignableFrom(cls)) {
            return toMap(json, Object.class);
        }
        if (json instanceof String && !cls.isEnum()) {
            // a bean sent as plain text (e.g. PostContentBean) is built with its (String) constructor
            try {
                return cls.getConstructor(String.class).newInstance(json);
            } catch (Exception e) {
                return null;
            }
        }
        if (cls.isEnum() || !(json instanceof JSONObject)) {
            return null;
        }
        return toObject((JSONObject) json, cls);
    }

    private static Object defaultValue(Class<?> cls) {
        if (cls == boolean.class) {
            return false;
        }
        if (cls.isPrimitive()) {
            return convert(0, cls);
        }
        return null;
    }

    private static double toDouble(Object json) {
        if (json instanceof Number) {
            return ((Number) json).doubleValue();
        }
        if (json instanceof Boolean) {
            return (Boolean) json ? 1 : 0;
        }
        try {
            return Double.parseDouble(String.valueOf(json).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<Object> toCollection(Object json, Type itemType) {
        List<Object> list = new ArrayList<>();
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.opt(i), itemType));
            }
        }
        return list;
    }

    private static Map<String, Object> toMap(Object json, Type valueType) {
        Map<String, Object> map = new HashMap<>();
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, convert(object.opt(key), valueType));
            }
        }
        return map;
    }

    private static Object toObject(JSONObject json, Class<?> cls) {
        Object bean;
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("no usable no-arg constructor: " + cls.getName(), e);
        }
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                String key = field.getName();
                if (!json.has(key)) {
                    key = toSnakeCase(key);
                    if (!json.has(key)) {
                        continue;
                    }
                }
                try {
                    field.setAccessible(true);
                    field.set(bean, convert(json.opt(key), field.getGenericType()));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return bean;
    }

    private static String toSnakeCase(String name) {
        StringBuilder builder = new StringBuilder();
        for (char ch : name.toCharArray()) {
            if (Character.isUpperCase(ch)) {
                builder.append('_').append(Character.toLowerCase(ch));
            } else {
                builder.append(ch);
            }
        }
        return builder.toString();
    }
}
