package Galretec.sliNk;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Point2D;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import robocode.Bullet;
import robocode.HitByBulletEvent;
import robocode.MessageEvent;
import robocode.Rules;

/** The enemy's shots as waves, and the model of its gun. */
public class WaveTest {
	FakeRobot robot;
	Bot enemy;

	@BeforeEach
	void setUp() {
		robot = new FakeRobot(400, 100);
		enemy = new Bot("enemy", robot);
		Data._enemies_array.add(enemy);
		Data._enemies_map.put("enemy", enemy);
	}

	/** One tick as the robot has it: events, the scan, then the step. */
	void tick(double energy) {
		robot.time++;
		robot.me();
		enemy.newStats(robot.scan("enemy", 400, 500, energy, 0, 0), Data.stats_my);
		enemy.updateWave(robot.time, robot);
	}

	/** The enemy fires power 2 at tick 2; our bullet takes 4 from it and a mate's hit gives it 6. */
	MyWave fire() {
		tick(100);
		tick(100);
		robot.time++;
		enemy.newEnergy(96, Rules.getBulletDamage(1), robot.time);
		robot.setCustomTeamRobot(robot);
		HitByBulletEvent mate_hit = new HitByBulletEvent(0, new Bullet(0, 0, 0, 2, "enemy", "mate", false, 1));
		mate_hit.setTime(robot.time);
		robot.onMessageReceived(new MessageEvent("mate", new MessageHitByBullet(mate_hit)));
		robot.time--;
		tick(100);
		return enemy.waves.getFirst();
	}

	@Test
	void powerIsTheEnergyDropCorrectedByTheKnownChanges() {
		MyWave wave = fire();
		assertEquals(1, enemy.waves.size());
		assertEquals(2, wave.power, 1e-9);
		assertEquals(14, wave.velocity, 1e-9);
		assertEquals(new Point2D.Double(400, 500).distance(wave.source_stats_start.location), 0, 1e-6);
	}

	@Test
	void aHitRecordsTheGuessFactorOfTheBulletAndTeachesTheGun() {
		MyWave wave = fire();
		SegmentationValues values = wave.segmentationvalues[0];
		double heading = values.getAngle(0.5);
		long time = wave.source_stats_start.time + 20;
		Point2D.Double at = DataHandling.project(wave.source_stats_start.location, heading, wave.velocity * 20);
		HitByBulletEvent hit = new HitByBulletEvent(0, new Bullet(heading, at.x, at.y, 2, "enemy", "me", false, 2));
		hit.setTime(time);
		enemy.hitRobot(hit);

		assertTrue(wave.hit[0]);
		assertEquals(0.5, wave.gf_hit, 1e-9);
		assertTrue(enemy.waves.isEmpty());
		// the unsegmented statistic now peaks at GF 0.5
		double[] bins = ((StaticGunStatistics) enemy.statistics_gun.get(0)).stats.getVertex(new int[] {0});
		int peak = 0;
		for (int i = 0; i < bins.length; i++) if (bins[i] > bins[peak]) peak = i;
		assertEquals(SegmentationValues.getBin(0.5, 151), peak);
	}

	@Test
	void ourRealBulletInFlightShadowsTheWaveUntilItDies() {
		// fired before the enemy's shot, 40 pixels beside it: it crosses the wave at a slant
		Stats me = robot.me();
		double heading = DataHandling.absoluteAngle(me.location, new Point2D.Double(440, 500));
		MyBullet bullet = new MyBullet(0.1, heading, me, robot);
		bullet.bullet = new Bullet(heading, 400, 100, 0.1, "me", null, true, 3);
		Data._bullets.add(bullet);
		MyWave wave = fire();
		GunStatistics statistics = enemy.statistics_gun.get(0);
		java.util.Arrays.fill(wave.bins[0], 1);
		double[][] all = {{-1, 1}};
		assertTrue(statistics.getDanger(wave, all, false) < 1);

		// a bullet that dies before it crosses casts no shadow
		bullet.bullet = new Bullet(heading, 400, 100, 0.1, "me", null, false, 3);
		wave.updateBulletCollisionArea(robot.time);
		assertEquals(1, statistics.getDanger(wave, all, false), 1e-9);
	}

	@Test
	void pastScansAreFoundByTheirTickAndUnscannedEnemiesAreSkipped() {
		assertNull(Data.getLastScannedEnemies(robot.time)[0]);
		for (int i = 0; i < 35; i++) tick(100);
		assertSame(enemy, Data.getLastScannedEnemies(robot.time)[0]);
		assertEquals(robot.time - 3, enemy.getTimeStats(robot.time - 3).time);
		assertNull(enemy.getTimeStats(robot.time - Bot.stats_dept));
	}

	@Test
	void aShotBetweenScansFarApartIsSplitAlongEachRobotsOwnPath() {
		// scans 5 ticks apart: the enemy drives east, we drive north, and it fires power 2 in between
		robot.velocity = 8;
		for (int t = 1; t <= 11; t += 5) {
			robot.time = t;
			robot.y = 100 + 8 * (t - 1);
			robot.me();
			enemy.newStats(robot.scan("enemy", 300 + 8 * (t - 1), 500, t < 11 ? 100 : 98, Math.PI / 2, 8), Data.stats_my);
			enemy.updateWave(robot.time, robot);
		}
		assertEquals(3, enemy.waves.size());
		MyWave second = enemy.waves.stream().filter(w -> w.source_stats_start.time == 8).findFirst().get();
		assertEquals(0, second.victim_stats_start[0].location.distance(400, 156), 1e-6);
		assertEquals(0, second.source_stats_start.location.distance(356, 500), 1e-6);
		// the newest scan keeps its own tick and place
		assertEquals(11, enemy.getNewestStats().time);
		assertEquals(0, enemy.getNewestStats().location.distance(380, 500), 1e-6);
	}
}
