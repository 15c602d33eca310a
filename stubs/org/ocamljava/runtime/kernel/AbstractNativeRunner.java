// Stands in for the OCaml-Java runtime, which is not part of the project.
package org.ocamljava.runtime.kernel;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.ocamljava.runtime.parameters.NativeParameters;
import org.ocamljava.runtime.values.Value;

/** Runs a program: hands each module its constants, then initializes the modules in moduleMain. */
public abstract class AbstractNativeRunner {

    /** The identifiers of the predefined exceptions, by name. */
    private static final Map<String, Value> PREDEFINED_EXCEPTIONS = new ConcurrentHashMap<>();

    private final NativeParameters parameters;
    private final Map<Class, Value> constants;
    private int globalsInited;
    protected Value result = Value.ZERO;

    protected AbstractNativeRunner(final NativeParameters parameters) {
        this.parameters = parameters;
        this.constants = new LinkedHashMap<>();
    }

    protected AbstractNativeRunner(final AbstractNativeRunner that) {
        this.parameters = that.parameters;
        this.constants = new LinkedHashMap<>(that.constants);
    }

    public abstract AbstractNativeRunner copy();

    protected abstract void moduleMain();

    protected final void incrGlobalsInited() {
        globalsInited++;
    }

    /** Makes a module's global, a block of size fields, and stores it where its GLOBALS reads it. */
    public static Value createGlobal(final String module, final int size) {
        final Value[] fields = new Value[size];
        Arrays.fill(fields, Value.ZERO);
        final Value global = Value.createBlock(0, fields);
        ThreadLocalFactory.globalStorage(module).set(global);
        return global;
    }

    /** An exception identifier is a block with the object tag: its name, then its id. */
    public final void registerPredefinedException(final String name) {
        PREDEFINED_EXCEPTIONS.computeIfAbsent(name, key -> Value.createBlock(Value.OBJECT_TAG, Value.createString(key.getBytes(ISO_8859_1)), Value.createLong(-1 - PREDEFINED_EXCEPTIONS.size())));
    }

    static Value predefinedException(final String name) {
        return PREDEFINED_EXCEPTIONS.get(name);
    }

    public final void setConstant(final Class module, final Value value) {
        constants.put(module, value);
    }

    public final void execute() throws OCamlJavaException {
        executeWithBindings(Collections.emptyMap());
    }

    /** Runs moduleMain on this thread, after storing the constants; no module here reads the bindings. */
    public final void executeWithBindings(final Map bindings) throws OCamlJavaException {
        constants.forEach((module, value) -> ThreadLocalFactory.constantsStorage(module).set(value));
        globalsInited = 0;
        try {
            moduleMain();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new OCamlJavaException(e.getMessage(), e);
        }
    }

    public final Value getResult() {
        return result;
    }
}
