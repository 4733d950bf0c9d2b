package com.alnero.pcuser.main.utils;

import java.lang.reflect.Field;

/**
 * 空值处理
 */
public class NullUtil {

	/** 把对象中为null或"null"的字符串字段置为"" */
	public static void reflectFieldsForstrNull(Object object) {
		// Walks from the object's own class up through its superclasses and stops before Object,
		// so inherited private fields are cleared too; static and non-String fields are skipped.
		for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.getType() != String.class || java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				try {
					field.setAccessible(true);
					Object value = field.get(object);
					if (value == null || "null".equals(value)) {
						field.set(object, "");
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
