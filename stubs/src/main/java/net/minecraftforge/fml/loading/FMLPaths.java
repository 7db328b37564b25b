// Stand-in for Forge's FMLPaths (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

/** The run's folders: the game folder (run/ unless the host sets another) and its config/ folder. */
public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    private static Path gameDir = Path.of("run");

    public static void setGameDir(Path dir) { gameDir = dir; }

    public Path get() {
        Path game = gameDir.toAbsolutePath().normalize();
        return this == GAMEDIR ? game : game.resolve("config");
    }
}
