/*
 * Deserializes objects while refusing any class whose exact name was not passed to the
 * constructor. resolveClass is consulted for each class descriptor in the stream, so superclasses,
 * field types and array types must also be listed for an object graph to be read.
 */
package com.solmetro.gd.util;

import com.solmetro.gt.ndkproxy.util.GTLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;

public class SafeObjectInputStream extends ObjectInputStream {

    /**
     * Holds the exact names from Class.getName, checked by list lookup, so an empty list rejects
     * every class.
     */
    private final List<String> allowedClassNames = new ArrayList<>();

    public SafeObjectInputStream(InputStream in, Class<?>... allowedClasses) throws IOException {

        super(in);

        for (Class<?> allowedClass : allowedClasses) {
            allowedClassNames.add(allowedClass.getName());
        }
    }

    @Override
    public Class<?> resolveClass(ObjectStreamClass objectStreamClass) throws IOException,
            ClassNotFoundException {

        if (allowedClassNames.contains(objectStreamClass.getName())) {
            return super.resolveClass(objectStreamClass);
        } else {
            GTLog.logSafely(12, "class is not allowed: " + objectStreamClass.getName());//$NON-NLS-1$
            // Throwing InvalidClassException aborts readObject before super.resolveClass loads the
            // class or any instance is created.
            throw new InvalidClassException(objectStreamClass.getName(), "class is not allowed"); //$NON-NLS-1$
        }
    }
}
