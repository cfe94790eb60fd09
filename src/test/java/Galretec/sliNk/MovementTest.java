package Galretec.sliNk;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The rules the movement predicts with. */
public class MovementTest {

	@Test
	void goToAngleTakesTheShorterTurnAndTheDirection() {
		BasicMinimumRiscMovement movement = new WS1on1Movement();
		assertArrayEquals(new double[] {0.5, 1}, movement.goToAngle(8, 0, 0.5), 1e-9);
		// behind: drive back, turning a little the other way
		assertArrayEquals(new double[] {-0.2, -1}, movement.goToAngle(8, 0, Math.PI - 0.2), 1e-9);
	}

	@Test
	void predictionFollowsRobocodesAccelerationBrakingAndTurnRate() {
		new FakeRobot(400, 300);
		double[] state = {400, 300, 0, 0};
		// from a stop: 1 faster and the full 10 degrees of turn
		assertEquals(0, BasicMinimumRiscMovement.predictTick(state, 1, 1));
		assertEquals(1, state[2], 1e-9);
		assertEquals(Math.toRadians(10), state[3], 1e-9);
		for (int i = 0; i < 10; i++) BasicMinimumRiscMovement.predictTick(state, 0, 1);
		assertEquals(8, state[2], 1e-9);
		// at 8 the turn is 4 degrees, and braking takes 2
		BasicMinimumRiscMovement.predictTick(state, -1, -1);
		assertEquals(Math.toRadians(6), state[3], 1e-9);
		assertEquals(6, state[2], 1e-9);
		// through a stop: half a tick braking, half accelerating back
		state[2] = 1;
		BasicMinimumRiscMovement.predictTick(state, 0, -1);
		assertEquals(-0.5, state[2], 1e-9);
	}

	@Test
	void aWallStopsThePredictionAndCosts() {
		new FakeRobot(400, 300);
		double[] state = {20, 300, 8, -Math.PI / 2};
		assertEquals(3, BasicMinimumRiscMovement.predictTick(state, 0, 1), 1e-9);
		assertArrayEquals(new double[] {18, 300, 0}, new double[] {state[0], state[1], state[2]}, 1e-9);
	}

	@Test
	void wallSmootherTurnsAHeadingThatWouldLeaveTheField() {
		VoidiousWallSmoother smoother = new VoidiousWallSmoother(new FakeRobot(400, 300));
		// 60 from the left wall heading west, the enemy far away to the east
		double heading = smoother.smooth(-Math.PI / 2, true, 8, 60, 300, 700, 300);
		assertTrue(Garm.field_rect_inner.contains(DataHandling.project(new java.awt.geom.Point2D.Double(60, 300), heading, 140)));
		// clockwise turns it north
		assertTrue(Math.cos(heading) > 0);
	}
}
