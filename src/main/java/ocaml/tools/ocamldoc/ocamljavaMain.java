/*
 * Starts a standalone program on the OCaml-Java runtime through a runner class that extends
 * AbstractNativeRunner. Each entry point builds a runner from the bundled "ocamljava.parameters"
 * resource plus the caller's arguments and streams. It then registers twelve predefined exception
 * names, stores the createConstants() value of each of 115 module classes with setConstant, and
 * asks the runner to execute. The overridden moduleMain calls entry() on those same 115 classes
 * one after another, keeping each return value in the inherited result field and bumping the
 * inherited initialized-globals count after each one. The annotation, moduleMain and both
 * setConstant runs list the modules in one shared order.
 */
package ocaml.tools.ocamldoc;

import java.io.InputStream;
import java.io.PrintStream;

import ocaml.compilers.Btype;
import ocaml.compilers.Ccomp;
import ocaml.compilers.Clflags;
import ocaml.compilers.Cmi_format;
import ocaml.compilers.Cmt_format;
import ocaml.compilers.Config;
import ocaml.compilers.Consistbl;
import ocaml.compilers.Ctype;
import ocaml.compilers.Datarepr;
import ocaml.compilers.Env;
import ocaml.compilers.Ident;
import ocaml.compilers.Includeclass;
import ocaml.compilers.Includecore;
import ocaml.compilers.Includemod;
import ocaml.compilers.Lambda;
import ocaml.compilers.Lexer;
import ocaml.compilers.Location;
import ocaml.compilers.Longident;
import ocaml.compilers.Matching;
import ocaml.compilers.Misc;
import ocaml.compilers.Mtype;
import ocaml.compilers.Oprint;
import ocaml.compilers.Parmatch;
import ocaml.compilers.Parse;
import ocaml.compilers.Parser;
import ocaml.compilers.Path;
import ocaml.compilers.Predef;
import ocaml.compilers.Primitive;
import ocaml.compilers.Printast;
import ocaml.compilers.Printlambda;
import ocaml.compilers.Printtyp;
import ocaml.compilers.Stypes;
import ocaml.compilers.Subst;
import ocaml.compilers.Switch;
import ocaml.compilers.Syntaxerr;
import ocaml.compilers.Tbl;
import ocaml.compilers.Translclass;
import ocaml.compilers.Translcore;
import ocaml.compilers.Translobj;
import ocaml.compilers.Typeclass;
import ocaml.compilers.Typecore;
import ocaml.compilers.Typedecl;
import ocaml.compilers.Typedtree;
import ocaml.compilers.Typemod;
import ocaml.compilers.Typeopt;
import ocaml.compilers.Types;
import ocaml.compilers.Typetexp;
import ocaml.compilers.Warnings;
import ocaml.otherlibs.str.Str;
import ocaml.otherlibs.unix.Unix;
import ocaml.otherlibs.unix.UnixLabels;
import ocaml.stdlib.Arg;
import ocaml.stdlib.Array;
import ocaml.stdlib.Buffer;
import ocaml.stdlib.Callback;
import ocaml.stdlib.CamlinternalLazy;
import ocaml.stdlib.CamlinternalOO;
import ocaml.stdlib.Char;
import ocaml.stdlib.Digest;
import ocaml.stdlib.Filename;
import ocaml.stdlib.Format;
import ocaml.stdlib.Hashtbl;
import ocaml.stdlib.Int32;
import ocaml.stdlib.Int64;
import ocaml.stdlib.Lexing;
import ocaml.stdlib.List;
import ocaml.stdlib.Map;
import ocaml.stdlib.Marshal;
import ocaml.stdlib.Nativeint;
import ocaml.stdlib.Obj;
import ocaml.stdlib.Parsing;
import ocaml.stdlib.Pervasives;
import ocaml.stdlib.Printexc;
import ocaml.stdlib.Printf;
import ocaml.stdlib.Random;
import ocaml.stdlib.Set;
import ocaml.stdlib.Sort;
import ocaml.stdlib.Sys;
import ocaml.stdlib.Weak;
import ocaml.tools.ocamldep.Depend;

import org.ocamljava.runtime.annotations.markers.EntryPoint;
import org.ocamljava.runtime.annotations.parameters.Parameters;
import org.ocamljava.runtime.kernel.AbstractNativeRunner;
import org.ocamljava.runtime.kernel.OCamlJavaException;
import org.ocamljava.runtime.parameters.NativeParameters;
import org.ocamljava.runtime.values.Value;

/**
 * Marks the class as a standalone entry point and lists its linked module classes by fully
 * qualified name. The list holds the same 115 modules, in the same order, as the entry() calls in
 * moduleMain and the setConstant calls in both factory methods. Position 1 is Pervasives, 33 is
 * Printast, 81 is Depend and 115 is Odoc_info. Adding, removing or moving a module therefore means
 * editing all four places at the same position. The names here are plain strings, so the Java
 * compiler does not check them against the imports.
 */
