// Stand-in for the host (brigadier): command tree registry and executor, written from the mod's callers.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    static final String UNKNOWN_COMMAND = "Unknown or incomplete command, see below for error";
    static final String UNKNOWN_ARGUMENT = "Incorrect argument for command";

    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    /**
     * When a literal of that name is already registered, this returns the existing merged node,
     * whereas brigadier returns the freshly built node it merged in.
     */
    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        for (CommandNode<S> child : root.children) if (child.isLiteral() && child.name.equals(node.name)) return child;
        return node;
    }

    /** Host: parses and runs a command line (a leading '/' is ignored); returns the command's result. */
    public int execute(String commandLine, S source) throws CommandSyntaxException {
        String line = commandLine.startsWith("/") ? commandLine.substring(1) : commandLine;
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        Command<S> command = null;
        boolean parsedAny = false;
        int cursor = 0;
        while (true) {
            int space = line.indexOf(' ', cursor);
            String token = line.substring(cursor, space < 0 ? line.length() : space);
            CommandNode<S> next = null;
            CommandSyntaxException error = null;
            int errors = 0;
            for (CommandNode<S> child : node.relevant(token)) {
                if (!child.canUse(source)) continue;   // a node the source may not use is unknown to it
                if (!child.isLiteral()) {
                    try { arguments.put(child.name, child.type.parse(token)); }
                    catch (CommandSyntaxException e) { errors++; error = e; continue; }
                }
                next = child;
                break;
            }
            if (next == null) {
                if (errors == 1) throw error;
                throw new CommandSyntaxException(parsedAny ? UNKNOWN_ARGUMENT : UNKNOWN_COMMAND);
            }
            node = next;
            command = next.command;
            parsedAny = true;
            cursor += token.length();
            if (line.length() - cursor >= 2) { cursor++; continue; }   // a separator and at least one more char
            if (cursor < line.length()) throw new CommandSyntaxException(UNKNOWN_ARGUMENT);   // a lone trailing space
            break;
        }
        if (command == null) throw new CommandSyntaxException(UNKNOWN_COMMAND);
        return command.run(new CommandContext<>(source, arguments));
    }
}
