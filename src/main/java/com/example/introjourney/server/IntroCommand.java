/*
 * Registers an operator command tree with two subcommands. replay clears a player's completion
 * flag and restarts the intro through IntroServerEvents.begin. resetworld clears the stored world
 * tier and reports back to the source.
 */
package com.example.introjourney.server;

import com.example.introjourney.PlayerIntroData;
import com.example.introjourney.WorldDifficultyData;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** `/introjourney replay` re-runs the intro flow for a player; `/introjourney resetworld` clears the world tier. Admin only. */
public final class IntroCommand {

    /** Wire admin commands into the dispatcher. */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requires check sits on the root literal, so it gates both subcommands.
        dispatcher.register(Commands.m_82127_("introjourney")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("replay")
                        .executes(ctx -> replay(ctx.getSource(), ctx.getSource().m_81375_()))
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .executes(ctx -> replay(ctx.getSource(), EntityArgument.m_91474_(ctx, "target"))))
                )
                .then(Commands.m_82127_("resetworld")
                        .executes(ctx -> {
                            // Only the stored tier is cleared, and the feedback message tells the
                            // admin that gamerules applied earlier stay as they are.
                            WorldDifficultyData.clear(ctx.getSource().m_81377_());
                            ctx.getSource().m_288197_(() -> Component.m_237113_(
                                    "Intro Journey: world tier cleared (gamerules it applied are unchanged)."), true);
                            return 1;
                        }))
        );
    }

    private static int replay(CommandSourceStack src, ServerPlayer target) {
        // Clearing completion matters even though force skips the completion check. If the player
        // logs out before submitting, the next login runs the intro again.
        PlayerIntroData.clear(target);
        IntroServerEvents.begin(target, true);
        src.m_288197_(() -> Component.m_237113_("Replaying intro for " + target.m_36316_().getName()), true);
        return 1;
    }

    private IntroCommand() {
    }
}
