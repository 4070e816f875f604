// Stand-in for Minecraft 1.20.1's AttributeInstance: a base value and modifiers by UUID.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private final double base;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(double base) {
        this.base = base;
    }

    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }

    public void m_22120_(UUID id) { modifiers.remove(id); }

    public void m_22125_(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null)
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }

    /** (base + additions) × (1 + MULTIPLY_BASE amounts) × each (1 + MULTIPLY_TOTAL). */
    public double value() {
        double added = base, multiplyBase = 1, total = 1;
        for (AttributeModifier m : modifiers.values()) {
            switch (m.operation()) {
                case ADDITION -> added += m.amount();
                case MULTIPLY_BASE -> multiplyBase += m.amount();
                case MULTIPLY_TOTAL -> total *= 1 + m.amount();
            }
        }
        // Not clamped to the attribute's range here, whereas Minecraft keeps max health between 1
        // and 1024.
        return added * multiplyBase * total;
    }
}
