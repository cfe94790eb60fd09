package Galretec.sliNk;

/**
 * Constants of every Bot.
 */
class ConstantBotStats {
	// up to this round index both guns fire a virtual bullet every tick to learn faster
	int tickwaves = 2;
}
