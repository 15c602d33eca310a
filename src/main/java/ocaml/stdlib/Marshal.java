/*
 * Checks that a marshalled value's header, and then the data it announces, fit inside a string at
 * a given offset. When they fit, the work goes to the Intern runtime; when they do not,
 * Invalid_argument is raised. from_string_1030 calls data_size_1024 only after the header check
 * passes, so a short string fails with its own "Marshal.from_string" message.
 */
package ocaml.stdlib;

import org.ocamljava.runtime.annotations.markers.CompiledModule;
import org.ocamljava.runtime.kernel.Fail;
import org.ocamljava.runtime.kernel.Fatal;
import org.ocamljava.runtime.kernel.OCamlJavaModule;
import org.ocamljava.runtime.primitives.stdlib.Intern;
import org.ocamljava.runtime.values.Value;

@CompiledModule
public final class Marshal implements OCamlJavaModule {

    /**
     * Both checks keep this many bytes past ofs for the header.
     */
    private static final long HEADER_SIZE = 20;

    public static Value createConstants() {
        return Value.createBlock(0);
    }

    public static Value data_size_1024(final Value buff, final Value ofs) throws Fail.Exception, Fatal.Exception {
        // The header must lie within the string.
        if (ofs.asLong() < 0 || ofs.asLong() > buff.getSize() - HEADER_SIZE) {
            throw Fail.predefined("Invalid_argument", "Marshal.data_size");
        }
        return Intern.caml_marshal_data_size(buff, ofs);
    }

    /**
     * Example: a 40-byte string at offset 0 whose header announces 15 data bytes passes, since 0
     * <= 40 - 35. A header announcing 21 data bytes fails.
     */
    public static Value from_string_1030(final Value buff, final Value ofs) throws Fail.Exception, Fatal.Exception {
        // The header, then the data that it announces, must lie within the string.
        if (ofs.asLong() < 0 || ofs.asLong() > buff.getSize() - HEADER_SIZE
                || ofs.asLong() > buff.getSize() - (HEADER_SIZE + data_size_1024(buff, ofs).asLong())) {
            throw Fail.predefined("Invalid_argument", "Marshal.from_string");
        }
        return Intern.caml_input_value_from_string(buff, ofs);
    }

    public static Value entry() throws Fail.Exception, Fatal.Exception {
        return Value.ZERO;
    }
}
