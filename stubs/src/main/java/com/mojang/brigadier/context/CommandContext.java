// Stand-in for Brigadier's CommandContext (see README): plain behaviour for the mod's callers, not the library's code.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The source running a line, the argument values parsed from it and the nodes it passed through. */
public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, Object> arguments = new LinkedHashMap<>();
    private final List<CommandNode<S>> nodes = new ArrayList<>();

    public CommandContext(S source, String input) {
        this.source = source;
        this.input = input;
    }

    public S getSource() { return source; }
    /**
     * Brigadier lists ParsedCommandNode entries here, not bare nodes.
     */
    public List<CommandNode<S>> getNodes() { return nodes; }
    /** The command of the last node passed, null when the line stops on a node without one. */
    public Command<S> getCommand() { return nodes.isEmpty() ? null : nodes.get(nodes.size() - 1).getCommand(); }

    public <V> V getArgument(String name, Class<V> type) {
        Object v = arguments.get(name);
        if (v == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        if (!type.isInstance(v)) throw new IllegalArgumentException("Argument '" + name + "' is " + v.getClass().getSimpleName() + ", not " + type.getSimpleName());
        return type.cast(v);
    }

    /**
     * Mutates this context; Brigadier's CommandContext is immutable.
     */
    public CommandContext<S> withArgument(String name, Object value) { arguments.put(name, value); return this; }
    public CommandContext<S> withNode(CommandNode<S> node) { nodes.add(node); return this; }

    public CommandContext<S> copy() {
        CommandContext<S> c = new CommandContext<>(source, input);
        c.arguments.putAll(arguments);
        c.nodes.addAll(nodes);
        return c;
    }
}
