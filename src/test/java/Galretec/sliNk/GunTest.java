package Galretec.sliNk;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Our gun's statistics: aiming, learning from a passing wave, scoring its virtual bullets. */
public class GunTest {
	FakeRobot robot;
	Bot enemy;
	MovementStatistics statistics;

	@BeforeEach
	void setUp() {
		robot = new FakeRobot(400, 100);
		enemy = new Bot("enemy", robot);
		Data._enemies_array.add(enemy);
		statistics = enemy.statistics_movement.get(0);
		robot.me();
		// standing still 300 pixels north
		enemy.newStats(robot.scan("enemy", 400, 400, 100, 0, 0), Data.stats_my);
	}

	MyBullet aim() {
		MyBullet bullet = new MyBullet(2, 0, Data.stats_my, robot);
		bullet.setAimAngle(0, statistics.getBestAlpha(bullet, 0, 0, Math.PI), 0);
		return bullet;
	}

	/** Steps the bullet's wave past the enemy. */
	void fly(MyBullet bullet) {
		Stats[] enemies = {enemy.getNewestStats()};
		for (long t = robot.time + 1; bullet.step(t, enemies); t++) assertTrue(t < robot.time + 100);
	}

	@Test
	void theFullestBinGivesTheAngle() {
		MyBullet bullet = new MyBullet(2, 0, Data.stats_my, robot);
		bullet.segmentationvalues[0] = new SegmentationValues(Data.stats_my, enemy.getNewestStats(), bullet.velocity);
		int[] segment = statistics.getSegmentationValues(bullet.segmentationvalues[0]);
		double[] bins = statistics.stats.getVertex(segment);
		bins[100] = 3;
		bins[20] = 1;
		statistics.hits.getVertex(segment)[0] = 1;
		double angle = statistics.getBestAlpha(bullet, 0, 0, Math.PI);
		assertEquals(bullet.segmentationvalues[0].getAngle(25 / 75d), angle, 1e-9);
		// one wave behind it: half as sure as the bin is full
		assertEquals(1.5, bullet.rating[0][0][0], 1e-9);
		assertEquals(1, bullet.hits[0][0][0]);
		// a gun turn too small to reach bin 100 leaves bin 20 out too: GF 0, straight ahead
		assertEquals(bullet.segmentationvalues[0].getAngle(0), statistics.getBestAlpha(bullet, 0, 0, 0.01), 1e-9);
	}

	@Test
	void aPassingWaveAddsTheRangeTheEnemyCovered() {
		MyBullet bullet = aim();
		fly(bullet);
		double[] bins = statistics.stats.getVertex(statistics.getSegmentationValues(bullet.segmentationvalues[0]));
		// 18 pixels either side at 300 is atan(18/300) / asin(8/14) = 0.099 GF
		assertArrayEquals(new double[] {-0.099, 0.099}, bullet.hitarea[0], 1e-3);
		// inside the range, highest in its middle; nothing outside
		for (int i = 0; i < 151; i++) assertEquals(Math.abs(i - 75) <= 7, bins[i] > 0, "bin " + i);
		for (int i = 68; i < 75; i++) assertTrue(bins[i] < bins[i + 1] && bins[150 - i] < bins[149 - i]);
		assertEquals(1, statistics.hits.getVertex(statistics.getSegmentationValues(bullet.segmentationvalues[0]))[0]);
	}

	@Test
	void virtualBulletsScoreWhetherTheirAimWouldHaveHit() {
		fly(aim());
		assertEquals(1, statistics.buffer_rating, 1e-9);
		MyBullet miss = aim();
		miss.setAimAngle(0, 0.5, 0);
		fly(miss);
		assertEquals(0.5, statistics.buffer_rating, 1e-9);
		assertEquals(2, statistics.shots);
	}

	@Test
	void aVirtualBulletLeavesWhenAndWhereItIsHandedOn() {
		MyBullet bullet = aim();
		// the gun hands it on next tick, like a real shot
		robot.time = 1;
		robot.x = 408;
		robot.me();
		robot.setFire(bullet, true);
		assertTrue(bullet.virtual);
		assertEquals(1, bullet.own.time);
		assertEquals(408, bullet.own.location.x, 1e-9);
	}
}
