package Galretec.sliNk;

/**
 * Holds the movement strategy: wave surfing one-on-one, minimum risk in melee.
 */
public class Movement extends Data {

	BasicMinimumRiscMovement movement;

	@Override
	public void newRound() {
		super.newRound();
		if (Garm.meleegame) movement = new WSMeleeMovement(); else movement = new WS1on1Movement();
		movement.newRound(this);
	}

	/**
	 * Data runs first, so the strategy sees this tick's own stats, bullets and waves.
	 */
	@Override
	protected void step() {
		super.step();
		movement.step(this);
	}
}
