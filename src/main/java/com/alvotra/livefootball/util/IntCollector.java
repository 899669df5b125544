/*
 * Keeps a process-wide list of integers and offers a reflective lookup of this class's public
 * static methods that return boolean.
 */
package com.alvotra.livefootball.util;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedList;
import java.util.List;

/**
 * An integer collector.
 *
 */
public class IntCollector {

    /**
     * Plain LinkedList shared by every caller, so concurrent addCode calls need outside locking.
     */
    public static final List<Integer> collectedCodes = new LinkedList<Integer>();

    /**
     * Add an integer to the list of collected codes.
     */
    public static boolean addCode(int value) {

        collectedCodes.add(value);

        return true;
    }

    /**
     * @return Name of a public static method whose return type is boolean.
     */
    public static final String findStaticBooleanMethodName() {

        // Object has no public static methods, so addCode is the only candidate and "addCode" is
        // the name returned.
        for (Method method : IntCollector.class.getMethods()) {

            if ((method.getModifiers() & Modifier.STATIC) == Modifier.STATIC) {

                if (method.getReturnType().equals(boolean.class)) {

                    // Adds a zero and then clears the whole list, so codes collected earlier are
                    // discarded too.
                    addCode(0);

                    collectedCodes.clear();
                    
                    return method.getName();

                }
            }
        }

        return null;
    }

}
