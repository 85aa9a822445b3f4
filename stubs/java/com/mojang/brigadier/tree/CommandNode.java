// Stand-in for the host (brigadier): one node of the command tree (root, literal or argument), written from the mod's callers.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class CommandNode<S> {
    public final String name;              // literal text or argument name ("" for the root)
    public final ArgumentType<?> type;     // null for literals and the root
    public Predicate<S> requirement;
    public Command<S> command;
    public final List<CommandNode<S>> children = new ArrayList<>();

    public CommandNode(String name, ArgumentType<?> type, Predicate<S> requirement, Command<S> command) {
        this.name = name; this.type = type; this.requirement = requirement; this.command = command;
    }

    public boolean isLiteral() { return type == null; }

    public boolean canUse(S source) { return requirement.test(source); }

    /** Adds a child; a child of the same name and kind is merged into the existing one, like brigadier. */
    public void addChild(CommandNode<S> node) {
        for (CommandNode<S> child : children) {
            if (child.name.equals(node.name) && child.isLiteral() == node.isLiteral()) {
                if (node.command != null) child.command = node.command;
                for (CommandNode<S> grandchild : node.children) child.addChild(grandchild);
                return;
            }
        }
        children.add(node);
    }

    /** The children that can match this token: the literal of that name if there is one, else the arguments. */
    public List<CommandNode<S>> relevant(String token) {
        for (CommandNode<S> child : children) if (child.isLiteral() && child.name.equals(token)) return List.of(child);
        List<CommandNode<S>> arguments = new ArrayList<>();
        for (CommandNode<S> child : children) if (!child.isLiteral()) arguments.add(child);
        return arguments;
    }
}
