// Stand-in for Minecraft's StructurePlaceSettings (see README): plain behaviour for the mod's callers, not the game's code.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.world.level.block.Rotation;

public class StructurePlaceSettings {
    private Rotation rotation = Rotation.NONE;
    public StructurePlaceSettings m_74379_(Rotation r) { rotation = r; return this; }
    public StructurePlaceSettings m_74392_(boolean ignore) { return this; } // templates here hold no entities
    public Rotation m_74404_() { return rotation; }
}
