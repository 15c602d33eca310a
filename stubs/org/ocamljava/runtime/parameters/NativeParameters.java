// Stands in for the OCaml-Java runtime, which is not part of the project.
package org.ocamljava.runtime.parameters;

import java.io.InputStream;
import java.io.PrintStream;
import java.util.Properties;

/** What a run is started with: its parameters, arguments and standard streams. */
public final class NativeParameters {

    public final Properties properties;
    public final String[] arguments;
    public final InputStream in;
    public final PrintStream out;
    public final PrintStream err;
    public final boolean embedded;
    public final String archive;
    public final Class mainClass;

    public NativeParameters(final Properties properties, final String[] arguments, final InputStream in, final PrintStream out, final PrintStream err, final boolean embedded, final String archive, final Class mainClass) {
        this.properties = properties;
        this.arguments = arguments;
        this.in = in;
        this.out = out;
        this.err = err;
        this.embedded = embedded;
        this.archive = archive;
        this.mainClass = mainClass;
    }
}
