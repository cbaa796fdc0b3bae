/*
 * Thin wrappers over java.lang.reflect that report lookup and access failures by returning null or
 * false, logging or printing the exception instead of throwing. A caller can chain loadClass,
 * getField or getMethod, and then setFieldValue or invokeMethod. Each later step returns null or
 * false when given the null from a failed earlier step. Only setFieldValue(Class, ...) reports
 * failure by throwing, using ReflectException.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {

    /**
     * Checked exception thrown only by setFieldValue(Class, ...), when the field cannot be found
     * or cannot be set.
     */
    public static class ReflectException extends Exception {
        public ReflectException(String message) {
            super(message);
        }
    }

    /**
     * 根据完整类名获取类名对象
     * @param className
     * @return  找不到该类时返回null
     */
    public static Class loadClass(String className) {
        Class clz = null;
        try {
            // Class.forName initializes the class and uses the caller's class loader.
            clz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            AdLog.log(e.toString());
        }
        return clz;
    }

    /**
     * 创建实例
     * @param clz  需要反射出实例的类对象
     */
    public static Object newInstance(Class clz) {
        Object instance = null;
        if (clz != null) {
            try {
                // Requires an accessible no-argument constructor. Class.newInstance lets
                // exceptions thrown by the constructor itself propagate, so those are not caught
                // here.
                instance = clz.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * 反射调用方法
     * @param receiver   方法的调用者
     * @param method     需要调用的方法
     * @param isAccessible   为false时将方法设为可访问
     * @param args       方法需要的参数
     */
    public static Object invokeMethod(Object receiver, Method method, boolean isAccessible, Object... args) {
        Object returnObj = null;
        if (receiver != null && method != null) {
            try {
                // setAccessible is applied only when isAccessible is false. The overload that
                // passes true therefore invokes under normal access checks, and a private method
                // called through it hits IllegalAccessException and yields null.
                if (!isAccessible) {
                    if (!method.isAccessible()) {
                        method.setAccessible(true);
                    }
                }
                // Null is also the result of a void method, so null does not by itself signal
                // failure. An IllegalArgumentException from mismatched arguments is not caught.
                returnObj = method.invoke(receiver, args);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return returnObj;
    }

    /**
     * 反射调用方法
     * @param receiver    方法的调用者
     * @param method      需要调用的方法
     * @param args        方法需要的参数
     */
    public static Object invokeMethod(Object receiver, Method method, Object... args) {
        // Passes true, so setAccessible is never called on this path.
        return invokeMethod(receiver, method, true, args);
    }

    /**
     * 反射获得公有属性
     * @param clz     需要反射的类
     * @param name    属性名
     * @return        成功反射该属性，返回Filed对象，否则返回null
     */
    public static Field getField(Class clz, String name) {
        return getField(clz, name, true);
    }

    /**
     * 反射获取属性
     * @param clz        需要反射的类
     * @param name       属性名
     * @param isPublic   true获取公有成员变量，false则获得全部成员变量
     */
    public static Field getField(Class clz, String name, boolean isPublic) {
        Field field = null;
        if (clz != null && !TextUtils.isEmpty(name)) {
            try {
                // getField finds public fields, including inherited ones. getDeclaredField finds
                // fields of any access level, but only those declared on clz itself.
                field = isPublic ? clz.getField(name) : clz.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        return field;
    }

    /**
     * 反射获取方法
     * @param clz          需要反射出方法的类对象
     * @param name         方法名
     * @param isPublic     true获取公有方法，false则获取全部方法
     * @param paramTypes   方法需要的参数的类型
     */
    public static Method getMethod(Class clz, String name, boolean isPublic, Class... paramTypes) {
        Method method = null;
        if (clz != null && !TextUtils.isEmpty(name)) {
            try {
                // Same split as getField: getMethod searches public and inherited methods,
                // getDeclaredMethod only methods declared on clz.
                method = isPublic ? clz.getMethod(name, paramTypes) : clz.getDeclaredMethod(name, paramTypes);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return method;
    }

    /**
     * 反射获取方法 , 默认获得公有方法
     * @param clz          需要反射出方法的类对象
     * @param name         方法名
     * @param paramTypes   方法需要的参数的类型
     */
    public static Method getMethod(Class clz, String name, Class... paramTypes) {
        return getMethod(clz, name, true, paramTypes);
    }

    /**
     * 修改指定类的属性值
     * @param clz          需要修改的类
     * @param filedName    属性名
     * @param receiver     属性运行时的实例
     * @param isPublic     true获取公有的属性，false则获取全部属性
     * @param value        需要修改属性的目标值
     */
    public static boolean setFieldValue(Class clz, String filedName, Object receiver, boolean isPublic, Object value) throws ReflectException {
        // Both failures, field not found and set failed, become a ReflectException, so this method
        // never returns false.
        Field field = getField(clz, filedName, isPublic);
        if (field == null) {
            throw new ReflectException(Base64DecryptUtils.decrypt(new byte[] {}, 186));
        }
        // isPublic also decides whether setAccessible is applied before the write.
        if (setFieldValue(field, receiver, isPublic, value)) {
            return true;
        } else {
            throw new ReflectException(HexDecryptUtils.decrypt(new byte[] {}, 205));
        }
    }

    /**
     * 通过反射修改属性的值 , 默认按公有属性处理
     * @return        修改成功返回true，否则false
     */
    public static boolean setFieldValue(Field field, Object receiver, Object value) {
        // Passes true, so setAccessible is skipped and only fields already accessible from this
        // class can be written.
        return setFieldValue(field, receiver, true, value);
    }

    /**
     * 通过反射修改属性值
     */
    public static boolean setFieldValue(Field field, Object receiver, boolean isPublic, Object value) {
        // A null receiver returns false, so static fields cannot be set here. A type mismatch
        // raises IllegalArgumentException from Field.set, which is not caught.
        if (field != null && receiver != null) {
            try {
                if (!isPublic) {
                    if (!field.isAccessible()) {
                        field.setAccessible(true);
                    }
                }
                field.set(receiver, value);
                return true;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
