// Stand-in for Minecraft 1.20.1's Attributes: those the mobs and the built-in tiers use.
package net.minecraft.world.entity.ai.attributes;

import java.util.List;

public final class Attributes {
    public static final Attribute f_22276_ = new Attribute("generic.max_health");
    public static final Attribute ATTACK_DAMAGE = new Attribute("generic.attack_damage");
    public static final List<Attribute> ALL = List.of(f_22276_, ATTACK_DAMAGE);
}
