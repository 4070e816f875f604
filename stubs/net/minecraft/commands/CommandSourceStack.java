// Stand-in for Minecraft 1.20.1's CommandSourceStack: who runs a command, at which permission level.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public record CommandSourceStack(Entity entity, MinecraftServer server, int permission, boolean silent) {
    public boolean m_6761_(int level) { return permission >= level; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    public MinecraftServer m_81377_() { return server; }

    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        // The broadcast flag is ignored, so no operators are told.
        tell(message.get());
    }

    /** Tells the source, unless its output is suppressed. */
    public void tell(Component message) {
        if (!silent) server.messages.add(message.getString());
    }

    public CommandSourceStack m_81325_(int level) { return new CommandSourceStack(entity, server, level, silent); }

    public CommandSourceStack m_81324_() { return new CommandSourceStack(entity, server, permission, true); }
}
