/*
 * Gives OCaml objects two runtime helpers: a method label computed by hashing a name's bytes, and
 * a shallow object copy that stamps a fresh id taken from a process-wide atomic counter. The
 * static initializer first binds each helper to a MethodHandle. Only after that can entry wrap
 * those handles as closures in slots 0 and 21 of a new module global. GLOBALS is a ThreadLocal, so
 * getGlobal returns whatever block that storage holds for the calling thread.
 */
package ocaml.stdlib;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.concurrent.atomic.AtomicLong;

import org.ocamljava.runtime.annotations.markers.CompiledModule;
import org.ocamljava.runtime.kernel.AbstractNativeRunner;
import org.ocamljava.runtime.kernel.Fail;
import org.ocamljava.runtime.kernel.Fatal;
import org.ocamljava.runtime.kernel.OCamlJavaModule;
import org.ocamljava.runtime.kernel.ThreadLocalFactory;
import org.ocamljava.runtime.values.Value;

@CompiledModule
public final class CamlinternalOO implements OCamlJavaModule {

    public static final ThreadLocal GLOBALS;
    private static final ThreadLocal CONSTANTS = ThreadLocalFactory.constantsStorage(CamlinternalOO.class);
    // The last object id given; ids are never given twice.
    private static final AtomicLong LAST_ID = new AtomicLong();

    public static Value createConstants() {
        return Value.createBlock(0);
    }

    public static Value getGlobal() {
        return (Value) GLOBALS.get();
    }

    public static final MethodHandle public_method_label_1098;
    /**
     * Int arithmetic wraps on long names; the shift pair then drops bit 31 and copies bit 30 into
     * the sign. For example, "ab" gives 31 * 97 + 98 = 3105.
     */
    public static Value public_method_label_1098(final Value s) throws Fail.Exception, Fatal.Exception {
        // A hash of the name's characters, kept to 31 bits and signed.
        int accu = 0;
        for (final byte c : s.getBytes()) {
            accu = 31 * accu + (c & 0xFF);
        }
        return Value.createLong((accu << 1) >> 1);
    }

    public static final MethodHandle copy_1362;
    /**
     * Field values are copied by reference, so the copy shares the method table and every field
     * value with o. The object must have at least two fields, or writing fields[1] throws.
     */
    public static Value copy_1362(final Value o) throws Fail.Exception, Fatal.Exception {
        // An object's field 0 is its method table and field 1 its id: the copy gets a new id.
        final Value[] fields = new Value[o.getSize()];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = o.get(i);
        }
        fields[1] = Value.createLong(LAST_ID.incrementAndGet());
        return Value.createBlock(o.getTag(), fields);
    }

    /**
     * Called only from the static initializer, so a failed lookup becomes
     * ExceptionInInitializerError and the class fails to load.
     */
    private static MethodHandle oneValueHandle(final java.lang.String name) {
        try {
            return MethodHandles.lookup().findStatic(CamlinternalOO.class, name, MethodType.methodType(Value.class, Value.class));
        } catch (ReflectiveOperationException error) {
            throw new ExceptionInInitializerError(error);
        }
    }

    /**
     * Each call builds and fills a new global block, so running entry again replaces the helpers a
     * thread sees.
     */
    public static Value entry() throws Fail.Exception, Fatal.Exception {
        // 22 slots; only public_method_label (0) and copy (21) are read.
        final Value value = AbstractNativeRunner.createGlobal("CamlinternalOO", 22);
        value.set0(Value.createClosure(public_method_label_1098));
        value.set(21, Value.createClosure(copy_1362));
        return Value.ZERO;
    }

    static {
        GLOBALS = ThreadLocalFactory.globalStorage("CamlinternalOO");
        public_method_label_1098 = oneValueHandle("public_method_label_1098");
        copy_1362 = oneValueHandle("copy_1362");
    }
}
