// Stand-in for a linked module whose code is not here.
package ocaml.tools.ocamldoc;

import org.ocamljava.runtime.values.Value;

public final class Odoc_analyse {

    public static Value createConstants() {
        return Value.createBlock(0);
    }

    public static Value entry() {
        return Value.ZERO;
    }
}
