// Stands in for the OCaml-Java runtime, which is not part of the project.
package org.ocamljava.runtime.values;

import java.lang.invoke.MethodHandle;

/**
 * An OCaml value: an integer, a block (a tag and fields), a boxed double, a float array, a string
 * or a closure. The tags are OCaml's.
 */
public final class Value {

    public static final int CLOSURE_TAG = 247;
    public static final int OBJECT_TAG = 248;
    public static final int STRING_TAG = 252;
    public static final int DOUBLE_TAG = 253;
    public static final int DOUBLE_ARRAY_TAG = 254;
    public static final int LONG_TAG = 1000;

    /** The integer 0, also unit and the empty list. */
    public static final Value ZERO = createLong(0);

    private final int tag;
    /** An integer's raw value, the tagged form 2n + 1, or a closure's arity. */
    private final long raw;
    /** A block's fields (Value[]), the doubles (double[]), a string's bytes or a closure's code. */
    private final Object contents;

    private Value(final int tag, final long raw, final Object contents) {
        this.tag = tag;
        this.raw = raw;
        this.contents = contents;
    }

    public static Value createLong(final long n) {
        return new Value(LONG_TAG, 2 * n + 1, null);
    }

    public static Value createFromRawLong(final long raw) {
        return new Value(LONG_TAG, raw, null);
    }

    public long asLong() {
        return raw >> 1;
    }

    public long getRawValue() {
        return raw;
    }

    public static Value createDouble(final double d) {
        return new Value(DOUBLE_TAG, 0, new double[] {d});
    }

    public double asDouble() {
        return ((double[]) contents)[0];
    }

    public static Value createDoubleArray(final double... elements) {
        return new Value(DOUBLE_ARRAY_TAG, 0, elements);
    }

    public double getDouble(final int i) {
        return ((double[]) contents)[i];
    }

    public void setDouble(final int i, final double d) {
        ((double[]) contents)[i] = d;
    }

    public static Value createString(final byte[] bytes) {
        return new Value(STRING_TAG, 0, bytes);
    }

    public byte[] getBytes() {
        return (byte[]) contents;
    }

    public static Value createBlock(final int tag, final Value... fields) {
        return new Value(tag, 0, fields);
    }

    public static Value createClosure(final MethodHandle code) {
        return createClosure(code, 1);
    }

    public static Value createClosure(final MethodHandle code, final int arity) {
        return new Value(CLOSURE_TAG, arity, code);
    }

    public int getTag() {
        return tag;
    }

    /** The number of fields, doubles or bytes; 0 for an integer or a closure. */
    public int getSize() {
        if (contents instanceof Value[]) {
            return ((Value[]) contents).length;
        } else if (contents instanceof double[]) {
            return ((double[]) contents).length;
        } else if (contents instanceof byte[]) {
            return ((byte[]) contents).length;
        }
        return 0;
    }

    public Value get(final int i) {
        return ((Value[]) contents)[i];
    }

    public Value get0() {
        return get(0);
    }

    public void set(final int i, final Value v) {
        ((Value[]) contents)[i] = v;
    }

    public void set0(final Value v) {
        set(0, v);
    }

    public void set1(final Value v) {
        set(1, v);
    }

    public void set2(final Value v) {
        set(2, v);
    }

    public void set3(final Value v) {
        set(3, v);
    }

    public void set4(final Value v) {
        set(4, v);
    }

    public void set5(final Value v) {
        set(5, v);
    }

    public void set6(final Value v) {
        set(6, v);
    }

    public void set7(final Value v) {
        set(7, v);
    }
}