@EntryPoint(standalone = true,
        linkedClasses = {"ocaml.stdlib.Pervasives", "ocaml.stdlib.Array",
        "ocaml.stdlib.List", "ocaml.stdlib.Char",
        "ocaml.stdlib.String", "ocaml.stdlib.Sys",
        "ocaml.stdlib.Sort", "ocaml.stdlib.Marshal",
        "ocaml.stdlib.Obj", "ocaml.stdlib.Int32",
        "ocaml.stdlib.Int64", "ocaml.stdlib.Nativeint",
        "ocaml.stdlib.Lexing", "ocaml.stdlib.Parsing",
        "ocaml.stdlib.Set", "ocaml.stdlib.Map",
        "ocaml.stdlib.CamlinternalLazy", "ocaml.stdlib.Buffer",
        "ocaml.stdlib.Printf", "ocaml.stdlib.Arg",
        "ocaml.stdlib.Printexc", "ocaml.stdlib.Digest",
        "ocaml.stdlib.Random", "ocaml.stdlib.Hashtbl",
        "ocaml.stdlib.Format", "ocaml.stdlib.Callback",
        "ocaml.stdlib.CamlinternalOO", "ocaml.stdlib.Weak",
        "ocaml.stdlib.Filename", "ocaml.otherlibs.unix.Unix",
        "ocaml.otherlibs.unix.UnixLabels", "ocaml.otherlibs.str.Str",
        "ocaml.compilers.Printast", "ocaml.compilers.Ident",
        "ocaml.compilers.Tbl", "ocaml.compilers.Misc",
        "ocaml.compilers.Config", "ocaml.compilers.Clflags",
        "ocaml.compilers.Warnings", "ocaml.compilers.Ccomp",
        "ocaml.compilers.Consistbl", "ocaml.compilers.Location",
        "ocaml.compilers.Longident", "ocaml.compilers.Syntaxerr",
        "ocaml.compilers.Parser", "ocaml.compilers.Lexer",
        "ocaml.compilers.Parse", "ocaml.compilers.Types",
        "ocaml.compilers.Path", "ocaml.compilers.Btype",
        "ocaml.compilers.Predef", "ocaml.compilers.Datarepr",
        "ocaml.compilers.Subst", "ocaml.compilers.Cmi_format",
        "ocaml.compilers.Env", "ocaml.compilers.Ctype",
        "ocaml.compilers.Primitive", "ocaml.compilers.Oprint",
        "ocaml.compilers.Printtyp", "ocaml.compilers.Includecore",
        "ocaml.compilers.Typetexp", "ocaml.compilers.Typedtree",
        "ocaml.compilers.Parmatch", "ocaml.compilers.Stypes",
        "ocaml.compilers.Cmt_format", "ocaml.compilers.Typecore",
        "ocaml.compilers.Includeclass", "ocaml.compilers.Typedecl",
        "ocaml.compilers.Typeclass", "ocaml.compilers.Mtype",
        "ocaml.compilers.Includemod", "ocaml.compilers.Typemod",
        "ocaml.compilers.Lambda", "ocaml.compilers.Typeopt",
        "ocaml.compilers.Printlambda", "ocaml.compilers.Switch",
        "ocaml.compilers.Matching", "ocaml.compilers.Translobj",
        "ocaml.compilers.Translcore", "ocaml.compilers.Translclass",
        "ocaml.tools.ocamldep.Depend", "ocaml.tools.ocamldoc.Odoc_config",
        "ocaml.tools.ocamldoc.Odoc_messages", "ocaml.tools.ocamldoc.Odoc_global",
        "ocaml.tools.ocamldoc.Odoc_types", "ocaml.tools.ocamldoc.Odoc_misc",
        "ocaml.tools.ocamldoc.Odoc_text_parser", "ocaml.tools.ocamldoc.Odoc_text_lexer",
        "ocaml.tools.ocamldoc.Odoc_text", "ocaml.tools.ocamldoc.Odoc_name",
        "ocaml.tools.ocamldoc.Odoc_parameter", "ocaml.tools.ocamldoc.Odoc_value",
        "ocaml.tools.ocamldoc.Odoc_type", "ocaml.tools.ocamldoc.Odoc_exception",
        "ocaml.tools.ocamldoc.Odoc_class", "ocaml.tools.ocamldoc.Odoc_module",
        "ocaml.tools.ocamldoc.Odoc_print", "ocaml.tools.ocamldoc.Odoc_str",
        "ocaml.tools.ocamldoc.Odoc_comments_global", "ocaml.tools.ocamldoc.Odoc_parser",
        "ocaml.tools.ocamldoc.Odoc_lexer", "ocaml.tools.ocamldoc.Odoc_see_lexer",
        "ocaml.tools.ocamldoc.Odoc_env", "ocaml.tools.ocamldoc.Odoc_merge",
        "ocaml.tools.ocamldoc.Odoc_sig", "ocaml.tools.ocamldoc.Odoc_ast",
        "ocaml.tools.ocamldoc.Odoc_control", "ocaml.tools.ocamldoc.Odoc_inherit",
        "ocaml.tools.ocamldoc.Odoc_search", "ocaml.tools.ocamldoc.Odoc_scan",
        "ocaml.tools.ocamldoc.Odoc_cross", "ocaml.tools.ocamldoc.Odoc_comments",
        "ocaml.tools.ocamldoc.Odoc_dep", "ocaml.tools.ocamldoc.Odoc_analyse",
        "ocaml.tools.ocamldoc.Odoc_info"})
public final class ocamljavaMain extends AbstractNativeRunner {


