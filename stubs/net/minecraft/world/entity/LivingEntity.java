// Stand-in for Minecraft 1.20.1's LivingEntity: attributes, health and equipment.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    public float f_20883_, f_20884_, f_20886_;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        // Base values come from the type table here rather than from Minecraft's default attribute
        // registry.
        type.attributes.forEach((a, base) -> attributes.put(a, new AttributeInstance(base)));
        health = m_21233_();
    }

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }

    public void m_21153_(float health) { this.health = Mth.m_14036_(health, 0f, m_21233_()); }

    public float health() { return health; }

    public float m_21233_() {
        AttributeInstance max = attributes.get(Attributes.f_22276_);
        return max == null ? 0f : (float) max.value();
    }

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
}
