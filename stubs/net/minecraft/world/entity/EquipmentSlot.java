// Stand-in for Minecraft 1.20.1's EquipmentSlot.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD;

    public static EquipmentSlot m_20747_(String name) {
        for (EquipmentSlot s : values()) if (s.m_20751_().equals(name)) return s;
        throw new IllegalArgumentException("Invalid slot '" + name + "'");
    }

    public String m_20751_() { return name().toLowerCase(); }
}
