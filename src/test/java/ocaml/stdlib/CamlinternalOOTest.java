/*
 * Checks that running the main program links Oo to CamlinternalOO's closures, then exercises copy
 * and label hashing directly.
 */
package ocaml.stdlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import ocaml.tools.ocamldoc.ocamljavaMain;

import org.junit.Test;
import org.ocamljava.runtime.values.Value;

public class CamlinternalOOTest {

    @Test
    public void ooTakesCopyAndLabelsWhichWork() throws Exception {
        // Runs module initialization so the globals read below exist.
        ocamljavaMain.mainWithReturn(new java.lang.String[0]);
        Oo.entry();
        final Value internal = CamlinternalOO.getGlobal();
        // Oo slot 0 must be the same closure object as the copy slot, and slots 1 and 2 the label
        // slot.
        assertSame(internal.get(21), Oo.getGlobal().get0());
        assertSame(internal.get0(), Oo.getGlobal().get(1));
        assertSame(internal.get0(), Oo.getGlobal().get(2));

        final Value table = Value.createBlock(0, Value.ZERO);
        // The object has a table, a placeholder id of 0, and one field holding 42.
        final Value object = Value.createBlock(Value.OBJECT_TAG, table, Value.createLong(0), Value.createLong(42));
        final Value first = CamlinternalOO.copy_1362(object);
        final Value second = CamlinternalOO.copy_1362(object);
        assertNotSame(object, first);
        assertEquals(Value.OBJECT_TAG, first.getTag());
        assertSame(table, first.get0());
        assertEquals(42, first.get(2).asLong());
        // The counter is incremented before use, so an id is never 0.
        assertNotEquals(0, first.get(1).asLong());
        assertNotEquals(first.get(1).asLong(), second.get(1).asLong());

        final long label = CamlinternalOO.public_method_label_1098(Value.createString("print".getBytes())).asLong();
        assertEquals(label, CamlinternalOO.public_method_label_1098(Value.createString("print".getBytes())).asLong());
        assertNotEquals(label, CamlinternalOO.public_method_label_1098(Value.createString("parse".getBytes())).asLong());
        // A label already has the 31-bit signed form, so the shift pair leaves it unchanged.
        assertEquals(label, (int) label << 1 >> 1);
    }
}
