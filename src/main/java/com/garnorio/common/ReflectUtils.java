package com.garnorio.common;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Reads constants that older SDK stubs may not declare.
 */
public class ReflectUtils {

    /** The value of a public static field, e.g. ("android.media.MediaRecorder$VideoSource", "SURFACE"). */
    public static Object getStaticField(String className, String fieldName) throws ReflectiveOperationException {
        Field field = Class.forName(className).getField(fieldName);
        return field.get(null);
    }

    /** The system service whose name the Context constant fieldName holds (e.g. "MEDIA_PROJECTION_SERVICE"). */
    public static Object getSystemService(Context context, String fieldName) throws ReflectiveOperationException {
        String serviceName = (String) getStaticField(Context.class.getName(), fieldName);
        return context.getSystemService(serviceName);
    }
}
