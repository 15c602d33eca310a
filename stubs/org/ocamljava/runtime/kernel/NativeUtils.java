// Stands in for the OCaml-Java runtime, which is not part of the project.
package org.ocamljava.runtime.kernel;

import org.ocamljava.runtime.values.Value;

/** Primitives on float arrays. */
public final class NativeUtils {

    private NativeUtils() {
    }

    public static double caml_array_get_float(final Value array, final long index) throws Fail.Exception {
        return array.getDouble(checkIndex(array, index));
    }

    public static Value caml_array_set_float(final Value array, final long index, final double d) throws Fail.Exception {
        array.setDouble(checkIndex(array, index), d);
        return Value.ZERO;
    }

    private static int checkIndex(final Value array, final long index) throws Fail.Exception {
        if (index < 0 || index >= array.getSize()) {
            throw Fail.predefined("Invalid_argument", "index out of bounds");
        }
        return (int) index;
    }
}
