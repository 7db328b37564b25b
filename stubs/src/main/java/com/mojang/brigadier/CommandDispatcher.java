// Stand-in for Brigadier's CommandDispatcher (see README): plain behaviour for the mod's callers, not the library's code.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The command tree: parses a typed line (without its leading slash) against the nodes the source may use and runs the
 * command of the node it ends on. Bad or incomplete lines give a CommandSyntaxException with a readable message.
 */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    /** Adds a top-level literal. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException { return execute(parse(input, source)); }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        CommandContext<S> context = parse.getContext();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) throw parse.getExceptions().values().iterator().next();
            throw reader.error(context.getNodes().isEmpty() ? "Unknown command" : "Incorrect argument for command");
        }
        if (context.getCommand() == null) throw reader.error("Unknown or incomplete command");
        // Only the command of the last parsed node is run; unlike Brigadier, this stub follows no
        // redirects or forks and calls no result consumer.
        return context.getCommand().run(context);
    }

    public ParseResults<S> parse(String input, S source) {
        return parseNodes(root, new StringReader(input), new CommandContext<>(source, input));
    }

    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, CommandContext<S> context) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        List<ParseResults<S>> found = new ArrayList<>();
        for (CommandNode<S> child : node.getRelevantNodes(original)) {
            if (!child.canUse(context.getSource())) continue;
            CommandContext<S> ctx = context.copy();
            StringReader reader = new StringReader(original);
            try {
                child.parse(reader, ctx);
                if (reader.canRead() && reader.peek() != ' ') throw reader.error("Expected whitespace to end one argument, but found trailing data");
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            ctx.withNode(child);
            if (reader.canRead(2)) {
                reader.skip();
                found.add(parseNodes(child, reader, ctx));
            } else found.add(new ParseResults<>(ctx, reader, Map.of()));
        }
        if (found.isEmpty()) return new ParseResults<>(context, original, errors);
        found.sort(Comparator.comparing((ParseResults<S> p) -> p.getReader().canRead()).thenComparing(p -> !p.getExceptions().isEmpty()));
        return found.get(0);
    }
}
