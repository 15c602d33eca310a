// Stands in for the OCaml-Java runtime, which is not part of the project.
package org.ocamljava.runtime.kernel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** One storage per module, for its global and for its constants; each thread sees its own. */
public final class ThreadLocalFactory {

    private static final Map<Object, ThreadLocal> STORAGES = new ConcurrentHashMap<>();

    private ThreadLocalFactory() {
    }

    public static ThreadLocal globalStorage(final String module) {
        return STORAGES.computeIfAbsent(module, key -> new ThreadLocal());
    }

    public static ThreadLocal constantsStorage(final Class module) {
        return STORAGES.computeIfAbsent(module, key -> new ThreadLocal());
    }
}
