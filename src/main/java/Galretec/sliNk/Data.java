/*
 * Keeps a battle picture in static collections: one Bot per seen enemy and teammate, by name and
 * by insertion-order index, plus our fired bullets, teammates' reported bullets and a three-tick
 * history of our own Stats. Data enters from our scan and hit events and from teammates' scan,
 * bullet and hit messages, and is pushed into the matching Bot. Each step first rolls our own
 * Stats, then advances and prunes bullets, then updates enemy waves, before the superclass step
 * runs. Bots are not removed anywhere here; a dead bot only gets its death flag set, which keeps
 * array indexes stable.
 */
package Galretec.sliNk;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import robocode.Bullet;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;

public class Data extends Scan {


    /**
     * Static, so these tables outlive a round and are shared by every Data instance in the JVM;
     * newRound clears only the bullets and our own stats.
     */
    public static HashMap<String, Bot> _enemies_map = new HashMap<>();
    public static ArrayList<Bot> _enemies_array = new ArrayList<>();
    public static HashMap<String, Bot> _mates_map = new HashMap<>();
    public static ArrayList<Bot> _mates_array = new ArrayList<>();
    public static ArrayList<MyBullet> _bullets = new ArrayList<>();
    public static ArrayList<MessageBullet> _bullets_team = new ArrayList<>();

    protected static Stats stats_my = null;                // my stats
    protected static Stats stats_my_last = null;        // my stats from the previous turn
    protected static Stats stats_my_lastlast = null;    // my stats from two turns ago


    @Override
    public void newRound() {
        stats_my = null;
        stats_my_last = null;
        stats_my_lastlast = null;
        _bullets.clear();
        _bullets_team.clear();
        super.newRound();
    }

    @Override
    protected void step() {
        // Own stats are rolled first so everything later in this tick sees stats for the current
        // time.
        createNewMyStats();
        updateBullets();
        updateWaves();
        super.step();
    }

    @Override
    public void onScannedRobot(ScannedRobotEvent event) {
        // Refreshed here too so the scan is paired with our stats for the current tick even if
        // step has not run yet.
        createNewMyStats();
        newStats(new Stats(event, this));
        super.onScannedRobot(event);
    }

    private void newStats(Stats stats) {
        if (isTeammate(stats.name)) {

            // add new bot
            if (!_mates_map.containsKey(stats.name)) {
                Bot bot_new = new Bot(stats.name, this);
                _mates_map.put(stats.name, bot_new);
                _mates_array.add(bot_new);
                // The bot was just appended, so this is its position, the index later used by
                // getMate(int).
                bot_new.arrayindex = _mates_array.indexOf(bot_new);
                System.out.println("new Mate: " + stats.name);

            }
            // Every new Stats is handed over together with our own current stats.
            _mates_map.get(stats.name).newStats(stats, stats_my);
        } else {

            // add new bot
            if (!_enemies_map.containsKey(stats.name)) {
                Bot bot_new = new Bot(stats.name, this);
                _enemies_map.put(stats.name, bot_new);
                _enemies_array.add(bot_new);
                bot_new.arrayindex = _enemies_array.indexOf(bot_new);
                System.out.println("new Enemy: " + stats.name + " [" + bot_new.arrayindex + "]");
            }
            _enemies_map.get(stats.name).newStats(stats, stats_my);
        }
    }

    protected void newBullet(MyBullet bullet_new) {

        _bullets.add(bullet_new);

        // Virtual bullets are tracked but not announced to enemy Bots; dead enemies are notified
        // too, since the loop covers the whole array.
        if (!bullet_new.virtual) {
            // notify all enemies of this new bullet
            for (int b = 0; b < _enemies_array.size(); b++) {
                getEnemy(b).newBullet(bullet_new);
            }
        }
    }

    private void updateBullets() {
        // Built once per tick and indexed like _enemies_array, so every bullet's step sees the
        // same enemy snapshot.
        Stats[] enemies_stats = new Stats[_enemies_array.size()];
        for (int i = 0; i < _enemies_array.size(); i++)
            enemies_stats[i] = getEnemy(i).getNewestStats();


        for (int i = 0; i < _bullets.size(); i++) {
            if (!getBullet(i).step(getTime(), enemies_stats)) {
                // i-- undoes the shift from removal so no element is skipped; removing index 2
                // moves index 3 to 2, which is checked next.
                _bullets.remove(i--);
            }
        }
        for (int i = 0; i < _bullets_team.size(); i++) {
            // Team bullets are dropped once they are outside the bordered field at the current
            // time.
            if (!getTeamBullet(i).inBattlefield(Garm.field_rect_border, getTime())) {
                _bullets_team.remove(i--);
            }
        }
    }

