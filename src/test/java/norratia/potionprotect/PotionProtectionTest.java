/*
 * End-to-end tests of the PotionProtect plug-in. Each test scripts one or more console sessions,
 * then checks several results: the lines sent to players and the console, inventory dumps, block
 * types and the files left in plugins/PotionProtect. Before each test the saved files are deleted.
 * Within a test, a later session reads what an earlier one saved at stop, and config writes
 * config.yml between sessions to change settings. run captures what one session prints, and told
 * counts the lines sent to one name that contain a text.
 */
package norratia.potionprotect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Console;
import org.junit.Before;
import org.junit.Test;

// Each test runs console sessions of the stand-in server (shared/HOST.md) in target/work
public class PotionProtectionTest {

	/**
	 * Alice joins at 100 64 100, is made op, gets potions and throws one at her own feet, so every
	 * test built on this script starts with one zone of hers centred there.
	 */
	private static final String ALICE_ZONE = "join alice 100 64 100\nop alice\nalice /pot1\nalice throw 100 64 100";

	/**
	 * The files are deleted but the folder is kept; listFiles gives null when the folder is
	 * missing, and the loop then does nothing. This also deletes config.yml, so a test runs with
	 * the jar's defaults unless it calls config.
	 */
	@Before
	public void removeSavedData() {
		File[] files = new File("plugins/PotionProtect").listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			files[i].delete();
	}

	/**
	 * The folder may not exist yet before the first session of a test, so it is created first;
	 * writeString replaces any earlier config.yml.
	 */
	private static void config(String yaml) throws Exception {
		new File("plugins/PotionProtect").mkdirs();
		Files.writeString(new File("plugins/PotionProtect/config.yml").toPath(), yaml);
	}

	// What one console session prints, from start to stop
	private static String run(boolean worldGuard, String... lines) throws Exception {
		// Everything the session prints is captured as UTF-8, so the § colour codes come back
		// intact for told to match.
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		try {
			// The appended stop ends the session, so the server disables the plug-in and it saves
			// its files before run returns.
			Console.run(worldGuard, new BufferedReader(new StringReader(String.join("\n", lines) + "\nstop")));
		} finally {
			// Restored in finally, so a failing session does not leave later tests printing into
			// this buffer.
			System.setOut(console);
		}
		return printed.toString(StandardCharsets.UTF_8);
	}

	private static String run(String... lines) throws Exception {
		return run(false, lines);
	}

	// How many lines told the player (or console) a text
	private static int told(String out, String who, String text) {
		// MULTILINE lets ^ match at each line start, and .* stays on one line, so each matching
		// line counts once; for example "[alice] Zone owner: §falice" counts for told(out,
		// "alice", "Zone owner: §falice").
		Matcher lines = Pattern.compile("^\\[" + who + "\\] .*" + Pattern.quote(text), Pattern.MULTILINE).matcher(out);
		return (int) lines.results().count();
	}

	@Test
	public void startWritesDataAndConfigAndStopKeepsZones() throws Exception {
		run(ALICE_ZONE);
		for (String file : new String[] { "config.yml", "zones.bin", "friends.bin" })
			assertTrue(file, new File("plugins/PotionProtect", file).exists());
		// With fences off, the zone thrown at 200 64 200 leaves 193 64 195 as AIR; that is the
		// same offset of -7 and -5 where the fenced-zone test finds a FENCE at 93 64 95.
		config("use fences: false\n");
		String out = run("join alice 100 64 100", "alice /prot info", "alice throw 200 64 200", "block 193 64 195");
		assertEquals(out, 1, told(out, "alice", "Zone owner: §falice"));
		assertTrue(out, out.endsWith("AIR\n"));
		// Without owners.bin, the third session finds Alice outside any zone at her own spot,
		// while Bob can still make a new zone with no friends.
		new File("plugins/PotionProtect/owners.bin").delete();
		out = run("join alice 100 64 100", "alice /prot info", "join bob 0 64 0", "op bob", "bob /pot1", "bob throw 0 64 0", "bob /prot info");
		assertEquals(out, 1, told(out, "alice", "need to stand in a protected zone"));
		assertEquals(out, 1, told(out, "bob", "Friends: §fNone"));
	}

