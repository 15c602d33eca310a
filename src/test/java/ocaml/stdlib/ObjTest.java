package ocaml.stdlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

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
        final Value array = Value.createDoubleArray(1.5, 2.5);
        assertSame(Value.ZERO, Obj.set_double_field_1022(array, Value.createLong(1), Value.createDouble(7.25)));
        assertEquals(7.25, Obj.double_field_1019(array, Value.createLong(1)).asDouble(), 0);
        assertEquals(1.5, Obj.double_field_1019(array, Value.createLong(0)).asDouble(), 0);
        try {
            Obj.double_field_1019(array, Value.createLong(2));
            fail();
        } catch (Fail.Exception e) {
            assertEquals("Invalid_argument(\"index out of bounds\")", e.getMessage());
        }
    }
}
