/*
 * Tracks one other robot: a 30-slot ring buffer of its scans, bullets inferred from it as waves,
 * and the gun and movement statistics those waves feed. Each newStats call pushes the latest scan
 * through a three-stage wave pipeline: w0 takes segmentation stats, w1 start stats, and w2 end
 * stats, after which w2 is released. updateWave must run between scans to drop passed waves and
 * shift the stages along. Bullet events match a wave by power and flight distance, record the
 * outcome in the statistics, then refresh the bins of every live wave. Teammates keep the scan
 * buffer but get no statistics.
 */
package Galretec.sliNk;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

import robocode.Bullet;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.HitByBulletEvent;
import robocode.Rules;

class Bot extends ConstantBotStats {

	String name;
	int arrayindex = 0;
	/**
	 * Size of the scan ring buffer, so getStatsAtPos can reach at most this many scans back.
	 */
	static final int stats_dept = 30;
	/**
	 * Slot of the newest scan, or -1 while none is stored; the getters return null in that case.
	 */
	int stats_pointer = -1;
	/**
	 * Scans stored this round; unlike stats_pointer it never wraps.
	 */
	int stats_number = 0;
	Stats[] stats = new Stats[stats_dept];
	boolean death = false;
	boolean enemy = true;
	/**
	 * Inferred enemy bullets in flight; an entry leaves once its front has passed the own robot or
	 * an own hit is matched to it.
	 */
	public LinkedList<MyWave> waves = new LinkedList<MyWave>();
	public LinkedList<MyWave> waves_display = new LinkedList<MyWave>();

	/**
	 * Pipeline stages, each one shift older than the last; w2 is the wave released and the only
	 * one credited with energy events, and w3 just holds what was shifted out of w2.
	 */
	MyWave w0;
	MyWave w1;
	MyWave w2;
	MyWave w3;
	
	double hitrating = 0;
	
    // statistics
	ArrayList<MovementStatistics> statistics_movement = new ArrayList<MovementStatistics>();
    ArrayList<GunStatistics> statistics_gun           = new ArrayList<GunStatistics>();

	
	/**
	 * Constructor
	 * @param _name name of the robot
	 * @param robot data used to check whether the robot is a teammate
	 */
	Bot(String _name , Data robot){
		enemy = !robot.isTeammate(_name);
		name = _name;
		// Teammates return here, so their statistics lists stay empty and newRound skips the
		// rating printout.
		if (!enemy) return;
		
		
        int gf_type_movestats = 0;
        // Static counter reset before the list is built; getRisc and newGunStatistics loop up to
        // GunStatistics.statistics_n rather than the list size.
        MovementStatistics.statistics_n = 0;
        if (Garm.meleegame) {
            statistics_movement.add(new KomariousMovementStatistics(gf_type_movestats,10));
        } else {
            statistics_movement.add(new KomariousMovementStatistics(gf_type_movestats,1));
            statistics_movement.add(new KomariousMovementStatistics(gf_type_movestats,200));
        }
        int gf_type_gunstats = 0;
        GunStatistics.statistics_n = 0;

        if (Garm.meleegame) {
            statistics_gun.add(new UnsegmentedGunStatistics(gf_type_gunstats,1));
            statistics_gun.add(new NormalGunStatisticsA(gf_type_gunstats,3));
            statistics_gun.add(new DistanceLast15StatisticsA(gf_type_gunstats,8));
        }else{
            statistics_gun.add(new UnsegmentedGunStatistics(gf_type_gunstats,1));
            statistics_gun.add(new VelocityGunStatisticsA(gf_type_gunstats,99999));
            statistics_gun.add(new VelocityGunStatisticsB(gf_type_gunstats,99999));
            statistics_gun.add(new NormalGunStatisticsA(gf_type_gunstats,3));
            statistics_gun.add(new NormalGunStatisticsB(gf_type_gunstats,3));
            statistics_gun.add(new NormalDeptGunStatisticsA(gf_type_gunstats,10));
            statistics_gun.add(new NormalDeptGunStatisticsB(gf_type_gunstats,10));
            statistics_gun.add(new TimeSinceChangeGunStatisticsA(gf_type_gunstats,10));
            statistics_gun.add(new TimeSinceChangeGunStatisticsB(gf_type_gunstats,10));
            statistics_gun.add(new DistanceLast15StatisticsA(gf_type_gunstats,8));
            statistics_gun.add(new DistanceLast15StatisticsB(gf_type_gunstats,15));
        }
        
        System.out.println("INFO: Movement buffers = " + GunStatistics.statistics_n);
        
        System.out.println("INFO: Gun buffers      = " + MovementStatistics.statistics_n);

	}