	@Test
	public void potCommandsNeedOpOrPermissionAndAPlayer() throws Exception {
		// Bob's /pot1 is refused because he is not an op, but the spawnpotions permission lets his
		// /pot2 through. Each inv line prints slot, material, amount and durability, and the
		// console's /pot1 is refused because it is not a player.
		String out = run("join alice 0 64 0", "op alice", "alice /pot3", "alice inv", "join bob 0 64 0", "bob /pot1",
				"perm bob potionprotect.spawnpotions", "bob /pot2", "bob inv", "/pot1");
		assertTrue(out, out.contains("0 POTION 64 16427\n") && out.contains("0 POTION 64 16398\n"));
		assertEquals(out, 1, told(out, "bob", "need to be an op"));
		assertTrue(out, told(out, "console", "Only a player") > 0);
	}

	@Test
	public void throwNeedsPotPermissionAndRoomForAnotherZone() throws Exception {
		// The first throw lacks the pot1 permission and the throw at 40 64 40 would be a second
		// zone, so both are refused. Only one potion is ever used, 64 down to 63, and the stack
		// never moves out of slot 0.
		String out = run("join bob 0 64 0", "perm bob potionprotect.spawnpotions", "bob /pot1", "bob throw 0 64 0", "bob inv",
				"bob /prot list", "perm bob potionprotect.pot1", "bob throw 0 64 0", "bob throw 40 64 40", "bob inv", "bob /prot list");
		assertEquals(out, 1, told(out, "bob", "no permission to use a potion of this size"));
		assertEquals(out, 1, told(out, "bob", "don't have a protected zone"));
		assertEquals(out, 1, told(out, "bob", "only allowed §f1§c protections"));
		assertEquals(out, 1, told(out, "bob", "You currently have §f1§a"));
		assertFalse(out, out.contains("1 POTION"));
		assertTrue(out, out.contains("0 POTION 63 16390\n"));
	}

	@Test
	public void zoneIsFencedWithAGapAndMayNotOverlap() throws Exception {
		// At 93 64 95 the fence stands, and at 100 64 93 it has a gap. The throw at 110 64 100,
		// ten blocks from Alice's centre, is refused, so she still has one zone.
		String out = run(ALICE_ZONE, "block 93 64 95", "block 100 64 93", "alice throw 110 64 100", "alice /prot list");
		assertEquals(out, 1, told(out, "alice", "Created a protected zone."));
		assertTrue(out, out.contains("FENCE\nAIR\n"));
		assertEquals(out, 1, told(out, "alice", "Too close to another"));
		assertEquals(out, 1, told(out, "alice", "You currently have §f1§a"));
	}

	@Test
	public void onlyOwnerAndFriendsMayTouchAZone() throws Exception {
		// The two clicks on 92 64 100 differ only by face: EAST points to x 93 and WEST to x 91.
		// Bob is refused three times in his five actions, while Carol, a friend, is never refused.
		String out = run(ALICE_ZONE, "alice /prot add carol", "join bob 90 64 100", "join carol 95 64 95", "bob click 95 63 95",
				"bob click 92 64 100 EAST", "bob click 92 64 100 WEST", "carol click 95 63 95", "bob move 100 64 100", "bob throw 0 64 0");
		assertEquals(out, 3, told(out, "bob", "no rights in this zone"));
		assertEquals(out, 0, told(out, "carol", "no rights"));
	}

	@Test
	public void ownerAddsAndRemovesFriends() throws Exception {
		// Bob may touch the zone only while he is a friend. As a friend he still may not change
		// the friend list. Once outside the zone he cannot use /prot add at all. Alice's /prot add
		// with no name gets both the error and the usage line.
		String out = run(ALICE_ZONE, "join bob 100 64 100", "alice /prot add bob", "bob click 95 63 95", "alice /prot del bob",
				"bob click 95 63 95", "bob /prot add carol", "bob /prot del carol", "bob move 0 64 0", "bob /prot add carol", "alice /prot add");
		assertEquals(out, 1, told(out, "alice", "You added §fbob§a as a friend"));
		assertEquals(out, 1, told(out, "bob", "alice§a added you"));
		assertEquals(out, 1, told(out, "alice", "You removed §fbob§a from the friend list"));
		assertEquals(out, 1, told(out, "bob", "alice§c removed you"));
		assertEquals(out, 1, told(out, "bob", "no rights in this zone"));
		assertEquals(out, 1, told(out, "bob", "need to own this zone to do that"));
		assertEquals(out, 1, told(out, "bob", "need to own this zone to change its friends"));
		assertEquals(out, 1, told(out, "bob", "need to stand in a protected zone"));
		assertEquals(out, 1, told(out, "alice", "Too few arguments."));
		assertEquals(out, 1, told(out, "alice", "/prot add|del NAME"));
	}