    private void updateWaves() {
        for (int i = 0; i < _enemies_array.size(); i++) {

            getEnemy(i).updateWave(getTime(), this);

        }
    }


    /**
     * Death only sets a flag; the bot keeps its map entry and array index.
     */
    public void onRobotDeath(RobotDeathEvent ev) {
        if (isTeammate(ev.getName())) {
            Bot mate = getMate(ev.getName());
            if (mate != null) {
                mate.death = true;
            } else
                System.out.println("bot not known!! (onRobotDeath)");
        } else {
            Bot bot = getEnemy(ev.getName());
            if (bot != null) {
                bot.death = true;
            } else
                System.out.println("bot not known!! (onRobotDeath)");

        }
    }

    public void onHitRobot(HitRobotEvent event) {
        super.onHitRobot(event);
        if (!isTeammate(event.getName())) {
            Bot bot = getEnemy(event.getName());
            if (bot != null) {
                // 0.6 is the energy Robocode takes from each robot in a collision.
                bot.newEnergy(event.getEnergy(), 0.6, event.getTime());
            } else
                System.out.println("bot not known!! (onHitRobot)");
        }
    }

    public void onBulletHitBullet(BulletHitBulletEvent event) {

        // The destroyed enemy bullet is reported to the Bot of the robot that fired it.
        if (!isTeammate(event.getHitBullet().getName())) {
            Bot bot = getEnemy(event.getHitBullet().getName());
            if (bot != null) {
                bot.bulletHitBullet(event);
            } else
                System.out.println("bot not known!! (onBulletHitBullet)");

        }


        // Lookup is by reference among bullets still in _bullets, so an already pruned bullet is
        // not found.
        if (getBullet(event.getBullet()) != null) {
            getBullet(event.getBullet()).newBulletHitBullet();
        }
        super.onBulletHitBullet(event);
    }

    public static MyBullet getBullet(int i) {
        return _bullets.get(i);
    }

    public static MessageBullet getTeamBullet(int i) {
        return _bullets_team.get(i);
    }

    /**
     * Linear search by identity; returns null for a bullet that is not tracked.
     */
    public static MyBullet getBullet(Bullet bullet) {
        Iterator<MyBullet> iterator = _bullets.iterator();
        while (iterator.hasNext()) {
            MyBullet b = iterator.next();
            if (b.bullet == bullet)
                return b;
        }

        return null;
    }

    public static Bot getBot(String name) {
        if (_enemies_map.containsKey(name))
            return getEnemy(name);
        else if (_mates_map.containsKey(name))
            return getMate(name);
        else
            return null;
    }

    public static Bot getEnemy(int i) {
        if (i >= _enemies_array.size()) return null;
        return _enemies_array.get(i);
    }

    public static Bot getEnemy(String name) {
        return _enemies_map.get(name);
    }

    public static double getNearestEnemyDistance(Point2D.Double location) {
        // Stays Double.MAX_VALUE when no living enemy with stats is more than 18 units away.
        double dist = Double.MAX_VALUE;
        for (Bot enemy : _enemies_array)
            if (enemy.getNewestStats() != null && !enemy.death)
                if (enemy.getNewestStats().location.distance(location) > 18)
                    dist = Math.min(dist, enemy.getNewestStats().location.distance(location));
        return dist;
    }

    public static ArrayList<Bot> getLivingEnemies() {
        ArrayList<Bot> botlist_living = new ArrayList<>();
        for (int i = 0; i < _enemies_array.size(); i++) {
            if (!getEnemy(i).death) {
                botlist_living.add(getEnemy(i));
            }
        }

        return botlist_living;
    }

    public static ArrayList<Bot> getLivingMates() {
        ArrayList<Bot> botlist_living = new ArrayList<>();
        for (int i = 0; i < _mates_array.size(); i++) {
            if (!getMate(i).death) {
                botlist_living.add(getMate(i));
            }
        }

        return botlist_living;
    }

    /**
     * Only bots with stats are included, so callers can read getNewestStats without a null check.
     */
    public static ArrayList<Bot> getLivingEnemiesWithStats() {
        ArrayList<Bot> botlist_living = new ArrayList<>();
        for (int i = 0; i < _enemies_array.size(); i++) {
            if (!getEnemy(i).death) {
                if (getEnemy(i).getNewestStats() != null) {
                    botlist_living.add(getEnemy(i));
                }
            }
        }

        return botlist_living;

    }

    public static Bot getMate(int i) {
        return _mates_array.get(i);
    }

    public static Bot getMate(String name) {
        return _mates_map.get(name);
    }

