/*
 * Builds and publishes this thread's global block for the Obj module, which holds four function
 * closures and a run of fixed integer values. The static initializer first sets up per-thread
 * global storage, then resolves a method handle for each of the four static functions. It does
 * this through the nested Linkage cache, so each lookup happens at most once and any failure is
 * remembered. entry() later wraps those handles into closures and places them, with the integer
 * values, into a fresh 19-slot global. That global is read back through getGlobal(). The handles
 * must exist before entry() runs.
 */
package ocaml.stdlib;

import java.lang.invoke.MethodHandle;

import org.ocamljava.runtime.annotations.markers.CompiledModule;
import org.ocamljava.runtime.kernel.AbstractNativeRunner;
import org.ocamljava.runtime.kernel.Fail;
import org.ocamljava.runtime.kernel.Fatal;
import org.ocamljava.runtime.kernel.NativeArithmetic;
import org.ocamljava.runtime.kernel.NativeUtils;
import org.ocamljava.runtime.kernel.OCamlJavaModule;
import org.ocamljava.runtime.kernel.ThreadLocalFactory;
import org.ocamljava.runtime.primitives.stdlib.Extern;
import org.ocamljava.runtime.values.Value;

@CompiledModule
public final class Obj implements OCamlJavaModule {

    /**
     * Per-thread storage for the module global; it is assigned in the static initializer before
     * any handle is resolved.
     */
    public static final ThreadLocal GLOBALS;
    private static final ThreadLocal CONSTANTS = ThreadLocalFactory.constantsStorage(Obj.class);
    public static final Value LONG_1002 = Value.createLong(1002);
    public static final Value LONG_1001 = Value.createLong(1001);
    public static final Value LONG_1000 = Value.createLong(1000);
    public static final Value LONG_255 = Value.createLong(255);
    public static final Value LONG_254 = Value.createLong(254);
    public static final Value LONG_253 = Value.createLong(253);
    public static final Value LONG_252 = Value.createLong(252);
    public static final Value LONG_251 = Value.createLong(251);
    public static final Value LONG_250 = Value.createLong(250);
    public static final Value LONG_249 = Value.createLong(249);
    public static final Value LONG_248 = Value.createLong(248);
    public static final Value LONG_247 = Value.createLong(247);
    public static final Value LONG_246 = Value.createLong(246);

    // Resolves each method handle once and caches the result (or the linkage error) per cell.
    private static final class Linkage {
        static final java.util.concurrent.atomic.AtomicReferenceArray<Linkage> cells = new java.util.concurrent.atomic.AtomicReferenceArray<Linkage>(4);
        final Object value;
        final LinkageError error;
        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }
        /**
         * compareAndSet installs only the first result, so threads that race on the same cell all
         * return whichever Linkage won, not necessarily their own.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }
        /**
         * Returns the cached handle, or rethrows the stored linkage error on every call.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }
        static Object site(java.lang.invoke.MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof java.lang.invoke.CallSite)) {
                    throw new ClassCastException();
                }
                if (!((java.lang.invoke.CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new java.lang.invoke.WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }
        static Object constant(java.lang.invoke.MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return java.lang.invoke.MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }
        /**
         * Turns a reflective failure into the matching LinkageError. A LinkageError cause is
         * returned as is; otherwise the later instanceof checks override the
         * IncompatibleClassChangeError default, and the cause is chained to the original cause or,
         * if that is null, to the exception itself.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) {
                error = new IllegalAccessError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(thrown.getMessage());
            }
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }
        /**
         * Rethrows any Throwable without declaring it: the unchecked cast to T is erased, so
         * checked exceptions pass through unchanged, and the RuntimeException return type lets
         * callers write "throw Linkage.pass(...)".
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    public static Value createConstants() {
        return Value.createBlock(0);
    }

    /**
     * Returns the global that entry() stored for the calling thread.
     */
    public static Value getGlobal() {
        return (Value) GLOBALS.get();
    }

    public static final MethodHandle double_field_1019;
    /**
     * Reads the unboxed float at index i of x and boxes it as a new double Value.
     */
    public static Value double_field_1019(final Value x, final Value i) throws Fail.Exception, Fatal.Exception {
        return Value.createDouble(NativeUtils.caml_array_get_float(x, i.asLong()));
    }