	/**
	 * Inits a new round
	 * Resets all parameters for the new round
	 * Enemy: prints the statistics ratings
	 */
	public void newRound(){
		// Waves, pipeline and scan history start empty each round, while the statistics lists are
		// kept so that learning carries over.
		waves.clear();
		waves_display.clear();
		w3 = w2 = w1 = w0 = null;
		stats = new Stats[stats_dept];
		stats_pointer = -1;
		stats_number = 0;
		death = false;
		
		if (!enemy) return;
		
		System.out.println("INFO: Rating Gun1 = " + statistics_movement.get(0).buffer_rating * 100);
        if (statistics_movement.size() > 1) System.out.println("INFO: Rating Gun2 = " + statistics_movement.get(1).buffer_rating * 100);
        System.out.println("INFO: Shots       = " + statistics_movement.get(0).shots);
        return;

	}

	/**
	 * Inits a new RobotStat Object
	 * @param stats_new The new RobotStats Object
	 * @param stats_victim The RobotStats Object of the own robot
	 */
	public void newStats(Stats stats_new, Stats stats_victim){
		
		// return if it is not the bot's actual state
		// dont update to old statistics
		if (!stats_new.name.equals(name) || getNewestStats() != null && stats_new.time <= getNewestStats().time) return;
		
		// set time and energy change
		stats_new.update(getNewestStats());
		
		// store in the ring buffer of the last stats_dept states
		stats_pointer = (stats_pointer + 1) % stats_dept;
		// Overwrites the oldest entry once stats_dept scans are stored; a pointer of 29 wraps to
		// slot 0.
		stats[stats_pointer] = stats_new;
		stats_number++;
		
		// calculate waves
		checkWallCollision();
		// The wall check runs before the wave step, so a wall-damage energy change reaches w2
		// before w2 takes its end stats and is released.
		handleWaves(stats_victim);
		
		// In one-on-one, reports scans more than one tick apart; such gaps widen a wave's
		// start-to-end span and can make releaseWave split it.
		if (!Garm.meleegame && getStatsAtPos(1) != null && getNewestStats().time - getStatsAtPos(1).time > 1){
			System.out.println(getNewestStats().time + ": Missed Scan (" + (getNewestStats().time - getStatsAtPos(1).time) + ")");
		}

	}

	/**
	 * Fired bullet event. 
	 * Checks if the new bullet is hits any hitarea of a wave and updates this hitareas
	 * @param b bullet
	 */
	public void newBullet(MyBullet b){
		// Adds the new own bullet as a collision area on every wave in flight; newWave does the
		// same for bullets already flying when a wave is created.
		for (int w = 0; w < waves.size(); w++){
			waves.get(w).createNewCollisionArea(b);
		}
	}

	// #################################
	// The wave handling stuff
	// #################################

	
	//checking if there was a collision
	private void checkWallCollision(){
		
		// Needs two scans; newStats rejects scans that are not newer, so the time difference below
		// is positive.
		if (getNewestStats() == null || getStatsAtPos(1) == null) return;
		
		// A velocity change per tick beyond Rules.DECELERATION cannot come from braking alone, and
		// within 0.1 of a wall it is taken as a wall hit.
		if (Math.abs(getNewestStats().velocity - getStatsAtPos(1).velocity) / (getNewestStats().time - getStatsAtPos(1).time) > Rules.DECELERATION){
			if (DataHandling.wallDistance(getNewestStats().location) <= 0.1){
				// Damage is max(|v| * 0.5 - 1, 0) from the speed before impact, so 8 gives 3,
				// passed to w2 as a negative energy change.
				newEnergyChange(-Math.max(Math.abs(getStatsAtPos(1).velocity) * 0.5 - 1, 0), getNewestStats().time);
			}
		}
	}
	