    // Private, so instances come only from the two static factories and from copy(). The
    // parameters, already combined from the resource, the arguments and the streams, are handed
    // unchanged to the superclass, which owns them.
    private ocamljavaMain(NativeParameters parameters) {
        super(parameters);
    }


    // Copy constructor used only by copy(). It passes the source runner to the superclass copy
    // constructor and adds no state of its own, because this subclass declares no fields.
    private ocamljavaMain(ocamljavaMain copy) {
        super(copy);
    }


    // Returns a new ocamljavaMain built from this one rather than a plain superclass instance. Any
    // runner obtained through this method is therefore still this subclass and runs this class's
    // moduleMain. It shares whatever the superclass copy constructor carries over.
    public AbstractNativeRunner copy() {
        return new ocamljavaMain(this);
    }



    // Runs entry() on each of the 115 linked modules in annotation order. Each return value
    // overwrites the inherited result field, so after a normal finish result holds what
    // Odoc_info.entry() returned. incrGlobalsInited is called only after an entry() returns, so
    // the count tracks how many modules finished. For example, if Sys.entry() (the 6th call)
    // throws, this method has incremented the count 5 times, once each for Pervasives, Array,
    // List, Char and String, and no later module runs.
    @Override
    protected void moduleMain() {
        // A single try covers the whole sequence, so the first failing entry() ends initialization
        // at once and no later module is started. The catch takes Throwable, checked or not, and
        // sends it to rethrow.
        try {
            // First call in the chain: Pervasives, position 1. Its return value is kept in result
            // only until the next call replaces it.
            result = Pervasives.entry();
            incrGlobalsInited();
            result = Array.entry();
            incrGlobalsInited();
            result = List.entry();
            incrGlobalsInited();
            result = Char.entry();
            incrGlobalsInited();
            // Written fully qualified because an unqualified String in Java means
            // java.lang.String. This is the ocaml.stdlib class and the 5th module in the order.
            result = ocaml.stdlib.String.entry();
            incrGlobalsInited();
            result = Sys.entry();
            incrGlobalsInited();
            result = Sort.entry();
            incrGlobalsInited();
            result = Marshal.entry();
            incrGlobalsInited();
            result = Obj.entry();
            incrGlobalsInited();
            result = Int32.entry();
            incrGlobalsInited();
            result = Int64.entry();
            incrGlobalsInited();
            result = Nativeint.entry();
            incrGlobalsInited();
            result = Lexing.entry();
            incrGlobalsInited();
            result = Parsing.entry();
            incrGlobalsInited();
            result = Set.entry();
            incrGlobalsInited();
            result = Map.entry();
            incrGlobalsInited();
            result = CamlinternalLazy.entry();
            incrGlobalsInited();
            result = Buffer.entry();
            incrGlobalsInited();
            result = Printf.entry();
            incrGlobalsInited();
            result = Arg.entry();
            incrGlobalsInited();
            result = Printexc.entry();
            incrGlobalsInited();
            result = Digest.entry();
            incrGlobalsInited();
            result = Random.entry();
            incrGlobalsInited();
            result = Hashtbl.entry();
            incrGlobalsInited();
            result = Format.entry();
            incrGlobalsInited();
            result = Callback.entry();
            incrGlobalsInited();
            result = CamlinternalOO.entry();
            incrGlobalsInited();
            result = Weak.entry();
            incrGlobalsInited();
            result = Filename.entry();
            incrGlobalsInited();
            // Positions 30 to 32 come from the ocaml.otherlibs packages (unix, then str). They sit
            // after Filename and before the ocaml.compilers modules, matching their place in
            // linkedClasses.
            result = Unix.entry();
            incrGlobalsInited();
            result = UnixLabels.entry();
            incrGlobalsInited();
            result = Str.entry();
            incrGlobalsInited();
            // Position 33 starts the ocaml.compilers run, which continues through Translclass at
            // position 80. These imports are why so many compiler classes appear at the top of the
            // file.
            result = Printast.entry();
            incrGlobalsInited();
            result = Ident.entry();
            incrGlobalsInited();
            result = Tbl.entry();
            incrGlobalsInited();
            result = Misc.entry();
            incrGlobalsInited();
            result = Config.entry();
            incrGlobalsInited();
            result = Clflags.entry();
            incrGlobalsInited();
            result = Warnings.entry();
            incrGlobalsInited();
            result = Ccomp.entry();
            incrGlobalsInited();
            result = Consistbl.entry();
            incrGlobalsInited();
            result = Location.entry();
            incrGlobalsInited();
            result = Longident.entry();
            incrGlobalsInited();
            result = Syntaxerr.entry();
            incrGlobalsInited();
            result = Parser.entry();
            incrGlobalsInited();
            result = Lexer.entry();
            incrGlobalsInited();
            result = Parse.entry();
            incrGlobalsInited();
            result = Types.entry();
            incrGlobalsInited();
            result = Path.entry();
            incrGlobalsInited();
            result = Btype.entry();
            incrGlobalsInited();
            result = Predef.entry();
            incrGlobalsInited();
            result = Datarepr.entry();
            incrGlobalsInited();
            result = Subst.entry();
            incrGlobalsInited();
            result = Cmi_format.entry();
            incrGlobalsInited();
            result = Env.entry();
            incrGlobalsInited();
            result = Ctype.entry();
            incrGlobalsInited();
            result = Primitive.entry();
            incrGlobalsInited();
            result = Oprint.entry();
            incrGlobalsInited();
            result = Printtyp.entry();
            incrGlobalsInited();
            result = Includecore.entry();
            incrGlobalsInited();
            result = Typetexp.entry();
            incrGlobalsInited();
            result = Typedtree.entry();
            incrGlobalsInited();
            result = Parmatch.entry();
            incrGlobalsInited();
            result = Stypes.entry();
            incrGlobalsInited();
            result = Cmt_format.entry();
            incrGlobalsInited();
            result = Typecore.entry();
            incrGlobalsInited();
            result = Includeclass.entry();
            incrGlobalsInited();
            result = Typedecl.entry();
            incrGlobalsInited();
            result = Typeclass.entry();
            incrGlobalsInited();
            result = Mtype.entry();
            incrGlobalsInited();
            result = Includemod.entry();
            incrGlobalsInited();
            result = Typemod.entry();
            incrGlobalsInited();
            result = Lambda.entry();
            incrGlobalsInited();
            result = Typeopt.entry();
            incrGlobalsInited();
            result = Printlambda.entry();
            incrGlobalsInited();
            result = Switch.entry();
            incrGlobalsInited();
            result = Matching.entry();
            incrGlobalsInited();
            result = Translobj.entry();
            incrGlobalsInited();
            result = Translcore.entry();
            incrGlobalsInited();
            result = Translclass.entry();
            incrGlobalsInited();
            // Depend, position 81, is the only class from the ocamldep package. If it throws, this
            // method has already incremented the count 80 times.
            result = Depend.entry();
            incrGlobalsInited();
            // The Odoc_* classes live in this same package, ocaml.tools.ocamldoc, so they need no
            // import. They fill positions 82 to 115.
            result = Odoc_config.entry();
            incrGlobalsInited();
            result = Odoc_messages.entry();
            incrGlobalsInited();
            result = Odoc_global.entry();
            incrGlobalsInited();
            result = Odoc_types.entry();
            incrGlobalsInited();
            result = Odoc_misc.entry();
            incrGlobalsInited();
            result = Odoc_text_parser.entry();
            incrGlobalsInited();
            result = Odoc_text_lexer.entry();
            incrGlobalsInited();
            result = Odoc_text.entry();
            incrGlobalsInited();
            result = Odoc_name.entry();
            incrGlobalsInited();
            result = Odoc_parameter.entry();
            incrGlobalsInited();
            result = Odoc_value.entry();
            incrGlobalsInited();
            result = Odoc_type.entry();
            incrGlobalsInited();
            result = Odoc_exception.entry();
            incrGlobalsInited();
            result = Odoc_class.entry();
            incrGlobalsInited();
            result = Odoc_module.entry();
            incrGlobalsInited();
            result = Odoc_print.entry();
            incrGlobalsInited();
            result = Odoc_str.entry();
            incrGlobalsInited();
            result = Odoc_comments_global.entry();
            incrGlobalsInited();
            result = Odoc_parser.entry();
            incrGlobalsInited();
            result = Odoc_lexer.entry();
            incrGlobalsInited();
            result = Odoc_see_lexer.entry();
            incrGlobalsInited();
            result = Odoc_env.entry();
            incrGlobalsInited();
            result = Odoc_merge.entry();
            incrGlobalsInited();
            result = Odoc_sig.entry();
            incrGlobalsInited();
            result = Odoc_ast.entry();
            incrGlobalsInited();
            result = Odoc_control.entry();
            incrGlobalsInited();
            result = Odoc_inherit.entry();
            incrGlobalsInited();
            result = Odoc_search.entry();
            incrGlobalsInited();
            result = Odoc_scan.entry();
            incrGlobalsInited();
            result = Odoc_cross.entry();
            incrGlobalsInited();
            result = Odoc_comments.entry();
            incrGlobalsInited();
            result = Odoc_dep.entry();
            incrGlobalsInited();
            result = Odoc_analyse.entry();
            incrGlobalsInited();
            // Last call, position 115. Its return value stays in result after the try block
            // completes normally, and this increment brings this method's contribution to the
            // count to 115.
            result = Odoc_info.entry();
            incrGlobalsInited();
        } catch (Throwable t) {
            // rethrow never returns normally, since its body always throws. Writing "throw" in
            // front only lets the compiler see that the catch block cannot fall through. The
            // throwable that leaves moduleMain is t itself, with its original type and stack
            // trace, not a wrapper.
            throw rethrow(t);
        }
    }



