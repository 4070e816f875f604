// Stand-in for Forge's TickEvent: player ticks and render ticks.
package net.minecraftforge.event;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.LogicalSide;

/**
 * The base event lacks Forge's type and side, and render ticks lack renderTickTime.
 */
public class TickEvent extends Event {
    public final Phase phase;

    public TickEvent(Phase phase) {
        this.phase = phase;
    }

    public enum Phase { START, END }

    public static class PlayerTickEvent extends TickEvent {
        public final LogicalSide side;
        public final Player player;

        public PlayerTickEvent(Phase phase, LogicalSide side, Player player) {
            super(phase);
            this.side = side;
            this.player = player;
        }
    }

    public static class RenderTickEvent extends TickEvent {
        public RenderTickEvent(Phase phase) {
            super(phase);
        }
    }
}
