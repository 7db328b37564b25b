// Stand-in for Brigadier's CommandNode (see README): plain behaviour for the mod's callers, not the library's code.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** A node of the command tree: its children, the command run when a line ends here, and who may use it. */
public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Predicate<S> requirement;
    private final Command<S> command;

    protected CommandNode(Command<S> command, Predicate<S> requirement) {
        this.command = command;
        this.requirement = requirement;
    }

    public abstract String getName();

    /** Reads this node's part of the line at the reader's cursor, recording an argument value in the context. */
    public abstract void parse(StringReader reader, CommandContext<S> context) throws CommandSyntaxException;

    public Command<S> getCommand() { return command; }
    /** Nodes whose requirement the source fails are invisible to it. */
    public boolean canUse(S source) { return requirement.test(source); }

    /** Adds a child (the mod registers each name once, so nothing here merges two nodes of one name). */
    public void addChild(CommandNode<S> node) { children.put(node.getName(), node); }

    /** The literal child named by the next word if there is one, else the argument children. */
    public Collection<CommandNode<S>> getRelevantNodes(StringReader input) {
        String rest = input.getRemaining();
        int space = rest.indexOf(' ');
        if (children.get(space < 0 ? rest : rest.substring(0, space)) instanceof LiteralCommandNode<S> literal) return List.of(literal);
        return children.values().stream().filter(c -> c instanceof ArgumentCommandNode).toList();
    }
}
