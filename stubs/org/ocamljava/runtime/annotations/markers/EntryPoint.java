// Stands in for the OCaml-Java runtime, which is not part of the project.
package org.ocamljava.runtime.annotations.markers;

/** Marks a program's entry point and names the module classes it links, in link order. */
public @interface EntryPoint {

    boolean standalone();

    String[] linkedClasses();
}
