/*
 * Keeps a shared string buffer and a reflective lookup of this class's public static methods that
 * return boolean.
 */
package com.alvotra.livefootball.util;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedList;
import java.util.List;

public class StaticMethodNames {

    public static final List<String> collectedNames = new LinkedList<String>();

    public static String buffer = "";

    /**
     * += builds a new string on every call. Any exception is rethrown as a RuntimeException
     * carrying only its message, without the original cause.
     */
    public static boolean appendBuffer(String name) {
        try {
            buffer += name;
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }

        return true;
    }

    /**
     * @return Name of a public static method whose return type is boolean.
     */
    public static final String findStaticBooleanMethodName() {
        // appendBuffer is the only public static boolean method here, so "appendBuffer" is
        // returned. Before that, the buffer is reset to empty, which discards everything appended
        // earlier.
        for (Method method : StaticMethodNames.class.getMethods()) {
            if ((method.getModifiers() & Modifier.STATIC) == Modifier.STATIC) {
                if (method.getReturnType().equals(boolean.class)) {
                    appendBuffer("");
                    buffer = "";
                    return method.getName();
                }
            }
        }
        return null;
    }
}
