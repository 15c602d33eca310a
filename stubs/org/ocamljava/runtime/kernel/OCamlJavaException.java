// Stands in for the OCaml-Java runtime, which is not part of the project.
package org.ocamljava.runtime.kernel;

/** Leaves a start when an OCaml exception escapes the run; its message names that exception. */
public final class OCamlJavaException extends Exception {

    public OCamlJavaException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
