// Stand-in for Minecraft's Zombie (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    private boolean baby;
    public Zombie(EntityType<? extends Zombie> type, Level level) { super(type, level); }
    @Override public void m_6863_(boolean baby) { this.baby = baby; }
    @Override public boolean m_6162_() { return baby; }
}
