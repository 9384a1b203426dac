/*
 * Sets a named field on any object by reflection, searching its class and then each superclass,
 * and lifting access checks when needed.
 */
package com.ui.card;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 反射工具类
 *
 */
public class FieldAccessor
{
	protected static Field findFieldInHierarchy(Class clazz, String fieldName)
	{
		Field field = null;
		// Stops before Object. Returns null if no class declares the name, and the nearest
		// declaration wins.
		while (clazz != Object.class) {
			try {
			field =	clazz.getDeclaredField(fieldName);
			break;
			} catch (NoSuchFieldException e) {
			}
		
			clazz = clazz.getSuperclass();
		}
		return field;
	}
	
	protected static Field findField(Object target, String name) {
		final Class<?> targetType = target.getClass();
		Field field = findFieldInHierarchy(targetType, name);
		return field;
	}
	
	public static void setField(Object target, String name, Object value) {
		Field field = findField(target, name);
		if (field == null) {
			throw new IllegalArgumentException("Could not find field [" + name + "] on target [" + target + "]");
		}
		
		makeAccessible(field);
		try {
			field.set(target, value);
		} catch (IllegalAccessException ex) {
			// Access failures are only logged, so the caller cannot tell the write was skipped.
			Log.e("zbkc","", ex); 	
		}
	}
	
	protected static void makeAccessible(Field field) {
		if (!Modifier.isPublic(field.getModifiers()) ||
				!Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
			field.setAccessible(true);
		}
		}
}
