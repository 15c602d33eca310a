// Stands in for the OCaml-Java runtime, which is not part of the project.
package org.ocamljava.runtime.annotations.markers;

/** Marks a class compiled from an OCaml module. */
public @interface CompiledModule {
}
