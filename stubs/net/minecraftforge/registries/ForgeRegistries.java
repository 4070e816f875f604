// Stand-in for Forge's ForgeRegistries: items, entity types and attributes by id.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class ForgeRegistries {
    public static final Registry<Item> ITEMS = new Registry<>(Items.ALL, i -> i.id, Items.f_41852_);
    public static final Registry<EntityType<?>> ENTITY_TYPES = new Registry<>(EntityType.ALL, t -> t.id, null);
    public static final Registry<Attribute> ATTRIBUTES = new Registry<>(Attributes.ALL, a -> a.id, null);

    public static final class Registry<T> {
        private final Map<ResourceLocation, T> byId = new HashMap<>();
        private final Function<T, ResourceLocation> key;
        private final T fallback;

        Registry(List<T> all, Function<T, ResourceLocation> key, T fallback) {
            all.forEach(t -> byId.put(key.apply(t), t));
            this.key = key;
            this.fallback = fallback;
        }

        public T getValue(ResourceLocation id) { return byId.getOrDefault(id, fallback); }

        /**
         * Reads the id off the value itself, so it never gives null, whereas Forge's gives null
         * for an unregistered value.
         */
        public ResourceLocation getKey(T value) { return key.apply(value); }
    }
}