    /**
     * Lazily resolves cell 0 to the static double_field_1019 with a (Value, Value) -> Value type;
     * lookup errors are cached in the cell and thrown from get().
     */
    private static MethodHandle doubleFieldHandle() {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0, java.lang.invoke.MethodHandles.lookup().findStatic(Obj.class, "double_field_1019", twoValueType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(0, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static java.lang.invoke.MethodType twoValueType() {
        return java.lang.invoke.MethodType.methodType(Value.class, Value.class, Value.class);
    }

    public static final MethodHandle set_double_field_1022;
    /**
     * Writes v's double into x at index i and returns whatever the runtime setter returns.
     */
    public static Value set_double_field_1022(final Value x, final Value i, final Value v) throws Fail.Exception, Fatal.Exception {
        return NativeUtils.caml_array_set_float(x, i.asLong(), v.asDouble());
    }

    /**
     * Same pattern as doubleFieldHandle, using cell 1 and the three-argument type.
     */
    private static MethodHandle setDoubleFieldHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, java.lang.invoke.MethodHandles.lookup().findStatic(Obj.class, "set_double_field_1022", threeValueType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static java.lang.invoke.MethodType threeValueType() {
        return java.lang.invoke.MethodType.methodType(Value.class, Value.class, Value.class, Value.class);
    }

    public static final MethodHandle marshal_1030;
    /**
     * Serializes obj with Value.ZERO as the flags argument; any throwable, checked or not, is
     * rethrown unchanged through Linkage.pass.
     */
    public static Value marshal_1030(final Value obj) throws Fail.Exception, Fatal.Exception {
        try {
            return Extern.caml_output_value_to_string(obj, Value.ZERO);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 2, one-argument type.
     */
    private static MethodHandle marshalHandle() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, java.lang.invoke.MethodHandles.lookup().findStatic(Obj.class, "marshal_1030", oneValueType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(2, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static java.lang.invoke.MethodType oneValueType() {
        return java.lang.invoke.MethodType.methodType(Value.class, Value.class);
    }

    public static final MethodHandle unmarshal_1032;
    public static Value unmarshal_1032(final Value str, final Value pos) throws Fail.Exception, Fatal.Exception {
        // Returns the value and the position just past its header and data.
        return Value.createBlock(0, Marshal.from_string_1030(str, pos), Value.createFromRawLong(NativeArithmetic.addint(pos.getRawValue(), NativeArithmetic.addint(41, Marshal.data_size_1024(str, pos).getRawValue()))));
    }

    /**
     * Cell 3, sharing the two-argument type with double_field_1019.
     */
    private static MethodHandle unmarshalHandle() {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, java.lang.invoke.MethodHandles.lookup().findStatic(Obj.class, "unmarshal_1032", twoValueType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(3, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Fills the global's slots in a fixed layout: 0, 1, 17 and 18 hold closures with arities 2, 3,
     * default and 2, and slots 2 to 16 hold the integer constants. Slots 7 and 8 both get 251, and
     * slots 12 and 13 both get 255.
     */
    public static Value entry() throws Fail.Exception, Fatal.Exception {
        final Value value = AbstractNativeRunner.createGlobal("Obj", 19);
        value.set0(Value.createClosure(double_field_1019, 2));
        value.set1(Value.createClosure(set_double_field_1022, 3));
        value.set(17, Value.createClosure(marshal_1030));
        value.set(18, Value.createClosure(unmarshal_1032, 2));
        value.set2(LONG_246);
        value.set3(LONG_247);
        value.set4(LONG_248);
        value.set5(LONG_249);
        value.set6(LONG_250);
        value.set7(LONG_251);
        value.set(8, LONG_251);
        value.set(9, LONG_252);
        value.set(10, LONG_253);
        value.set(11, LONG_254);
        value.set(12, LONG_255);
        value.set(13, LONG_255);
        value.set(14, LONG_1000);
        value.set(15, LONG_1001);
        value.set(16, LONG_1002);
        return Value.ZERO;
    }

    static {
        GLOBALS = ThreadLocalFactory.globalStorage("Obj");
        double_field_1019 = doubleFieldHandle();
        set_double_field_1022 = setDoubleFieldHandle();
        marshal_1030 = marshalHandle();
        unmarshal_1032 = unmarshalHandle();
    }
}
