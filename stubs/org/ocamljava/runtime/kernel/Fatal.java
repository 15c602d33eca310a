// Stands in for the OCaml-Java runtime, which is not part of the project.
package org.ocamljava.runtime.kernel;

/** A fatal error of the runtime, which no OCaml handler catches. */
public final class Fatal {

    private Fatal() {
    }

    public static final class Exception extends java.lang.Exception {
    }
}
