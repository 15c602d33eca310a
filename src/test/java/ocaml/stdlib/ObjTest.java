/*
 * Tests Obj's float field access and its marshal round trip, plus the messages raised on bad
 * input. Before each test, the main program runs so that Obj's global is set up.
 */
package ocaml.stdlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.Arrays;

import ocaml.tools.ocamldoc.ocamljavaMain;

import org.junit.Before;
import org.junit.Test;
import org.ocamljava.runtime.kernel.Fail;
import org.ocamljava.runtime.values.Value;

public class ObjTest {

    @Before
    public void start() throws Exception {
        ocamljavaMain.mainWithReturn(new java.lang.String[0]);
    }

    @Test
    public void doubleFieldsWriteAndReadBack() throws Exception {
        // Float field writes return unit and change only the index given.
        final Value array = Value.createDoubleArray(1.5, 2.5);
        assertSame(Value.ZERO, Obj.set_double_field_1022(array, Value.createLong(1), Value.createDouble(7.25)));
        assertEquals(7.25, Obj.double_field_1019(array, Value.createLong(1)).asDouble(), 0);
        assertEquals(1.5, Obj.double_field_1019(array, Value.createLong(0)).asDouble(), 0);
        try {
            // Index 2 is one past the end of a two-element array.
            Obj.double_field_1019(array, Value.createLong(2));
            fail();
        } catch (Fail.Exception e) {
            assertEquals("Invalid_argument(\"index out of bounds\")", e.getMessage());
        }
    }

    @Test
    public void marshalledValuesComeBackShared() throws Exception {
        // A long string, so the marshalled form is not limited to tiny payloads.
        final byte[] text = "a string longer than thirty-two bytes".getBytes();
        // This block is used twice, so the round trip must rebuild it once and share it.
        final Value shared = Value.createBlock(1, Value.createLong(2));
        final Value cycle = Value.createBlock(0, Value.ZERO);
        // A block that refers to itself, to check that cycles survive unmarshalling.
        cycle.set0(cycle);
        // Integers of mixed sign and size, one of them beyond 32 bits.
        final long[] integers = {5, -100, 1000, -70000, 1L << 40};
        final Value v = Value.createBlock(0, Value.createLong(integers[0]), Value.createLong(integers[1]), Value.createLong(integers[2]),
                Value.createLong(integers[3]), Value.createLong(integers[4]), Value.createString(text), Value.createDouble(2.5),
                Value.createDoubleArray(1.0, -3.0), shared, Value.createBlock(20, shared, Value.createBlock(0)), cycle);
        final Value str = Obj.marshal_1030(v);
        final Value result = Obj.unmarshal_1032(str, Value.createLong(0));
        // The position is just past the 20-byte header and its data.
        assertEquals(str.getSize(), result.get(1).asLong());
        final Value back = result.get0();
        for (int i = 0; i < integers.length; i++) {
            assertEquals(integers[i], back.get(i).asLong());
        }
        assertArrayEquals(text, back.get(5).getBytes());
        assertEquals(2.5, back.get(6).asDouble(), 0);
        assertEquals(-3.0, back.get(7).getDouble(1), 0);
        assertEquals(1, back.get(8).getTag());
        assertEquals(2, back.get(8).get0().asLong());
        assertEquals(20, back.get(9).getTag());
        // Identity, not equality: both paths must lead to the same rebuilt block.
        assertSame(back.get(8), back.get(9).get0());
        assertSame(back.get(10), back.get(10).get0());

        // The marshalled bytes are placed at offset 3 with two bytes after them. Reading must
        // start at the offset and report an end of 3 plus the length.
        final byte[] longer = new byte[str.getSize() + 5];
        System.arraycopy(str.getBytes(), 0, longer, 3, str.getSize());
        final Value inside = Obj.unmarshal_1032(Value.createString(longer), Value.createLong(3));
        assertEquals(3 + str.getSize(), inside.get(1).asLong());
        assertEquals(integers[4], inside.get0().get(4).asLong());
    }

    @Test
    public void marshalErrorsAreRaised() throws Exception {
        try {
            // Thirty zero bytes pass the header range check, because 0 <= 30 - 20. The error
            // therefore comes from reading the header itself.
            Obj.unmarshal_1032(Value.createString(new byte[30]), Value.createLong(0));
            fail();
        } catch (Fail.Exception e) {
            assertEquals("Failure(\"Marshal.data_size: bad object\")", e.getMessage());
        }
        try {
            // Obj's global holds closures, and functional values cannot be marshalled.
            Obj.marshal_1030(Obj.getGlobal());
            fail();
        } catch (Fail.Exception e) {
            assertEquals("Invalid_argument(\"output_value: functional value\")", e.getMessage());
        }
        final byte[] marshalled = Obj.marshal_1030(Value.createBlock(0, Value.createLong(1))).getBytes();
        try {
            // Dropping the last byte keeps the header but leaves the data one byte short. The
            // message shows the failure comes from Marshal.from_string_1030's data check.
            Obj.unmarshal_1032(Value.createString(Arrays.copyOf(marshalled, marshalled.length - 1)), Value.createLong(0));
            fail();
        } catch (Fail.Exception e) {
            assertEquals("Invalid_argument(\"Marshal.from_string\")", e.getMessage());
        }
    }
}
