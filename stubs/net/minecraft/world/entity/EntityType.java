// Stand-in for Minecraft 1.20.1's EntityType: the armor stand, players and the mobs the Host spawns.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    /**
     * A plain list filled in declaration order; Minecraft registers types in a registry instead.
     */
    public static final List<EntityType<?>> ALL = new ArrayList<>();
    public static final EntityType<ArmorStand> f_20529_ = new EntityType<>("armor_stand", ArmorStand::new, 1.7775,
            Map.of(Attributes.f_22276_, 20.0));
    public static final EntityType<Player> PLAYER = new EntityType<>("player", null, 1.62,
            Map.of(Attributes.f_22276_, 20.0, Attributes.ATTACK_DAMAGE, 1.0));
    public static final EntityType<Zombie> ZOMBIE = new EntityType<>("zombie", Zombie::new, 1.74,
            Map.of(Attributes.f_22276_, 20.0, Attributes.ATTACK_DAMAGE, 3.0));
    /**
     * Creates a plain Mob here, not Minecraft's Cow class, so no cow behaviour exists.
     */
    public static final EntityType<Mob> COW = new EntityType<>("cow", Mob::new, 1.3, Map.of(Attributes.f_22276_, 10.0));

    public final ResourceLocation id;
    private final BiFunction<EntityType<T>, Level, T> factory;
    final double eyeHeight;
    final Map<Attribute, Double> attributes;

    private EntityType(String id, BiFunction<EntityType<T>, Level, T> factory, double eyeHeight,
            Map<Attribute, Double> attributes) {
        this.id = new ResourceLocation(id);
        this.factory = factory;
        this.eyeHeight = eyeHeight;
        this.attributes = attributes;
        ALL.add(this);
    }

    public T create(Level level) { return factory == null ? null : factory.apply(this, level); }
}
