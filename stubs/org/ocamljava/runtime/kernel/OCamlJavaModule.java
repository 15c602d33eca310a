// Stands in for the OCaml-Java runtime, which is not part of the project.
package org.ocamljava.runtime.kernel;

/** Implemented by every class compiled from an OCaml module. */
public interface OCamlJavaModule {
}
