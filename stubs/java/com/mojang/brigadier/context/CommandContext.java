// Stand-in for the host (brigadier): source and parsed arguments of one command run, written from the mod's callers.
package com.mojang.brigadier.context;

import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;

    public CommandContext(S source, Map<String, Object> arguments) { this.source = source; this.arguments = arguments; }

    public S getSource() { return source; }

    public <V> V getArgument(String name, Class<V> cls) {
        if (!arguments.containsKey(name)) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        Object value = arguments.get(name);
        if (!cls.isInstance(value)) throw new IllegalArgumentException("Argument '" + name + "' is defined as "
                + value.getClass().getSimpleName() + ", not " + cls);
        return cls.cast(value);
    }
}
