// Stands in for the OCaml-Java runtime, which is not part of the project.
package org.ocamljava.runtime.primitives.stdlib;

import java.io.ByteArrayOutputStream;
import java.util.IdentityHashMap;
import java.util.Map;

import org.ocamljava.runtime.kernel.Fail;
import org.ocamljava.runtime.values.Value;

/**
 * Marshals a value in OCaml's format: a 20-byte header (magic number, data length, number of
 * shareable objects, size in 32-bit and in 64-bit words), then the data. Each block, string,
 * double and float array written is numbered; meeting it again writes a back-reference.
 */
public final class Extern {

    static final int MAGIC = 0x8495A6BE;
    static final int HEADER_SIZE = 20;
    static final int PREFIX_SMALL_BLOCK = 0x80;
    static final int PREFIX_SMALL_INT = 0x40;
    static final int PREFIX_SMALL_STRING = 0x20;
    static final int CODE_INT8 = 0x00;
    static final int CODE_INT16 = 0x01;
    static final int CODE_INT32 = 0x02;
    static final int CODE_INT64 = 0x03;
    static final int CODE_SHARED8 = 0x04;
    static final int CODE_SHARED16 = 0x05;
    static final int CODE_SHARED32 = 0x06;
    static final int CODE_DOUBLE_ARRAY32_LITTLE = 0x07;
    static final int CODE_BLOCK32 = 0x08;
    static final int CODE_STRING8 = 0x09;
    static final int CODE_STRING32 = 0x0A;
    static final int CODE_DOUBLE_LITTLE = 0x0C;
    static final int CODE_DOUBLE_ARRAY8_LITTLE = 0x0E;
    static final int CODE_BLOCK64 = 0x13;

    private final ByteArrayOutputStream data = new ByteArrayOutputStream();
    /** The number of each object written, in the order written. */
    private final Map<Value, Integer> objects = new IdentityHashMap<>();
    private long words32;
    private long words64;

    private Extern() {
    }

    /** Flags are ignored: the only caller passes []. */
    public static Value caml_output_value_to_string(final Value v, final Value flags) throws Fail.Exception {
        final Extern extern = new Extern();
        extern.write(v);
        final byte[] body = extern.data.toByteArray();
        final Extern header = new Extern();
        header.out(MAGIC, 4);
        header.out(body.length, 4);
        header.out(extern.objects.size(), 4);
        header.out(extern.words32, 4);
        header.out(extern.words64, 4);
        header.data.write(body, 0, body.length);
        return Value.createString(header.data.toByteArray());
    }

    /** Writes v; a block's last field is written by the loop rather than by recursion. */
    private void write(Value v) throws Fail.Exception {
        while (true) {
            final int tag = v.getTag();
            final int size = v.getSize();
            if (tag == Value.LONG_TAG) {
                writeLong(v.asLong());
                return;
            }
            if (size == 0 && tag < Value.CLOSURE_TAG) {
                // An atom: not shared, not counted.
                writeBlockHeader(tag, 0);
                return;
            }
            final Integer seen = objects.get(v);
            if (seen != null) {
                writeCode(objects.size() - seen, CODE_SHARED8, CODE_SHARED16, CODE_SHARED32);
                return;
            }
            if (tag == Value.CLOSURE_TAG) {
                throw Fail.predefined("Invalid_argument", "output_value: functional value");
            }
            objects.put(v, objects.size());
            switch (tag) {
                case Value.STRING_TAG:
                    if (size < 0x20) {
                        out(PREFIX_SMALL_STRING + size, 1);
                    } else {
                        writeCode(size, CODE_STRING8, -1, CODE_STRING32);
                    }
                    data.write(v.getBytes(), 0, size);
                    words(1 + (size + 4) / 4, 1 + (size + 8) / 8);
                    return;
                case Value.DOUBLE_TAG:
                    out(CODE_DOUBLE_LITTLE, 1);
                    writeDouble(v.asDouble());
                    words(3, 2);
                    return;
                case Value.DOUBLE_ARRAY_TAG:
                    writeCode(size, CODE_DOUBLE_ARRAY8_LITTLE, -1, CODE_DOUBLE_ARRAY32_LITTLE);
                    for (int i = 0; i < size; i++) {
                        writeDouble(v.getDouble(i));
                    }
                    words(1 + 2L * size, 1 + size);
                    return;
                default:
                    writeBlockHeader(tag, size);
                    words(1 + size, 1 + size);
                    for (int i = 0; i < size - 1; i++) {
                        write(v.get(i));
                    }
                    v = v.get(size - 1);
            }
        }
    }

    private void writeLong(final long n) {
        if (n >= 0 && n < 0x40) {
            out(PREFIX_SMALL_INT + n, 1);
        } else if (n == (byte) n) {
            out(CODE_INT8, 1);
            out(n, 1);
        } else if (n == (short) n) {
            out(CODE_INT16, 1);
            out(n, 2);
        } else if (n == (int) n) {
            out(CODE_INT32, 1);
            out(n, 4);
        } else {
            out(CODE_INT64, 1);
            out(n, 8);
        }
    }

    private void writeBlockHeader(final int tag, final int size) {
        if (tag < 16 && size < 8) {
            out(PREFIX_SMALL_BLOCK + tag + (size << 4), 1);
        } else if (size < (1 << 22)) {
            out(CODE_BLOCK32, 1);
            out(((long) size << 10) | tag, 4);
        } else {
            out(CODE_BLOCK64, 1);
            out(((long) size << 10) | tag, 8);
        }
    }

    /** Writes n after the shortest code that holds it: one byte, two (when code16 >= 0) or four. */
    private void writeCode(final long n, final int code8, final int code16, final int code32) {
        if (n < 0x100) {
            out(code8, 1);
            out(n, 1);
        } else if (n < 0x10000 && code16 >= 0) {
            out(code16, 1);
            out(n, 2);
        } else {
            out(code32, 1);
            out(n, 4);
        }
    }

    private void writeDouble(final double d) {
        out(Long.reverseBytes(Double.doubleToRawLongBits(d)), 8);
    }

    private void words(final long size32, final long size64) {
        words32 += size32;
        words64 += size64;
    }

    /** Writes the low bytes of n, big-endian. */
    private void out(final long n, final int bytes) {
        for (int i = bytes - 1; i >= 0; i--) {
            data.write((int) (n >>> (8 * i)));
        }
    }
}