	// make new wave
	// then calculate the statistics of the wave
	private void handleWaves(Stats victim_stats){
		// A new wave starts only after updateWave has shifted the previous w0 out; otherwise the
		// same w0 just gets newer segmentation stats.
		if (w0 == null) w0 = new MyWave();
		w0.setSegmentationStats(getNewestStats(), victim_stats);
		if (w1 != null) w1.setStartStats(getNewestStats(), victim_stats);
		if (w2 != null) w2.setEndStats(getNewestStats(), victim_stats);
		if (w2 != null) releaseWave(w2, victim_stats.time);
	}

	
	
	/**
	 * Only powers inside [0.0999, 3], the bullet power range with rounding slack, become live
	 * waves; bins are filled for every gun statistic first. When the start and end scans are more
	 * than STEP ticks apart, the firing tick is unknown, so the wave is split into wavenum copies
	 * spaced STEP ticks apart, each weighted 1 / wavenum.
	 */
	private void releaseWave(MyWave wave, long time){
		wave.calculatePower();
		
		if (wave.power >= 0.0999 && wave.power <= 3){

			wave.calculateSegmentation();

            for (int gun = 0; gun < statistics_gun.size(); gun++){
                statistics_gun.get(gun).refreshBins(wave);	
            }
			
			// create first wave
			newWave(wave);

			// Ticks between the start and end scans; the shot happened somewhere in this span.
			long time_delta = wave.source_stats_end.time - wave.source_stats_start.time;
		
			int STEP = 2;
			
			ArrayList<MyWave> waves_linked = new ArrayList<MyWave>();
			
			if (time_delta > STEP){
				double distance_source = wave.source_stats_start.location.distance(wave.source_stats_end.location);
				double distance_victim = wave.victim_stats_start[0].location.distance(wave.victim_stats_end[0].location);
				double angle = DataHandling.absoluteAngle(wave.source_stats_start.location, wave.source_stats_end.location);
				double angle_victim = DataHandling.absoluteAngle(wave.victim_stats_start[0].location, wave.victim_stats_end[0].location);
				// Example: time_delta 5 gives wavenum = 4 / 2 + 1 = 3 and probability 1/3; the
				// copies cover ticks +2..+3 and +4..+5, and the original is trimmed to +0..+1.
				int wavenum = (int)((time_delta - 1) / STEP) + 1;
				wave.probability = 1.0 / wavenum;
				for (int i = 1; i < wavenum; i++){
					
					MyWave wave_new = wave.cloneMe();
					
					// Interpolates linearly from the unchanged original start along the source's
					// heading, and the victim along its own.
					wave_new.source_stats_start.location = DataHandling.project(wave.source_stats_start.location, angle, distance_source * (i * STEP    ) / time_delta);
					wave_new.source_stats_start.time = wave.source_stats_start.time + i * STEP;

					wave_new.source_stats_end.location   = DataHandling.project(wave.source_stats_start.location, angle, distance_source * (i * STEP + 1) / time_delta);
					wave_new.source_stats_end.time = wave.source_stats_start.time + i * STEP + 1;
					
					wave_new.victim_stats_start[0].location = DataHandling.project(wave.victim_stats_start[0].location, angle_victim, distance_victim * (i * STEP    ) / time_delta);
					wave_new.victim_stats_start[0].time = wave.victim_stats_start[0].time + i * STEP;

					wave_new.victim_stats_end[0].location   = DataHandling.project(wave.victim_stats_start[0].location, angle_victim, distance_victim * (i * STEP + 1) / time_delta);
					wave_new.victim_stats_end[0].time = wave.victim_stats_start[0].time + i * STEP + 1;
					
					
					// Debug markers: red for the original scan positions, cyan for each
					// interpolated start.
					DrawingBot.drawBigPoint(wave.source_stats_start.location, Color.RED);
					DrawingBot.drawBigPoint(wave.source_stats_end.location, Color.RED);
					
					DrawingBot.drawBigPoint(wave_new.source_stats_start.location, Color.CYAN);
					
					
					// Only the final copy is flagged last; the original is set false after the
					// loop.
					if (i == wavenum - 1) wave_new.last = true; else wave_new.last = false;
					// The copies and the original share one list, so removeWave drops the whole
					// set together.
					wave_new.waves_linked = waves_linked;
					waves_linked.add(wave_new);
					
					newWave(wave_new);
				}
				wave.last = false;
				// The original is trimmed to its first tick only after the loop, which
				// interpolates from its start; on a copy, so the newest scan keeps its own.
				wave.source_stats_end = wave.source_stats_end.copy();
				wave.source_stats_end.location = DataHandling.project(wave.source_stats_start.location, angle, distance_source / time_delta);
				wave.source_stats_end.time = wave.source_stats_start.time + 1;
				wave.waves_linked = waves_linked;
				waves_linked.add(wave);
			}
			
		}else{
			// A wave outside the range is discarded, and logged in one-on-one when its power is
			// positive.
			if (wave.power > 0 && !Garm.meleegame)System.out.println("new wave with power = " + wave.power);
			if (wave.power > 0 && !Garm.meleegame)System.out.println("Energy0 = " + wave.source_stats_start.energy + " energy1 = " + wave.source_stats_end.energy);
		}
			
	
	}

	
	
