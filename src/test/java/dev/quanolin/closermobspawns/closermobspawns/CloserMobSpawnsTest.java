/*
 * Runs the plug-in end to end on the console Server. start writes an optional config.yml into a
 * fresh folder, loads the plug-in from plugin.yml and puts the only player, Steve, at world 0 64
 * 0, so every distance below is measured from that point. run types one console line and returns
 * only what it printed, and spawn outcomes are read from its allowed or cancelled.
 */
package dev.quanolin.closermobspawns.closermobspawns;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job through the stand-in server, which loads the plug-in from plugin.yml */
class CloserMobSpawnsTest {
    /**
     * At chance 100, cancels spawns more than 24 from the closest player.
     */
    private static final String FAR = "- if distance > 24 then cancel-spawn-chance = 100";

    /**
     * Each test gets a new empty folder, so no config.yml or debug log carries over from another
     * test.
     */
    @TempDir
    File folder;
    /**
     * The console and every Player print to this one stream, so a player's messages come back from
     * run with a [name] prefix.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    private File config() {
        return new File(folder, "plugins/CloserMobSpawns/config.yml");
    }

    /**
     * Replaces the whole file. mkdirs is needed when this runs before start, because the plug-in's
     * data folder does not exist yet.
     */
    private void writeConfig(String... lines) throws IOException {
        config().getParentFile().mkdirs();
        Files.write(config().toPath(), List.of(lines));
    }

    /**
     * Without lines no file is written, and the plug-in saves its bundled default. With lines, the
     * file is written before the plug-in is loaded.
     */
    private void start(String... configLines) throws Exception {
        if (configLines.length > 0) {
            writeConfig(configLines);
        }
        server = new Server(folder, new PrintStream(output, true, UTF_8));
        server.loadPlugin();
        run("player Steve world 0 64 0");
    }

    private String run(String line) {
        output.reset();
        server.dispatch(line);
        return output.toString(UTF_8).strip();
    }

    @Test
    void startWritesTheDefaultConfigAndPutsItInForce() throws Exception {
        start();
        assertArrayEquals(getClass().getResourceAsStream("/config.yml").readAllBytes(), Files.readAllBytes(config().toPath()));
        assertEquals("[if distance > 24.0 then cancel-spawn-chance = 50.0, if distance > 48.0 then cancel-spawn-chance = 100.0]", Config.getSpawnRuleList().toString());
        assertInstanceOf(CMSCommand.class, CloserMobSpawns.getInstance().getCommand("cms").getExecutor());
    }

    @Test
    void spawnRulesCancelByTheDistanceToTheClosestPlayer() throws Exception {
        start("rules:", FAR, "- if horizontal-distance > 10 and vertical-distance > 5 then cancel-spawn-chance = 100");
        run("block world 0 63 100 STONE");
        assertEquals("ZOMBIE world 0 64 100: cancelled", run("spawn ZOMBIE world 0 64 100"));
        assertEquals("ZOMBIE world 0 64 5: allowed", run("spawn ZOMBIE world 0 64 5"));
        // Distance 15 is not over 24, and vertical 0 is not over 5, so neither rule matches.
        assertEquals("ZOMBIE world 15 64 0: allowed", run("spawn ZOMBIE world 15 64 0"));
        // Distance sqrt(15² + 8²) = 17 is under 24, but horizontal 15 > 10 and vertical 8 > 5
        // match the second rule.
        assertEquals("ZOMBIE world 15 72 0: cancelled", run("spawn ZOMBIE world 15 72 0"));
        // This spot is also about 100 away, yet the spawn is allowed. Unlike the cancelled spawn
        // at y 64, the stone here is the spawn block itself with air beneath, so the blocks there
        // play a part.
        assertEquals("ZOMBIE world 0 63 100: allowed", run("spawn ZOMBIE world 0 63 100"));
        // Steve is in world, and nether holds neither a player nor the stone block.
        assertEquals("ZOMBIE nether 0 64 100: allowed", run("spawn ZOMBIE nether 0 64 100"));

        writeConfig("cancel-only-monster-spawns: true", "rules:", FAR);
        run("cms reload");
        // PIG, whose entity class is Animals, now passes a rule that still cancels ZOMBIE at the
        // same spot.
        assertEquals("PIG world 0 64 100: allowed", run("spawn PIG world 0 64 100"));
        assertEquals("ZOMBIE world 0 64 100: cancelled", run("spawn ZOMBIE world 0 64 100"));
    }