    // Runs the program on the process's standard streams and returns the runner instead of
    // discarding it, so a caller can inspect its state afterwards. The setup is step for step the
    // same as in mainScripting, apart from the streams and the final execute() call. Every
    // registration and every constant is in place before execute() is called.
    public static ocamljavaMain mainWithReturn(String[] args) throws OCamlJavaException {
        // Class.getResourceAsStream resolves the relative name "ocamljava.parameters" against this
        // class's package, so the file must sit beside the class in ocaml/tools/ocamldoc. The
        // arguments and System.in/out/err are passed as they are, together with false,
        // "odoc_info.cmja" and this class. mainScripting passes the same literal values.
        final ocamljavaMain runner = new ocamljavaMain(Parameters.fromStream(ocamljavaMain.class.getResourceAsStream("ocamljava.parameters"), args, System.in, System.out, System.err, false, "odoc_info.cmja", ocamljavaMain.class));
        // Twelve exception names are registered here, in the same list and order as in
        // mainScripting, and all of them before any constant is set or execute() runs.
        runner.registerPredefinedException("Out_of_memory");
        runner.registerPredefinedException("Sys_error");
        runner.registerPredefinedException("Failure");
        runner.registerPredefinedException("Invalid_argument");
        runner.registerPredefinedException("End_of_file");
        runner.registerPredefinedException("Division_by_zero");
        runner.registerPredefinedException("Not_found");
        runner.registerPredefinedException("Match_failure");
        runner.registerPredefinedException("Stack_overflow");
        runner.registerPredefinedException("Sys_blocked_io");
        runner.registerPredefinedException("Assert_failure");
        runner.registerPredefinedException("Undefined_recursive_module");
        // From here on, one setConstant per module: the key is the module's Class object and the
        // value is that class's own createConstants() result. There are 115 calls, in the same
        // order as linkedClasses and moduleMain.
        runner.setConstant(Pervasives.class, Pervasives.createConstants());
        runner.setConstant(Array.class, Array.createConstants());
        runner.setConstant(List.class, List.createConstants());
        runner.setConstant(Char.class, Char.createConstants());
        // Fully qualified for the same reason as in moduleMain: an unqualified String would refer
        // to java.lang.String.
        runner.setConstant(ocaml.stdlib.String.class, ocaml.stdlib.String.createConstants());
        runner.setConstant(Sys.class, Sys.createConstants());
        runner.setConstant(Sort.class, Sort.createConstants());
        runner.setConstant(Marshal.class, Marshal.createConstants());
        runner.setConstant(Obj.class, Obj.createConstants());
        runner.setConstant(Int32.class, Int32.createConstants());
        runner.setConstant(Int64.class, Int64.createConstants());
        runner.setConstant(Nativeint.class, Nativeint.createConstants());
        runner.setConstant(Lexing.class, Lexing.createConstants());
        runner.setConstant(Parsing.class, Parsing.createConstants());
        runner.setConstant(Set.class, Set.createConstants());
        runner.setConstant(Map.class, Map.createConstants());
        runner.setConstant(CamlinternalLazy.class, CamlinternalLazy.createConstants());
        runner.setConstant(Buffer.class, Buffer.createConstants());
        runner.setConstant(Printf.class, Printf.createConstants());
        runner.setConstant(Arg.class, Arg.createConstants());
        runner.setConstant(Printexc.class, Printexc.createConstants());
        runner.setConstant(Digest.class, Digest.createConstants());
        runner.setConstant(Random.class, Random.createConstants());
        runner.setConstant(Hashtbl.class, Hashtbl.createConstants());
        runner.setConstant(Format.class, Format.createConstants());
        runner.setConstant(Callback.class, Callback.createConstants());
        runner.setConstant(CamlinternalOO.class, CamlinternalOO.createConstants());
        runner.setConstant(Weak.class, Weak.createConstants());
        runner.setConstant(Filename.class, Filename.createConstants());
        // The ocaml.otherlibs modules at positions 30 to 32 get their constants at the same point
        // in the order as their entry() calls.
        runner.setConstant(Unix.class, Unix.createConstants());
        runner.setConstant(UnixLabels.class, UnixLabels.createConstants());
        runner.setConstant(Str.class, Str.createConstants());
        runner.setConstant(Printast.class, Printast.createConstants());
        runner.setConstant(Ident.class, Ident.createConstants());
        runner.setConstant(Tbl.class, Tbl.createConstants());
        runner.setConstant(Misc.class, Misc.createConstants());
        runner.setConstant(Config.class, Config.createConstants());
        runner.setConstant(Clflags.class, Clflags.createConstants());
        runner.setConstant(Warnings.class, Warnings.createConstants());
        runner.setConstant(Ccomp.class, Ccomp.createConstants());
        runner.setConstant(Consistbl.class, Consistbl.createConstants());
        runner.setConstant(Location.class, Location.createConstants());
        runner.setConstant(Longident.class, Longident.createConstants());
        runner.setConstant(Syntaxerr.class, Syntaxerr.createConstants());
        runner.setConstant(Parser.class, Parser.createConstants());
        runner.setConstant(Lexer.class, Lexer.createConstants());
        runner.setConstant(Parse.class, Parse.createConstants());
        runner.setConstant(Types.class, Types.createConstants());
        runner.setConstant(Path.class, Path.createConstants());
        runner.setConstant(Btype.class, Btype.createConstants());
        runner.setConstant(Predef.class, Predef.createConstants());
        runner.setConstant(Datarepr.class, Datarepr.createConstants());
        runner.setConstant(Subst.class, Subst.createConstants());
        runner.setConstant(Cmi_format.class, Cmi_format.createConstants());
        runner.setConstant(Env.class, Env.createConstants());
        runner.setConstant(Ctype.class, Ctype.createConstants());
        runner.setConstant(Primitive.class, Primitive.createConstants());
        runner.setConstant(Oprint.class, Oprint.createConstants());
        runner.setConstant(Printtyp.class, Printtyp.createConstants());
        runner.setConstant(Includecore.class, Includecore.createConstants());
        runner.setConstant(Typetexp.class, Typetexp.createConstants());
        runner.setConstant(Typedtree.class, Typedtree.createConstants());
        runner.setConstant(Parmatch.class, Parmatch.createConstants());
        runner.setConstant(Stypes.class, Stypes.createConstants());
        runner.setConstant(Cmt_format.class, Cmt_format.createConstants());
        runner.setConstant(Typecore.class, Typecore.createConstants());
        runner.setConstant(Includeclass.class, Includeclass.createConstants());
        runner.setConstant(Typedecl.class, Typedecl.createConstants());
        runner.setConstant(Typeclass.class, Typeclass.createConstants());
        runner.setConstant(Mtype.class, Mtype.createConstants());
        runner.setConstant(Includemod.class, Includemod.createConstants());
        runner.setConstant(Typemod.class, Typemod.createConstants());
        runner.setConstant(Lambda.class, Lambda.createConstants());
        runner.setConstant(Typeopt.class, Typeopt.createConstants());
        runner.setConstant(Printlambda.class, Printlambda.createConstants());
        runner.setConstant(Switch.class, Switch.createConstants());
        runner.setConstant(Matching.class, Matching.createConstants());
        runner.setConstant(Translobj.class, Translobj.createConstants());
        runner.setConstant(Translcore.class, Translcore.createConstants());
        runner.setConstant(Translclass.class, Translclass.createConstants());
        runner.setConstant(Depend.class, Depend.createConstants());
        // Constants for the same-package Odoc_* classes, positions 82 to 115, follow Depend, as in
        // moduleMain.
        runner.setConstant(Odoc_config.class, Odoc_config.createConstants());
        runner.setConstant(Odoc_messages.class, Odoc_messages.createConstants());
        runner.setConstant(Odoc_global.class, Odoc_global.createConstants());
        runner.setConstant(Odoc_types.class, Odoc_types.createConstants());
        runner.setConstant(Odoc_misc.class, Odoc_misc.createConstants());
        runner.setConstant(Odoc_text_parser.class, Odoc_text_parser.createConstants());
        runner.setConstant(Odoc_text_lexer.class, Odoc_text_lexer.createConstants());
        runner.setConstant(Odoc_text.class, Odoc_text.createConstants());
        runner.setConstant(Odoc_name.class, Odoc_name.createConstants());
        runner.setConstant(Odoc_parameter.class, Odoc_parameter.createConstants());
        runner.setConstant(Odoc_value.class, Odoc_value.createConstants());
        runner.setConstant(Odoc_type.class, Odoc_type.createConstants());
        runner.setConstant(Odoc_exception.class, Odoc_exception.createConstants());
        runner.setConstant(Odoc_class.class, Odoc_class.createConstants());
        runner.setConstant(Odoc_module.class, Odoc_module.createConstants());
        runner.setConstant(Odoc_print.class, Odoc_print.createConstants());
        runner.setConstant(Odoc_str.class, Odoc_str.createConstants());
        runner.setConstant(Odoc_comments_global.class, Odoc_comments_global.createConstants());
        runner.setConstant(Odoc_parser.class, Odoc_parser.createConstants());
        runner.setConstant(Odoc_lexer.class, Odoc_lexer.createConstants());
        runner.setConstant(Odoc_see_lexer.class, Odoc_see_lexer.createConstants());
        runner.setConstant(Odoc_env.class, Odoc_env.createConstants());
        runner.setConstant(Odoc_merge.class, Odoc_merge.createConstants());
        runner.setConstant(Odoc_sig.class, Odoc_sig.createConstants());
        runner.setConstant(Odoc_ast.class, Odoc_ast.createConstants());
        runner.setConstant(Odoc_control.class, Odoc_control.createConstants());
        runner.setConstant(Odoc_inherit.class, Odoc_inherit.createConstants());
        runner.setConstant(Odoc_search.class, Odoc_search.createConstants());
        runner.setConstant(Odoc_scan.class, Odoc_scan.createConstants());
        runner.setConstant(Odoc_cross.class, Odoc_cross.createConstants());
        runner.setConstant(Odoc_comments.class, Odoc_comments.createConstants());
        runner.setConstant(Odoc_dep.class, Odoc_dep.createConstants());
        runner.setConstant(Odoc_analyse.class, Odoc_analyse.createConstants());
        // Last constant, Odoc_info at position 115. After this line every class in linkedClasses
        // has had setConstant called once.
        runner.setConstant(Odoc_info.class, Odoc_info.createConstants());
        // Starts the program only after all exception names and constants are registered. Moving
        // this call earlier would run it before those setConstant calls. Whatever it throws as
        // OCamlJavaException leaves through this method's throws clause.
        runner.execute();
        // Returns the runner that has just executed, so its result and state can still be read by
        // the caller.
        return runner;
    }


