package Galretec.sliNk;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import robocode.BattleResults;

/** Battles in Robocode, read from the robots' own output and the results. */
public class GarmBattleTest {
	static final String GARM = "Galretec.sliNk.Garm*";
	static BattleHarness.Result one_on_one;

	static synchronized BattleHarness.Result oneOnOne() {
		if (one_on_one == null) one_on_one = BattleHarness.run(GARM + ",sample.SpinBot", 3, 800, 600);
		return one_on_one;
	}

	static BattleResults result(BattleHarness.Result r, String name) {
		for (BattleResults b : r.results) if (b.getTeamLeaderName().startsWith(name)) return b;
		throw new AssertionError(name);
	}

	static int count(String text, String what) {
		return text.split(Pattern.quote(what), -1).length - 1;
	}

	static void assertRanClean(BattleHarness.Result r, String output) {
		assertTrue(r.errors.isEmpty(), r.errors.toString());
		assertFalse(output.contains("Exception"), output);
	}

	@Test
	void startsFindsItsEnemyAndPrintsItsStatistics() {
		String out = oneOnOne().output(GARM);
		assertRanClean(oneOnOne(), out);
		assertTrue(out.contains("new Enemy: sample.SpinBot [0]"), out);
		assertEquals(3, count(out, "INFO: Rounds won|lost"), out);
		// each new round resets the known enemy, which prints its gun ratings
		assertEquals(2, count(out, "INFO: Rating Gun1 = "), out);
	}

	@Test
	void movesKeepsOffTheWallsAndSurvives() {
		assertTrue(oneOnOne().travelled.get(GARM) > 3 * 1000);
		assertTrue(result(oneOnOne(), GARM).getFirsts() >= 2);
		// the first round's count, before it won or lost
		Matcher wall = Pattern.compile("Walldamage = .* \\((\\d+) hits\\)").matcher(oneOnOne().output(GARM));
		assertTrue(wall.find() && Integer.parseInt(wall.group(1)) <= 5, wall.group());
	}

	@Test
	void hitsItsEnemy() {
		assertTrue(result(oneOnOne(), GARM).getBulletDamage() > 100);
	}

	/** Two of them hit each other: each hit on one must be matched to a wave it saw. */
	@Test
	void matchesTheHitsOnItToWaves() {
		BattleHarness.Result r = BattleHarness.run(GARM + "," + GARM, 2, 800, 600);
		for (String me : new String[] {GARM + " (1)", GARM + " (2)"}) {
			String out = r.output(me);
			assertRanClean(r, out);
			Matcher hits = Pattern.compile("Bullets hit\\|shot\\|collision *= (\\d+)").matcher(r.output(me.endsWith("(1)") ? GARM + " (2)" : GARM + " (1)"));
			int hit = 0;
			while (hits.find()) hit = Integer.parseInt(hits.group(1));
			assertTrue(hit >= 3, "hits on " + me + ": " + hit);
			assertTrue(count(out, "In hitRobot") <= hit / 5, out);
		}
	}

	@Test
	void teamMatesShareWhatTheySee() {
		BattleHarness.Result r = BattleHarness.run("Galretec.sliNk.GarmTeam*,sampleteam.MyFirstTeam", 2, 1000, 1000);
		for (int i = 1; i <= 3; i++) {
			String me = GARM + " (" + i + ")", out = r.output(me);
			assertRanClean(r, out);
			// nobody scans itself: only a mate's relayed scan tells it of itself
			assertTrue(out.contains("new Mate: " + me), out);
			assertEquals(5, count(out, "new Enemy: sampleteam."), out);
		}
	}

	@Test
	void drawsTheEnemyAndItsWaves() {
		BattleHarness.Result r = BattleHarness.run(GARM + ",sample.TrackFire", 1, 800, 600, GARM, 0, 80);
		Point2D.Double enemy = r.positions.get("sample.TrackFire");
		int x = (int) enemy.x, y = 600 - (int) enemy.y;
		boolean wave = false;
		// its top and left edges, give or take a pixel, but for what waves and bins drawn later cross
		int top = 0, left = 0;
		for (int i = -18; i <= 18; i++) {
			boolean t = false, l = false;
			for (int d = -1; d <= 1; d++) {
				t |= isRed(r.image.getRGB(x + i, y - 18 + d));
				l |= isRed(r.image.getRGB(x - 18 + d, y + i));
			}
			if (t) top++;
			if (l) left++;
		}
		for (int px = 0; px < 800; px++)
			for (int py = 0; py < 600; py++) wave |= isOrange(new Color(r.image.getRGB(px, py)));
		assertTrue(top > 24 && left > 24, "enemy box: " + top + ", " + left);
		assertTrue(wave, "wave");
	}

	static boolean isOrange(Color c) {
		return c.getRed() > 200 && c.getGreen() > 120 && c.getGreen() < 220 && c.getBlue() < 60;
	}

	static boolean isRed(int rgb) {
		Color c = new Color(rgb);
		return c.getRed() > 150 && c.getGreen() < 100 && c.getBlue() < 100;
	}
}
