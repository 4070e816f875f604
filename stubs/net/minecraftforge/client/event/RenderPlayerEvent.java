// Stand-in for Forge's RenderPlayerEvent.
package net.minecraftforge.client.event;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

/**
 * Holds only the player, not Forge's renderer data.
 */
public class RenderPlayerEvent extends Event {
    private final Player player;

    public RenderPlayerEvent(Player player) {
        this.player = player;
    }

    public Player getEntity() { return player; }

    public static class Pre extends RenderPlayerEvent {
        public Pre(Player player) {
            super(player);
        }
    }
}
