package com.netease.lava.nertc.base.reflect;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Reflection helpers.
 */
public class ReflectUtil {

    /**
     * The static fields the class itself declares, of any visibility, in declaration order as the
     * runtime reports it. Inherited fields are not included.
     */
    public static List<Field> getClassStaticField(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * The field's annotation of the given type, or null when it has none.
     */
    public static <T extends Annotation> T getFieldAnnotationsByType(Field field, Class<T> annotationClass) {
        return field.getAnnotation(annotationClass);
    }
}
