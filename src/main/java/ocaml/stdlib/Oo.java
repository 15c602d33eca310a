/*
 * Builds the 3-slot global for the Oo module by copying entries out of CamlinternalOO's global for
 * the calling thread. Slot 0 comes from CamlinternalOO's slot 21, and slots 1 and 2 both take its
 * slot 0. CamlinternalOO's global must therefore already be in place on this thread when entry()
 * runs.
 */
package ocaml.stdlib;

import org.ocamljava.runtime.annotations.markers.CompiledModule;
import org.ocamljava.runtime.kernel.AbstractNativeRunner;
import org.ocamljava.runtime.kernel.Fail;
import org.ocamljava.runtime.kernel.Fatal;
import org.ocamljava.runtime.kernel.OCamlJavaModule;
import org.ocamljava.runtime.kernel.ThreadLocalFactory;
import org.ocamljava.runtime.values.Value;

@CompiledModule
public final class Oo implements OCamlJavaModule {

    public static final ThreadLocal GLOBALS;
    private static final ThreadLocal CONSTANTS = ThreadLocalFactory.constantsStorage(Oo.class);

    public static Value createConstants() {
        return Value.createBlock(0);
    }

    public static Value getGlobal() {
        return (Value) GLOBALS.get();
    }

    /**
     * Reads CamlinternalOO's per-thread global three times rather than caching it; each read goes
     * through that module's ThreadLocal.
     */
    public static Value entry() throws Fail.Exception, Fatal.Exception {
        final Value value = AbstractNativeRunner.createGlobal("Oo", 3);
        value.set0(((Value) CamlinternalOO.GLOBALS.get()).get(21));
        value.set1(((Value) CamlinternalOO.GLOBALS.get()).get0());
        value.set2(((Value) CamlinternalOO.GLOBALS.get()).get0());
        return Value.ZERO;
    }

    static {
        GLOBALS = ThreadLocalFactory.globalStorage("Oo");
    }
}