    /**
     * Picks the living enemy whose newest stats have the smallest time, that is the least recently
     * seen; with <= a tie goes to the later index, so times 40, 25, 25 select the third enemy.
     */
    public static Bot getLastScannedEnemy() {
        long oldest = Long.MAX_VALUE;
        Bot bot_best = null;

        for (int i = 0; i < _enemies_array.size(); i++) {
            Bot bot_current = getEnemy(i);
            if (!bot_current.death && bot_current.enemy && bot_current.getNewestStats() != null) {
                if (bot_current.getNewestStats().time <= oldest) {
                    oldest = bot_current.getNewestStats().time;
                    bot_best = bot_current;
                }
            }
        }

        return bot_best;
    }

    public static Bot[] getLastScannedEnemies(long time) {
        // Slot 0 ends up the oldest enemy seen at or before time; slot 1 holds whichever bot held
        // slot 0 before it, not always the second oldest. With time 10 and enemies seen at 5, 3, 8
        // the result is [seen 3, seen 5], but in the order 3, 5, 8 it is [seen 3, null].
        Bot[] bot_best = new Bot[2];
        bot_best[0] = null;
        bot_best[1] = null;
        long oldest = time;

        for (int i = 0; i < _enemies_array.size(); i++) {
            Bot bot_current = getEnemy(i);
            if (!bot_current.death && bot_current.enemy && bot_current.getNewestStats() != null) {
                if (bot_current.getNewestStats().time <= oldest) {
                    oldest = bot_current.getNewestStats().time;
                    bot_best[1] = bot_best[0];
                    bot_best[0] = bot_current;
                }
            }
        }

        return bot_best;
    }

    public static Bot getFirstLivingEnemy() {
        for (int i = 0; i < _enemies_array.size(); i++) {
            if (!getEnemy(i).death)
                return getEnemy(i);
        }

        return null;
    }

    /**
     * The loop returns on its first pass, so this gives the enemy at index 0, dead or alive, or
     * null when no enemy is known.
     */
    public static Bot getFirstEnemy() {
        for (int i = 0; i < _enemies_array.size(); i++) {
            return getEnemy(i);
        }

        return null;
    }


    private void createNewMyStats() {
        // Runs at most once per tick: a second call in the same tick finds stats_my.time equal to
        // getTime and keeps the history as is.
        if (stats_my == null || stats_my.time < getTime()) {
            Stats stats_new = new Stats(this);
            // The new stats are updated from the previous ones, which are null on the first call
            // of a round.
            stats_new.update(stats_my);
            stats_my_lastlast = stats_my_last;
            stats_my_last = stats_my;
            stats_my = stats_new;
        }
    }


    public void onBulletHit(BulletHitEvent event) {
        super.onBulletHit(event);
        if (!isTeammate(event.getName())) {

            Bot bot = getEnemy(event.getName());
            if (bot != null) {
                // Our bullet hit this enemy, so its Bot records the event.
                bot.hitByBullet(event);
            } else
                System.out.println("bot not known!! (onBulletHit)");
        }
    }

    public void onHitByBullet(HitByBulletEvent event) {
        super.onHitByBullet(event);
        if (!isTeammate(event.getName())) {

            Bot bot = getEnemy(event.getName());
            if (bot != null) {
                // The Bot is looked up by the event's name, the robot whose bullet hit us.
                bot.hitRobot(event);
            } else
                System.out.println("bot not known!! (hitRobot)");
        }
    }

    public void newTeamBulletHit(MessageBulletHit bullet) {

        Bot enemy = getEnemy(bullet.getName());
        if (enemy == null) return;

        // A teammate's bullet hit this enemy; the reported energy and the damage for that bullet
        // power are handed to the Bot.
        enemy.newEnergy(bullet.getEnergy(),
                DataHandling.getDamage(bullet.getBulletPower()),
                bullet.getTime());
    }

    public void newTeamHitByBullet(MessageHitByBullet bullet) {

        Bot enemy = getEnemy(bullet.getBulletName());
        if (enemy == null) return;

        // A teammate was hit by this enemy, and in Robocode the shooter regains three times the
        // bullet power, so power 2 adds 6.
        enemy.newEnergyChange(3 * bullet.getBulletPower(), bullet.getTime());
    }

    public void newTeamRam(MessageHitRobot event) {
    }

    public void newTeamBullet(MessageBullet bullet) {
        _bullets_team.add(bullet);
    }

    public void newTeamScan(MessageScan scan) {
        // Teammates' scans, including the self-state each teammate sends, enter the same bot
        // tables as our own scans through newStats.
        super.newTeamScan(scan);

        newStats(new Stats(scan));
    }

}
