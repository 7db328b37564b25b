// Stand-in for Brigadier's ArgumentBuilder (see README): plain behaviour for the mod's callers, not the library's code.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<CommandNode<S>> children = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = s -> true;

    protected abstract T getThis();

    public abstract CommandNode<S> build();

    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child.build());
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    /** Only sources passing the test see (and can run) this node and everything below it. */
    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public Command<S> getCommand() { return command; }
    public Predicate<S> getRequirement() { return requirement; }

    protected <N extends CommandNode<S>> N withChildren(N node) {
        for (CommandNode<S> c : children) node.addChild(c);
        return node;
    }
}
