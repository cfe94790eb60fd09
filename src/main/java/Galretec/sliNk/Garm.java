package Galretec.sliNk;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * The robot that Robocode starts.
 */
public class Garm extends Gun {

	static boolean meleegame = false;	// more than one enemy at the start of the battle
	static boolean teamgame = false;	// the robot has teammates
	static boolean TC = false;			// targeting challenge
	static Rectangle2D.Double field_rect_border;
	static Rectangle2D.Double field_rect_inner;
	static Garm mythis;
	static long systemtime_start = 0;

	public void run() {
		mythis = this;
		int mates = getTeammates() == null ? 0 : getTeammates().length;
		teamgame = mates > 0;
		// set once, before any Bot is created: its constructor reads meleegame
		if (getRoundNum() == 0) {
			meleegame = getOthers() - mates > 1;
			systemtime_start = System.currentTimeMillis();
		}
		field_rect_border = new Rectangle2D.Double(0, 0, getBattleFieldWidth(), getBattleFieldHeight());
		field_rect_inner = new Rectangle2D.Double(18, 18, getBattleFieldWidth() - 36, getBattleFieldHeight() - 36);
		graphics = getGraphics();

		setAdjustGunForRobotTurn(true);
		setAdjustRadarForGunTurn(true);
		setAdjustRadarForRobotTurn(true);
		setCustomTeamRobot(this);

		// Data's statics outlive the round, so the known bots are reset here.
		newRound();
		for (Bot bot : _enemies_array) bot.newRound();
		for (Bot bot : _mates_array) bot.newRound();

		while (true) {
			step();
			execute();
		}
	}

	public void onPaint(Graphics2D g) {
		for (Bot bot : _enemies_array) bot.onPaint(g, Color.RED, this);
		for (Bot bot : _mates_array) bot.onPaint(g, Color.GREEN, this);
		for (MessageBullet bullet : _bullets_team) bullet.onPaint(g, this);
		if (movement != null) movement.onPaint(g, this);
	}
}