	/**
	 * Called once per tick: prunes waves that have passed first, then shifts the pipeline so the
	 * next newStats opens a fresh w0.
	 */
	public void updateWave(long time_current, Data data){
		updateOldWaves(time_current, data);
		shiftNewWaves();
	}
	
	
	private void updateOldWaves(long time_current, Data data){
		
		for (int i = 0; i < waves.size(); i++){
			MyWave wave = waves.get(i);

			// refresh the bullet collision areas of the wave
			wave.updateBulletCollisionArea(time_current);
			
			// distance of the wave to the robot
			// calculated by a delta of all distances
			long time_delta = time_current - wave.source_stats_start.time;
			// Radius of the wave front: velocity times ticks since the start scan.
			double distance_flight = wave.velocity * time_delta;
			double distance_source = wave.source_stats_start.location.distance(Data.stats_my.location);
			double distance_delta = distance_source - distance_flight;

			// check if the wave already passed the robot
			if (distance_delta < -25.5 - wave.velocity){
				// Stepping i back keeps the loop from skipping the element that moves into slot i.
				waves.remove(i--);
			}

		}
	}
	
	
	private void shiftNewWaves(){
		// Without a new w0 nothing shifts, so w1 and w2 keep their waves until another scan
		// arrives.
		if (w0 == null) return;
		w3 = w2;
		w2 = w1;
		w1 = w0;
		w0 = null;
	}

	
	private void newWave(MyWave wave){
		waves.add(wave);
		for (int b = 0; b < Data._bullets.size(); b++){
			wave.createNewCollisionArea(Data._bullets.get(b));
		}
	}
	
	
	/**
	 * Handles this bot's bullet hitting the own robot. The shooter's gain of 3 × power goes to w2;
	 * the matched wave records the hit, updates the gun statistics and is removed together with
	 * its linked copies.
	 */
	public void hitRobot(HitByBulletEvent event){
		
		// handle energy change
		newEnergyChange(event.getPower() * 3, event.getTime());
		
		// handle hitwaves
		MyWave wave = getWave(event.getBullet(), event.getTime());
		
		if (wave == null){
			System.out.println("  In hitRobot");
		}else{
			wave.newHit(event);
			newGunStatistics(wave);
			removeWave(wave);
		}

		// Re-bins every remaining wave, since the statistics have just changed.
		refreshWaveBins();

	}
	