    @Test
    void withoutPreCreatureSpawnEventTheCreatureSpawnEventIsCancelled() throws Exception {
        start("rules:", FAR);
        // The console spawn line fires only PreCreatureSpawnEvent. So with that event turned off
        // and the listeners registered again, the CreatureSpawnEvent is built and called by hand.
        SpawnHandler.setPreSpawnEventAvailable(false);
        CloserMobSpawns.getInstance().registerListeners();
        CreatureSpawnEvent event = new CreatureSpawnEvent(new Location(server.getWorld("world"), 0, 64, 100), EntityType.ZOMBIE);
        server.getPluginManager().callEvent(event);
        assertTrue(event.isCancelled());
    }

    @Test
    void configGetsTheMissingOptionAndRefusesMalformedRules() throws Exception {
        start("rules:", FAR);
        assertEquals(List.of("cancel-only-monster-spawns: false", "rules:", FAR), Files.readAllLines(config().toPath()));

        writeConfig("rules:", "- if height > 3 then cancel-spawn-chance = 100", FAR);
        // height is no distance type, so init refuses the file, and the rule list then holds one
        // rule, not the file's two.
        assertThrows(InvalidConfigurationException.class, Config::init);
        assertEquals(1, Config.getSpawnRuleList().size());
    }

    @Test
    void reloadPutsTheEditedRulesInForce() throws Exception {
        start("rules:", FAR);
        writeConfig("rules:", "- if distance > 50 then cancel-spawn-chance = 100");
        assertTrue(run("cms reload").endsWith("Reloaded config"));
        assertEquals("ZOMBIE world 0 64 30: allowed", run("spawn ZOMBIE world 0 64 30"));
        assertEquals("[Steve] You don't have permission to perform this command.", run("as Steve cms reload"));

        // One file is not valid YAML, and the other has a rule without its value.
        for (String[] invalid : List.of(new String[] {"rules: [unclosed"}, new String[] {"rules:", "- if distance > 24 then cancel-spawn-chance"})) {
            writeConfig(invalid);
            assertTrue(run("cms reload").contains("The config.yml or part of it are invalid."));
        }
    }

    @Test
    void debugLogsSpawnAttemptsUntilStopped() throws Exception {
        start("rules:", FAR, "- if distance > 24 then cancel-spawn-chance = 0");
        assertTrue(run("cms debug").contains("Logging the next 10.000 mob spawn attempts into"));
        run("spawn ZOMBIE world 0 64 100");
        run("spawn ZOMBIE world 0 64 10");
        assertTrue(run("cms debug").endsWith("Stopped debugging"));
        run("spawn ZOMBIE world 0 64 20");
        assertEquals("[Steve] You don't have permission to perform this command.", run("as Steve cms debug"));

        File[] logs = config().getParentFile().listFiles((dir, name) -> name.startsWith("debug") && name.endsWith(".log"));
        String log = Files.readString(logs[0].toPath());
        String closest = "Closest player: Steve, distance: 100.00, vertical-distance = 0.00, horizontal-distance = 100.00";
        assertTrue(log.contains("Spawn of ZOMBIE at world(0,64,100): cancelled by rule 'if distance > 24.0 then cancel-spawn-chance = 100.0'. " + closest), log);
        // This text also names distance 100.00, so it comes from the same spawn at 0 64 100: the
        // 0% rule is logged as allowed by chance.
        assertTrue(log.contains("allowed by chance. " + closest), log);
        assertTrue(log.contains("Spawn of ZOMBIE at world(0,64,10): allowed for not matching 'distance > 24.0'. Closest player: Steve, distance: 10.00"), log);
        assertFalse(log.contains("(0,64,20)"), log);
    }

    @Test
    void aboutHelpAndMisuseGiveTheirMessages() throws Exception {
        start();
        assertTrue(run("cms about").endsWith("CloserMobSpawns v1.3 by pluginauthor"));
        assertTrue(run("cms help").endsWith("The debug command logs what your rules are doing."));
        assertTrue(run("cms").endsWith(" Usage: /cms debug|reload|about|help"));
        assertTrue(run("cms stop").endsWith("Unknown subcommand. Usage: /cms debug|reload|about|help"));
        assertTrue(run("cms about help").endsWith("Invalid subcommand syntax. Usage: /cms debug|reload|about|help"));
        // Steve may run about by default, as the tab test shows. An explicit false takes that
        // away.
        run("perm Steve cms.about false");
        assertEquals("[Steve] You don't have permission to perform this command.", run("as Steve cms about"));
    }

    @Test
    void tabCompletionOffersWhatTheSenderMayRun() throws Exception {
        start();
        assertEquals("reload debug about", run("tab cms"));
        assertEquals("about", run("as Steve tab cms"));
    }
}
