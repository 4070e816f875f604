// Stand-in for Minecraft 1.20.1's EntityArgument: a player's name, or @s.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public final class EntityArgument {
    public static ArgumentType<String> m_91466_() { return word -> word; }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        String word = ctx.getArgument(name, String.class);
        if (word.equals("@s")) return ctx.getSource().m_81375_();
        // Only @s and exact, case-sensitive names resolve; other selectors fail here.
        ServerPlayer p = ctx.getSource().m_81377_().players.get(word);
        if (p == null) throw new CommandSyntaxException("No player was found");
        return p;
    }
}