	private void refreshWaveBins(){
		for (int gun = 0; gun < statistics_gun.size(); gun++){
			for (int w = 0; w < waves.size(); w++){
				statistics_gun.get(gun).refreshBins(waves.get(w));	
			}
		}
	
	}
	
	/**
	 * The own bullet hit this bot: the reported energy and the damage dealt go to w2.
	 */
	public void hitByBullet(BulletHitEvent event){
		newEnergy(event.getEnergy(), DataHandling.getDamage(event.getBullet().getPower()), event.getTime());
	}
	
	public void bulletHitBullet(BulletHitBulletEvent event){
		MyWave wave = getWave(event.getHitBullet(), event.getTime());
		if (wave != null){
			wave.newBulletHitBullet(event);
			newGunStatistics(wave);
			// getHitBullet is the enemy bullet and getBullet the own one; the own bullet's
			// collision areas are removed from all waves, while the wave itself stays listed.
			for (MyWave w : waves) w.removeCollisionArea(event.getBullet());
		}else{
			System.out.println("  In bulletHitBullet");
		}
		refreshWaveBins();
	}
	
	/**
	 * Returns 0 for waves flagged hitbullet or without gf_hit; otherwise merges every gun
	 * statistic's danger and scales the result.
	 */
	public double getRisc(MyWave wave, Point2D.Double location, long time, double[][] gf_hit, boolean debug){
	    double risc_new;
	    
	    // check if it is a hit bullet
	    if (wave.hitbullet){
	        return 0;
	    }
	    
	    if (gf_hit == null){
	    	return 0;
	    }
	    
        risc_new = 0;

        double damage = DataHandling.getDamage(wave.power) + DataHandling.getEnergyGain(wave.power);
        
        // go through all gun segmentations
        for (int s = 0; s < GunStatistics.statistics_n; s++){
            GunStatistics statistics = statistics_gun.get(s);
            double risc_current = statistics.getDanger(wave, gf_hit, debug);
            // Merges like independent probabilities: 0.5 then 0.4 gives 0.4 + 0.5 × 0.6 = 0.7.
            risc_new = risc_current + risc_new * (1 - risc_current);
        }
        
        // Weighted by the energy swing of a hit (damage plus shooter gain) and by the split weight
        // from releaseWave.
        return risc_new * damage * wave.probability;
	}
	
	/**
	 * Copy sorted by MyWave's natural order, leaving out waves that hit a bullet or have hit[0]
	 * set.
	 */
	public ArrayList<MyWave> getFirstWaves(){
		ArrayList<MyWave> waves_first = new ArrayList<MyWave>();
		waves_first.addAll(waves);
		Collections.sort(waves_first);
		for (int w = 0; w < waves_first.size(); w++){
			MyWave wave = waves_first.get(w);
            if (wave.hitbullet || wave.hit[0]){
				waves_first.remove(wave);					
				// Stepping w back after a removal keeps the index on the next element.
				w--;
			}
		}
		return waves_first;
	}
	
	
	/**
	 * Picks the wave whose power is within 0.1 of the bullet and whose front is within 30 of the
	 * bullet's distance from the source; the score weights power 100-fold, so a 0.05 power gap and
	 * 10 pixels give 25 + 100 = 125. Returns null and logs when none qualifies.
	 */
	private MyWave getWave(Bullet b, long event_time){
		
		MyWave wave_best = null;
		double best = 99999999;
		
		for (int i = 0; i < waves.size(); i++){
			MyWave wave_current = waves.get(i);

			// distance of the wave to the robot
			// calculated by a delta of all distances
			long time = event_time - wave_current.source_stats_start.time;
			double distance_flight = wave_current.velocity * time;
			double distance_source = wave_current.source_stats_start.location.distance(b.getX(), b.getY());
			
			double power_diff = b.getPower() - wave_current.power;
			double distance_diff = distance_flight - distance_source;
		
			if (Math.abs(power_diff) > 0.1 || Math.abs(distance_diff) > 30) continue;

			double current = Math.pow(power_diff * 100, 2) + Math.pow(distance_diff, 2);
			
			if (current < best) {
				best = current;
				wave_best = wave_current;
			}
	 
			
		}
		if (wave_best == null) System.out.println("ERROR:  No matching wave found!! size=" + waves.size() + " power= " + b.getPower() + " velocity= " + b.getVelocity());
		return wave_best;
	
	}

