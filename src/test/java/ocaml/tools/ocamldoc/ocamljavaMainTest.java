/*
 * Tests the program's two entry points. mainWithReturn must yield unit and leave Obj's global with
 * closures and integer constants in fixed slots. A copied runner must build a fresh global when it
 * runs again. mainScripting must return unit and write nothing to its output or error streams.
 */
package ocaml.tools.ocamldoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;

import ocaml.stdlib.Obj;

import org.junit.Test;
import org.ocamljava.runtime.values.Value;

public class ocamljavaMainTest {

    @Test
    public void mainWithReturnInitializesEveryModule() throws Exception {
        final ocamljavaMain runner = ocamljavaMain.mainWithReturn(new String[0]);
        assertSame(Value.ZERO, runner.getResult());
        final Value global = Obj.getGlobal();
        // These four slots must each hold a closure.
        for (int slot : new int[] {0, 1, 17, 18}) {
            assertEquals(Value.CLOSURE_TAG, global.get(slot).getTag());
        }
        // Slots 2 through 16 must hold these fifteen values, in this order.
        final long[] tags = {246, 247, 248, 249, 250, 251, 251, 252, 253, 254, 255, 255, 1000, 1001, 1002};
        for (int i = 0; i < tags.length; i++) {
            assertEquals(tags[i], global.get(2 + i).asLong());
        }
        // A copy runs again.
        runner.copy().execute();
        // Running again stores a new global block for this thread.
        assertNotSame(global, Obj.getGlobal());
    }

    @Test
    public void mainScriptingReturnsTheResultAndPrintsNothing() throws Exception {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Output and error streams share one buffer, so a size of 0 shows that neither stream was
        // written.
        final Value result = ocamljavaMain.mainScripting(new String[0], Collections.emptyMap(), new ByteArrayInputStream(new byte[0]), new PrintStream(out), new PrintStream(out));
        assertSame(Value.ZERO, result);
        assertEquals(0, out.size());
    }
}
