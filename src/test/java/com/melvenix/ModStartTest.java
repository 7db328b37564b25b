/*
 * Starts the mod in host worlds of its own, apart from the other test classes. It checks that the
 * registries fill and that typed commands reach their handlers. It also checks that guild and
 * DarkCoin data written in one run are read back after the same world folder is started again.
 */
package com.melvenix;

import static org.junit.jupiter.api.Assertions.*;

import com.melvenix.guild.GuildPlayerData;
import com.melvenix.quest.QuestRegistry;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/** The mod started as the host example starts it: loaded, players logged in, lines typed. */
class ModStartTest {
    @TempDir static Path dir;

    static String last(List<String> messages) { return messages.get(messages.size() - 1); }

    @Test
    void theModLoadsAndATypedCommandReachesItsHandler() {
        // Each test starts and stops its own host in a separate subfolder of the temporary
        // directory.
        Host host = Host.start(dir.resolve("load"), "Alex");
        try {
            assertTrue(ForgeRegistries.BLOCKS.containsKey(new ResourceLocation("melvenix", "quest_board")));
            assertFalse(QuestRegistry.all().isEmpty());
            host.type("Alex", "/melvenix status");
            assertTrue(last(host.local().messages).contains("Rango F"), host.local().messages::toString);
            // An unknown subcommand ends in the parser's error marker instead of a handler reply.
            host.type("Alex", "/melvenix nothing");
            assertTrue(last(host.local().messages).contains("<--[HERE]"));
        } finally { host.stop(); }
    }

    @Test
    void savedDataSurvivesARestart() {
        Path world = dir.resolve("restart");
        Host host = Host.start(world, "Alex", "Steve");
        // A guild holding Alex and Steve, plus 50 DarkCoins for Steve, is written before the host
        // stops; the second start reuses the same world folder.
        host.type("Alex", "/gremio crear Lobos");
        host.type("Alex", "/gremio invitar Steve");
        host.type("Steve", "/gremio aceptar");
        host.type("Alex", "/melvenix admin darkcoins give Steve 50");
        host.tick(20);
        host.stop();

        host = Host.start(world, "Alex", "Steve");
        try {
            host.type("Alex", "/gremio estado");
            // Two of ten members shows that the membership was saved.
            assertTrue(last(host.local().messages).contains("Lobos (2/10)"), host.local().messages::toString);
            assertEquals(50, GuildPlayerData.darkCoins(host.player("Steve")));
        } finally { host.stop(); }
    }
}