	@Test
	public void opRemovesAZoneByIdAndItsFences() throws Exception {
		// Bob is refused first as a non-owner, then for standing outside any zone. Alice removes
		// her zones by number from outside: abc matches no zone, 1 is the zone at 200 and 0 the
		// one at 100. Bob's zone at 300 does not count in her numbering, and removing a zone also
		// takes its fence away.
		String out = run(ALICE_ZONE, "join bob 100 64 100", "bob /prot remove", "bob move 0 64 0", "bob /prot remove",
				"perm bob potionprotect.spawnpotions", "perm bob potionprotect.pot1", "bob /pot1", "bob throw 300 64 300", "alice throw 200 64 200",
				"alice move 0 64 0", "alice /prot remove abc", "alice /prot remove 1", "alice /prot remove 0", "alice /prot list", "block 93 64 95");
		assertEquals(out, 1, told(out, "bob", "need to own this zone"));
		assertEquals(out, 1, told(out, "bob", "need to stand in a protected zone"));
		assertEquals(out, 1, told(out, "alice", "don't have a zone of that number"));
		assertEquals(out, 2, told(out, "alice", "Removed the zone's protection."));
		assertEquals(out, 1, told(out, "alice", "don't have a protected zone"));
		assertTrue(out, out.endsWith("AIR\n"));
	}

	@Test
	public void infoListTeleportAndUsage() throws Exception {
		// Zones are numbered from 0 in the order they were made, so zone 1 is the one at 200.
		// After tp 1, info reports that zone, with no friends. tp 2 fails and tp without a number
		// gets its own error, and the bare /p gets the usage line.
		String out = run(ALICE_ZONE, "alice /prot add bob", "alice throw 200 64 200", "alice /prot list", "alice /prot info", "alice move 0 64 0",
				"alice /prot info", "alice /prot tp 1", "alice /prot info", "alice /prot tp 2", "alice /prot tp", "alice /p");
		assertEquals(out, 1, told(out, "alice", "Friends: §fbob "));
		assertEquals(out, 1, told(out, "alice", "Friends: §fNone"));
		assertEquals(out, 1, told(out, "alice", "You currently have §f2§a protected zones:"));
		assertEquals(out, 1, told(out, "alice", "Zone §f1§a at (§f200.0§a,§f 64.0§a,§f 200.0§a)"));
		assertEquals(out, 1, told(out, "alice", "Zone numbers count your own zones"));
		assertEquals(out, 2, told(out, "alice", "Zone location: (§f"));
		assertEquals(out, 1, told(out, "alice", "need to stand in a protected zone"));
		assertEquals(out, 1, told(out, "alice", "don't have a zone of that number"));
		assertEquals(out, 1, told(out, "alice", "Too few arguments: /prot tp ID"));
		assertEquals(out, 1, told(out, "alice", "/prot add|del NAME"));
	}

	@Test
	public void worldGuardRegionsKeepOtherZonesOutUnlessOverridden() throws Exception {
		// Bob throws at 115 64 100, fifteen blocks from Alice's centre.
		String throwBesideAlice = "join bob 115 64 100\nop bob\nbob /pot1\nbob throw 115 64 100";
		String out = run(true, ALICE_ZONE, throwBesideAlice, "bob inv", "alice throw 200 64 200", "alice /prot add bob",
				"alice /prot remove", "alice throw 300 64 300", "alice move 200 64 200", "alice /prot remove");
		// Region names are the owner plus a counter that is not reused. alice0 is made at 100,
		// alice1 at 200, and alice2 at 300 after alice0 was removed. Bob's throw is refused
		// without using a potion.
		assertEquals(out, 1, told(out, "alice", "WorldGuard region §falice0"));
		assertEquals(out, 1, told(out, "alice", "Second position set to (93, 0, 93)."));
		assertEquals(out, 1, told(out, "bob", "Too close to another"));
		assertTrue(out, out.contains("0 POTION 64 16390\n"));
		assertEquals(out, 1, told(out, "alice", "Added bob to region alice0."));
		assertEquals(out, 1, told(out, "alice", "Region alice0 removed."));
		assertEquals(out, 1, told(out, "alice", "WorldGuard region §falice2"));
		assertEquals(out, 1, told(out, "alice", "Region alice1 removed."));
		removeSavedData();
		// With global regions overridden, the same throw beside Alice now makes Bob's region bob0.
		config("override global regions: true\n");
		out = run(true, ALICE_ZONE, throwBesideAlice);
		assertEquals(out, 1, told(out, "bob", "WorldGuard region §fbob0"));
	}
}
