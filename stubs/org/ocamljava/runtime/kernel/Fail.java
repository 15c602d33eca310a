// Stands in for the OCaml-Java runtime, which is not part of the project.
package org.ocamljava.runtime.kernel;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

import org.ocamljava.runtime.values.Value;

/** OCaml exceptions, raised as Fail.Exception. */
public final class Fail {

    private Fail() {
    }

    /** The predefined exception of that name, registered by the runner, with a string argument. */
    public static Exception predefined(final String name, final String argument) {
        return new Exception(Value.createBlock(0, AbstractNativeRunner.predefinedException(name), Value.createString(argument.getBytes(ISO_8859_1))));
    }

    /** An exception as OCaml prints it: the name, then the arguments in parentheses. */
    private static String describe(final Value exception) {
        if (exception.getTag() == Value.OBJECT_TAG) {
            return new String(exception.get0().getBytes(), ISO_8859_1);
        }
        final StringBuilder text = new StringBuilder(describe(exception.get0())).append('(');
        for (int i = 1; i < exception.getSize(); i++) {
            final Value argument = exception.get(i);
            text.append(i > 1 ? ", " : "");
            if (argument.getTag() == Value.STRING_TAG) {
                text.append('"').append(new String(argument.getBytes(), ISO_8859_1)).append('"');
            } else {
                text.append(argument.getTag() == Value.LONG_TAG ? String.valueOf(argument.asLong()) : "_");
            }
        }
        return text.append(')').toString();
    }

    /** Carries the OCaml exception value raised. */
    public static final class Exception extends java.lang.Exception {

        private final Value value;

        public Exception(final Value value) {
            super(describe(value));
            this.value = value;
        }

        public Value getValue() {
            return value;
        }
    }
}
