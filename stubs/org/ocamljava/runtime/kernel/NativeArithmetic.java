// Stands in for the OCaml-Java runtime, which is not part of the project.
package org.ocamljava.runtime.kernel;

/** Arithmetic on raw integers, the tagged form 2n + 1. */
public final class NativeArithmetic {

    private NativeArithmetic() {
    }

    public static long addint(final long a, final long b) {
        return a + b - 1;
    }
}