	/**
	 * A split wave takes all its linked copies with it, and the shared list is cleared afterwards.
	 */
	private void removeWave(MyWave w){
		
		if (w.waves_linked != null){
	
			for (int i = 0; i < w.waves_linked.size(); i++){
				waves.remove(w.waves_linked.get(i));
			}
			w.waves_linked.clear();
		}else{
			waves.remove(w);
		}
	}

    /**
     * Energy events reach only w2 and only when they come after its start scan; otherwise they are
     * dropped.
     */
    public void newEnergyChange(double energy_change, long time){
    	if (w2 != null && w2.source_stats_start != null && time > w2.source_stats_start.time){
    		w2.newEnergyChange(energy_change, time);
    	}
    }

    public void newEnergy(double energy, double damage, long time){
    	if (w2 != null && w2.source_stats_start != null && time > w2.source_stats_start.time){
    		w2.newEnergy(energy, damage, time);
    	}
    }

    
    
    
	// #################################
	// Stats stuff
	// #################################

    public Stats getNewestStats(){
		if (stats_pointer < 0) return null; else return stats[stats_pointer % stats_dept];
	}

	/**
	 * Counts i scans back with wrap-around: pointer 2 and i 5 give slot 27; slots not yet filled
	 * return null.
	 */
	public Stats getStatsAtPos(int i){
		if (stats_pointer < 0) return null; else return stats[(stats_pointer - i + stats_dept) % stats_dept];
	}
	
	
	public Stats getTimeStats(long time){
	
		if (stats_pointer < 0) return null;
		
		// Returns null when the asked tick is stats_dept or more older than the newest scan.
		if (stats[stats_pointer].time - time >= stats_dept) return null;
		
		// Uses the tick difference as a scan offset, so it matches the asked tick only when scans
		// came every tick.
		return getStatsAtPos((int)(stats[stats_pointer].time - time));
		
	}

    public void onPaint(Graphics2D g, Color color, Garm robot) {
        g.setColor(color);
        Stats s = getNewestStats();
        if (s == null || death) return;
        g.draw3DRect((int)s.location.x - 18, (int)s.location.y - 18, 36, 36, false);
        
        if (!enemy) return;
        
        for (int i = 0; i < waves.size(); i++){
        	waves.get(i).onPaint(g, robot.getTime());
        }
        for (int i = 0; i < waves_display.size(); i++){
        	waves_display.get(i).onPaint(g, robot.getTime());
        }
        // A static index selects which movement statistic is drawn.
        statistics_movement.get(MovementStatistics.statistics_draw).onPaint(g, robot);
        
    }

	/**
	 * Forwards the hit to every movement statistic.
	 */
	public void newMovementStatisticsHit(MyBullet bullet, int enemy){
		for (int i = 0; i < statistics_movement.size(); i++){
			statistics_movement.get(i).newHit(bullet, enemy);
		}
	}
	

	public void newMovementStatisticsUpdate(MyBullet bullet, int enemy){
		for (int i = 0; i < statistics_movement.size(); i++){
			statistics_movement.get(i).newHitareaUpdate(bullet, enemy);
		}
	}
	

    private void newGunStatistics(MyWave wave){
        // Bounded by the static GunStatistics.statistics_n, not statistics_gun.size().
        for (int i = 0; i < GunStatistics.statistics_n; i++) {
            statistics_gun.get(i).newHit(wave);
        }
    }

}
