// Stand-in for Minecraft 1.20.1's FoodData: only the exhaustion level.
package net.minecraft.world.food;

public class FoodData {
    private float exhaustion;

    public float m_150380_() { return exhaustion; }

    public void m_150378_(float exhaustion) { this.exhaustion = exhaustion; }
}
