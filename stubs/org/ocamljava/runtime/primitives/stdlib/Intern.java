// Stands in for the OCaml-Java runtime, which is not part of the project.
package org.ocamljava.runtime.primitives.stdlib;

import static org.ocamljava.runtime.primitives.stdlib.Extern.*;

import java.util.ArrayList;
import java.util.List;

import org.ocamljava.runtime.kernel.Fail;
import org.ocamljava.runtime.values.Value;

/** Reads back what Extern writes; a back-reference gives the very object read before. */
public final class Intern {

    private final byte[] bytes;
    private int pos;
    /** The objects read, in the order read: a back-reference counts back from the last. */
    private final List<Value> objects = new ArrayList<>();
    /** The block just read, whose last field is still to be read. */
    private Value open;

    private Intern(final Value str, final Value pos) {
        this.bytes = str.getBytes();
        this.pos = (int) pos.asLong();
    }

    public static Value caml_input_value_from_string(final Value str, final Value pos) throws Fail.Exception {
        final Intern intern = new Intern(str, pos);
        intern.readHeader("input_value: bad object");
        return intern.read();
    }

    public static Value caml_marshal_data_size(final Value str, final Value pos) throws Fail.Exception {
        return Value.createLong(new Intern(str, pos).readHeader("Marshal.data_size: bad object"));
    }

    /** Checks the magic number and returns the data length; leaves pos at the data. */
    private long readHeader(final String error) throws Fail.Exception {
        if ((int) in(4) != MAGIC) {
            throw Fail.predefined("Failure", error);
        }
        final long length = in(4);
        pos += HEADER_SIZE - 8;
        return length;
    }

    /** Reads a value; a block's last field is read by the loop rather than by recursion. */
    private Value read() throws Fail.Exception {
        Value root = null;
        Value parent = null;
        do {
            final Value v = readItem();
            if (parent == null) {
                root = v;
            } else {
                parent.set(parent.getSize() - 1, v);
            }
            parent = open;
        } while (parent != null);
        return root;
    }

    /** Reads one item; a block gets all its fields but the last, and is left in open. */
    private Value readItem() throws Fail.Exception {
        final int code = (int) in(1);
        if (code >= PREFIX_SMALL_BLOCK) {
            return readBlock(code & 0xF, (code >> 4) & 0x7);
        } else if (code >= PREFIX_SMALL_INT) {
            return done(Value.createLong(code & 0x3F));
        } else if (code >= PREFIX_SMALL_STRING) {
            return readString(code & 0x1F);
        }
        switch (code) {
            case CODE_INT8:
                return done(Value.createLong((byte) in(1)));
            case CODE_INT16:
                return done(Value.createLong((short) in(2)));
            case CODE_INT32:
                return done(Value.createLong((int) in(4)));
            case CODE_INT64:
                return done(Value.createLong(in(8)));
            case CODE_SHARED8:
                return done(objects.get(objects.size() - (int) in(1)));
            case CODE_SHARED16:
                return done(objects.get(objects.size() - (int) in(2)));
            case CODE_SHARED32:
                return done(objects.get(objects.size() - (int) in(4)));
            case CODE_BLOCK32:
            case CODE_BLOCK64:
                final long header = in(code == CODE_BLOCK32 ? 4 : 8);
                return readBlock((int) (header & 0xFF), (int) (header >>> 10));
            case CODE_STRING8:
                return readString((int) in(1));
            case CODE_STRING32:
                return readString((int) in(4));
            case CODE_DOUBLE_LITTLE:
                return done(record(Value.createDouble(readDouble())));
            case CODE_DOUBLE_ARRAY8_LITTLE:
            case CODE_DOUBLE_ARRAY32_LITTLE:
                final double[] elements = new double[(int) in(code == CODE_DOUBLE_ARRAY8_LITTLE ? 1 : 4)];
                for (int i = 0; i < elements.length; i++) {
                    elements[i] = readDouble();
                }
                return done(record(Value.createDoubleArray(elements)));
            default:
                throw Fail.predefined("Failure", "input_value: ill-formed message");
        }
    }

    private Value readBlock(final int tag, final int size) throws Fail.Exception {
        final Value block = Value.createBlock(tag, new Value[size]);
        if (size == 0) {
            // An atom: not shared, not counted.
            return done(block);
        }
        record(block);
        for (int i = 0; i < size - 1; i++) {
            block.set(i, read());
        }
        open = block;
        return block;
    }

    private Value readString(final int length) {
        final byte[] string = new byte[length];
        System.arraycopy(bytes, pos, string, 0, length);
        pos += length;
        return done(record(Value.createString(string)));
    }

    private double readDouble() {
        return Double.longBitsToDouble(Long.reverseBytes(in(8)));
    }

    private Value record(final Value v) {
        objects.add(v);
        return v;
    }

    /** An item with nothing left to read. */
    private Value done(final Value v) {
        open = null;
        return v;
    }

    /** Reads n bytes, big-endian, unsigned. */
    private long in(final int n) {
        long value = 0;
        for (int i = 0; i < n; i++) {
            value = (value << 8) | (bytes[pos++] & 0xFF);
        }
        return value;
    }
}