    // Embedding entry point: the caller supplies the standard streams and a raw map of bindings,
    // and gets back the runner's result value instead of the runner. java.util.Map is written
    // fully qualified because the imported ocaml.stdlib.Map would otherwise take the simple name.
    public static Value mainScripting(String[] args, java.util.Map bindings, InputStream stdin, PrintStream stdout, PrintStream stderr) throws OCamlJavaException {
        // The local variable is typed as AbstractNativeRunner because only superclass methods are
        // called on it. The parameters are built exactly as in mainWithReturn, except that stdin,
        // stdout and stderr come from the caller instead of System.
        final AbstractNativeRunner runner = new ocamljavaMain(Parameters.fromStream(ocamljavaMain.class.getResourceAsStream("ocamljava.parameters"), args, stdin, stdout, stderr, false, "odoc_info.cmja", ocamljavaMain.class));
        // Same twelve exception names in the same order as in mainWithReturn. The two lists are
        // separate copies, so a change to one must be repeated in the other.
        runner.registerPredefinedException("Out_of_memory");
        runner.registerPredefinedException("Sys_error");
        runner.registerPredefinedException("Failure");
        runner.registerPredefinedException("Invalid_argument");
        runner.registerPredefinedException("End_of_file");
        runner.registerPredefinedException("Division_by_zero");
        runner.registerPredefinedException("Not_found");
        runner.registerPredefinedException("Match_failure");
        runner.registerPredefinedException("Stack_overflow");
        runner.registerPredefinedException("Sys_blocked_io");
        runner.registerPredefinedException("Assert_failure");
        runner.registerPredefinedException("Undefined_recursive_module");
        // Same 115 setConstant calls as in mainWithReturn, in the same order and again kept
        // separately. A module added to linkedClasses needs a line here as well.
        runner.setConstant(Pervasives.class, Pervasives.createConstants());
        runner.setConstant(Array.class, Array.createConstants());
        runner.setConstant(List.class, List.createConstants());
        runner.setConstant(Char.class, Char.createConstants());
        runner.setConstant(ocaml.stdlib.String.class, ocaml.stdlib.String.createConstants());
        runner.setConstant(Sys.class, Sys.createConstants());
        runner.setConstant(Sort.class, Sort.createConstants());
        runner.setConstant(Marshal.class, Marshal.createConstants());
        runner.setConstant(Obj.class, Obj.createConstants());
        runner.setConstant(Int32.class, Int32.createConstants());
        runner.setConstant(Int64.class, Int64.createConstants());
        runner.setConstant(Nativeint.class, Nativeint.createConstants());
        runner.setConstant(Lexing.class, Lexing.createConstants());
        runner.setConstant(Parsing.class, Parsing.createConstants());
        runner.setConstant(Set.class, Set.createConstants());
        runner.setConstant(Map.class, Map.createConstants());
        runner.setConstant(CamlinternalLazy.class, CamlinternalLazy.createConstants());
        runner.setConstant(Buffer.class, Buffer.createConstants());
        runner.setConstant(Printf.class, Printf.createConstants());
        runner.setConstant(Arg.class, Arg.createConstants());
        runner.setConstant(Printexc.class, Printexc.createConstants());
        runner.setConstant(Digest.class, Digest.createConstants());
        runner.setConstant(Random.class, Random.createConstants());
        runner.setConstant(Hashtbl.class, Hashtbl.createConstants());
        runner.setConstant(Format.class, Format.createConstants());
        runner.setConstant(Callback.class, Callback.createConstants());
        runner.setConstant(CamlinternalOO.class, CamlinternalOO.createConstants());
        runner.setConstant(Weak.class, Weak.createConstants());
        runner.setConstant(Filename.class, Filename.createConstants());
        runner.setConstant(Unix.class, Unix.createConstants());
        runner.setConstant(UnixLabels.class, UnixLabels.createConstants());
        runner.setConstant(Str.class, Str.createConstants());
        runner.setConstant(Printast.class, Printast.createConstants());
        runner.setConstant(Ident.class, Ident.createConstants());
        runner.setConstant(Tbl.class, Tbl.createConstants());
        runner.setConstant(Misc.class, Misc.createConstants());
        runner.setConstant(Config.class, Config.createConstants());
        runner.setConstant(Clflags.class, Clflags.createConstants());
        runner.setConstant(Warnings.class, Warnings.createConstants());
        runner.setConstant(Ccomp.class, Ccomp.createConstants());
        runner.setConstant(Consistbl.class, Consistbl.createConstants());
        runner.setConstant(Location.class, Location.createConstants());
        runner.setConstant(Longident.class, Longident.createConstants());
        runner.setConstant(Syntaxerr.class, Syntaxerr.createConstants());
        runner.setConstant(Parser.class, Parser.createConstants());
        runner.setConstant(Lexer.class, Lexer.createConstants());
        runner.setConstant(Parse.class, Parse.createConstants());
        runner.setConstant(Types.class, Types.createConstants());
        runner.setConstant(Path.class, Path.createConstants());
        runner.setConstant(Btype.class, Btype.createConstants());
        runner.setConstant(Predef.class, Predef.createConstants());
        runner.setConstant(Datarepr.class, Datarepr.createConstants());
        runner.setConstant(Subst.class, Subst.createConstants());
        runner.setConstant(Cmi_format.class, Cmi_format.createConstants());
        runner.setConstant(Env.class, Env.createConstants());
        runner.setConstant(Ctype.class, Ctype.createConstants());
        runner.setConstant(Primitive.class, Primitive.createConstants());
        runner.setConstant(Oprint.class, Oprint.createConstants());
        runner.setConstant(Printtyp.class, Printtyp.createConstants());
        runner.setConstant(Includecore.class, Includecore.createConstants());
        runner.setConstant(Typetexp.class, Typetexp.createConstants());
        runner.setConstant(Typedtree.class, Typedtree.createConstants());
        runner.setConstant(Parmatch.class, Parmatch.createConstants());
        runner.setConstant(Stypes.class, Stypes.createConstants());
        runner.setConstant(Cmt_format.class, Cmt_format.createConstants());
        runner.setConstant(Typecore.class, Typecore.createConstants());
        runner.setConstant(Includeclass.class, Includeclass.createConstants());
        runner.setConstant(Typedecl.class, Typedecl.createConstants());
        runner.setConstant(Typeclass.class, Typeclass.createConstants());
        runner.setConstant(Mtype.class, Mtype.createConstants());
        runner.setConstant(Includemod.class, Includemod.createConstants());
        runner.setConstant(Typemod.class, Typemod.createConstants());
        runner.setConstant(Lambda.class, Lambda.createConstants());
        runner.setConstant(Typeopt.class, Typeopt.createConstants());
        runner.setConstant(Printlambda.class, Printlambda.createConstants());
        runner.setConstant(Switch.class, Switch.createConstants());
        runner.setConstant(Matching.class, Matching.createConstants());
        runner.setConstant(Translobj.class, Translobj.createConstants());
        runner.setConstant(Translcore.class, Translcore.createConstants());
        runner.setConstant(Translclass.class, Translclass.createConstants());
        runner.setConstant(Depend.class, Depend.createConstants());
        runner.setConstant(Odoc_config.class, Odoc_config.createConstants());
        runner.setConstant(Odoc_messages.class, Odoc_messages.createConstants());
        runner.setConstant(Odoc_global.class, Odoc_global.createConstants());
        runner.setConstant(Odoc_types.class, Odoc_types.createConstants());
        runner.setConstant(Odoc_misc.class, Odoc_misc.createConstants());
        runner.setConstant(Odoc_text_parser.class, Odoc_text_parser.createConstants());
        runner.setConstant(Odoc_text_lexer.class, Odoc_text_lexer.createConstants());
        runner.setConstant(Odoc_text.class, Odoc_text.createConstants());
        runner.setConstant(Odoc_name.class, Odoc_name.createConstants());
        runner.setConstant(Odoc_parameter.class, Odoc_parameter.createConstants());
        runner.setConstant(Odoc_value.class, Odoc_value.createConstants());
        runner.setConstant(Odoc_type.class, Odoc_type.createConstants());
        runner.setConstant(Odoc_exception.class, Odoc_exception.createConstants());
        runner.setConstant(Odoc_class.class, Odoc_class.createConstants());
        runner.setConstant(Odoc_module.class, Odoc_module.createConstants());
        runner.setConstant(Odoc_print.class, Odoc_print.createConstants());
        runner.setConstant(Odoc_str.class, Odoc_str.createConstants());
        runner.setConstant(Odoc_comments_global.class, Odoc_comments_global.createConstants());
        runner.setConstant(Odoc_parser.class, Odoc_parser.createConstants());
        runner.setConstant(Odoc_lexer.class, Odoc_lexer.createConstants());
        runner.setConstant(Odoc_see_lexer.class, Odoc_see_lexer.createConstants());
        runner.setConstant(Odoc_env.class, Odoc_env.createConstants());
        runner.setConstant(Odoc_merge.class, Odoc_merge.createConstants());
        runner.setConstant(Odoc_sig.class, Odoc_sig.createConstants());
        runner.setConstant(Odoc_ast.class, Odoc_ast.createConstants());
        runner.setConstant(Odoc_control.class, Odoc_control.createConstants());
        runner.setConstant(Odoc_inherit.class, Odoc_inherit.createConstants());
        runner.setConstant(Odoc_search.class, Odoc_search.createConstants());
        runner.setConstant(Odoc_scan.class, Odoc_scan.createConstants());
        runner.setConstant(Odoc_cross.class, Odoc_cross.createConstants());
        runner.setConstant(Odoc_comments.class, Odoc_comments.createConstants());
        runner.setConstant(Odoc_dep.class, Odoc_dep.createConstants());
        runner.setConstant(Odoc_analyse.class, Odoc_analyse.createConstants());
        runner.setConstant(Odoc_info.class, Odoc_info.createConstants());
        // Runs with the caller's bindings map instead of calling plain execute(), and only after
        // all registrations. The map is passed to the runner as it is.
        runner.executeWithBindings(bindings);
        // Returns the runner's result after execution. The runner itself is not returned, so the
        // caller keeps no handle to it.
        return runner.getResult();
    }


    // Process entry point: it delegates to mainWithReturn with the command-line arguments and
    // ignores the returned runner. An OCamlJavaException from setup or execution propagates out of
    // main.
    public static void main(String[] args) throws OCamlJavaException {
        mainWithReturn(args);
    }


    // Rethrows any throwable unchecked, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        // The cast to T is unchecked and erased, so it never fails at run time and t keeps its
        // real class. At the call in moduleMain, T is inferred as RuntimeException, so the
        // compiler asks for no throws clause even when t is a checked exception. The declared
        // RuntimeException return type is never actually produced.
        throw (T) t;
    }


}
