/*
 * Keeps battle-wide counters from Robocode events: own hits, friendly fire, misses, bullet
 * collisions, damage, wall hits, skipped turns, wins and losses. It prints a summary at each win
 * or death. The counters are static, so every instance shares them and none is reset here between
 * rounds; only win and skippedlastturn belong to the instance.
 */
package Galretec.sliNk;

import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.HitWallEvent;
import robocode.SkippedTurnEvent;
import robocode.WinEvent;

public class CalculatePoints extends DrawingBot {

	
	private static double dmg_my = 0;
	private static double dmg_taken = 0;
	
	private static double dmg_my_ff = 0;
	
	private static double dmg2_my = 0;
	private static double dmg2_taken = 0;
	
	
	private static int turns_skipped = 0;
	private static int won = 0;
	private static int lost = 0;
	private static int hit = 0;
	private static int ff = 0;
	private static int failed = 0;
	
	private static int collision = 0;

	
	private static double walldmg = 0;
	private static int wallhits = 0;
	private boolean win = false;
	boolean skippedlastturn = false;
	public static int errors = 0;
	
	public void onBulletHit(BulletHitEvent event){
		if (isTeammate(event.getName())) {
			ff ++;
		} else {
			hit ++;
		}
		// Once onWin has set win, hits still count but their damage is not added.
		if (win) return;	// if already won mostly no opponent avaiable
		double dmg;
		// When a scan of the target is stored, damage is capped at its last known energy, so a hit
		// larger than a remaining 5 counts as 5.
		if (Data.getBot(event.getName()) == null || Data.getBot(event.getName()).getNewestStats() == null){
			dmg = DataHandling.getDamage(event.getBullet().getPower());
		}else{
			dmg = Math.min(DataHandling.getDamage(event.getBullet().getPower()), Data.getBot(event.getName()).getNewestStats().energy);
		}
		if (isTeammate(event.getName())) {
			dmg_my_ff += dmg;
		} else {
			dmg_my += dmg;
		}
	}


	public void onHitByBullet(HitByBulletEvent event){
	    dmg_taken += DataHandling.getDamage(event.getBullet().getPower());
	}



    public void onSkippedTurn(SkippedTurnEvent ev){
	    turns_skipped++;
	    skippedlastturn = true;
	    // Logs only the first 29 skips to limit console output.
	    if (turns_skipped < 30) System.out.println(getTime() + ": Skipped Turns:"+turns_skipped);
	}

	
	public void onHitWall(HitWallEvent event){
		// Same estimate as the enemy wall check, max(|v| * 0.5 - 1, 0), from the own last
		// velocity.
		walldmg += Math.max(Math.abs(Garm.stats_my.velocity_last) * 0.5 - 1, 0);
		wallhits++;
		if (wallhits < 30) System.out.println(getTime() + ": Hit Wall");
	}
	
	public void onWin(WinEvent event){
		win = true;
		won ++;
		
		System.out.println("INFO: WIN!");
		
		dmg2_my += 100;
		printStats();
	}

	public void onDeath(DeathEvent event){
		lost ++;
		
		System.out.println("INFO: LOSS ;(");
		
		// Without a stored scan of the first enemy its energy is unknown, and nothing is added.
		if (Data.getFirstEnemy() != null && Data.getFirstEnemy().getNewestStats() != null) dmg2_my += 100 - Data.getFirstEnemy().getNewestStats().energy;
		printStats();
	}


	@Override
	public void onBulletMissed(BulletMissedEvent event) {
		failed++;
		super.onBulletMissed(event);
	}
	
	
	public void onBulletHitBullet(BulletHitBulletEvent e){
		collision ++;
	}
	private void printStats(){
			
		System.out.println("INFO: Walldamage = " + walldmg + " (" + wallhits + " hits)");
		// Averages over rounds played, since getRoundNum is zero-based.
		System.out.println("INFO: Damage | ff = " + (dmg_my / (getRoundNum() + 1)) + "% | " + (dmg_my_ff / (getRoundNum() + 1)));
		// Hit rate over every resolved own bullet: hits, misses and collisions.
		System.out.println("INFO: Bullets hit|shot|collision       = " + hit + "|" + failed + "|" + collision + " (" + (hit*100.0 / (hit + failed + collision)) + "%)");
		System.out.println("INFO: Bullets collision|shot = " + collision + "|" + failed + "|" + hit + " (" + (collision *100.0 / (hit + failed + collision)) + "%)");
		System.out.println("INFO: Rounds won|lost = " + won + "|" + lost + " (" + (won*100.0 / (won + lost)) + "%)");
		System.out.println("INFO: SkippedTurns = " + turns_skipped + " = " + ((double)turns_skipped / (getRoundNum() + 1)) + " turns per round");
		System.out.println("INFO: Errors = " + errors);
		long tdiff = System.currentTimeMillis() - Garm.systemtime_start;
		// Integer math: 12345 ms gives 123 / 10.0 = 12.3 s, and over two rounds 12345 / 20 = 617,
		// shown as 6.17 s.
		System.out.println("INFO: Seconds = " + (tdiff / 100 / 10.0) + " = " + (tdiff / ((getRoundNum() + 1)*10)) / 100.0 + " seconds per round");
	}

	
}
