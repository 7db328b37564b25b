// Stand-in for Forge's ExplosionEvent (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.event.level;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class ExplosionEvent extends Event {
    private final Level level;
    private final Explosion explosion;
    public ExplosionEvent(Level level, Explosion explosion) { this.level = level; this.explosion = explosion; }
    public Level getLevel() { return level; }
    public Explosion getExplosion() { return explosion; }

    /** Before anything happens; cancelling stops the explosion. */
    @Cancelable
    public static class Start extends ExplosionEvent { public Start(Level level, Explosion e) { super(level, e); } }

    /** The affected blocks are known; handlers may remove entries from the list. */
    public static class Detonate extends ExplosionEvent {
        /**
         * Forge's Detonate also lists affected entities.
         */
        public Detonate(Level level, Explosion e) { super(level, e); }
        public List<BlockPos> getAffectedBlocks() { return getExplosion().m_46081_(); }
    }
}
