// Stands in for the OCaml-Java runtime, which is not part of the project.
package org.ocamljava.runtime.annotations.parameters;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.util.Properties;

import org.ocamljava.runtime.parameters.NativeParameters;

/** Reads a program's parameters resource. */
public final class Parameters {

    private Parameters() {
    }

    public static NativeParameters fromStream(final InputStream parameters, final String[] args, final InputStream in, final PrintStream out, final PrintStream err, final boolean embedded, final String archive, final Class mainClass) {
        final Properties properties = new Properties();
        try (InputStream stream = parameters) {
            properties.load(stream);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new NativeParameters(properties, args, in, out, err, embedded, archive, mainClass);
    }
}
