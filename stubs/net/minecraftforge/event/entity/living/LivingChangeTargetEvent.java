// Stand-in for Forge's LivingChangeTargetEvent: the target a mob is about to take.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class LivingChangeTargetEvent extends Event {
    private LivingEntity newTarget;

    public LivingChangeTargetEvent(LivingEntity newTarget) {
        this.newTarget = newTarget;
    }

    public LivingEntity getNewTarget() { return newTarget; }

    public void setNewTarget(LivingEntity newTarget) { this.newTarget = newTarget; }
}
