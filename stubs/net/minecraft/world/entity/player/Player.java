// Stand-in for Minecraft 1.20.1's Player: profile, food and inventory.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    private final GameProfile profile;
    private final FoodData food = new FoodData();
    private final Inventory inventory = new Inventory();

    public Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.profile = profile;
        this.uuid = profile.getId();
    }

    public GameProfile m_36316_() { return profile; }

    public FoodData m_36324_() { return food; }

    public Inventory m_150109_() { return inventory; }

    /**
     * Only appends to the level's drop list; Minecraft spawns an item entity and skips empty
     * stacks.
     */
    public void m_36176_(ItemStack stack, boolean randomly) {
        m_9236_().drops.add(stack);
    }
}
