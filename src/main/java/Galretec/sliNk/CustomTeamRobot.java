/*
 * Sends this robot's own state, its scans, fired bullets and hit events to teammates as
 * serializable messages. It routes messages received from teammates to the newTeam* hooks of the
 * robot registered through setCustomTeamRobot. The self-state message goes out at most once per
 * tick, guarded by statsupdate_last, from whichever of step or onScannedRobot runs first in that
 * tick. The hooks here are empty, so received messages only take effect once an instance that
 * overrides them is registered.
 */
package Galretec.sliNk;

import java.io.IOException;
import java.io.Serializable;

import robocode.Bullet;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.MessageEvent;
import robocode.ScannedRobotEvent;

public class CustomTeamRobot extends CalculatePoints {

    /**
     * Receiver of incoming team messages; while it is null, onMessageReceived drops every message.
     */
    CustomTeamRobot robot = null;
    /**
     * Tick of the last self-state broadcast; -1 lets the first tick of a round, time 0, pass the
     * check.
     */
    private long statsupdate_last = -1;

    public void newRound() {
        statsupdate_last = -1;
    }

    protected void step() {

        // send stats update
        if (getTime() > statsupdate_last) {
            // Built from this robot alone, so it carries our own state rather than a scanned
            // enemy.
            MessageScan scan = new MessageScan(this);
            broadcastMyMessage(scan);
            statsupdate_last = getTime();
        }

        super.step();
    }

    public void setCustomTeamRobot(CustomTeamRobot robot) {
        this.robot = robot;
    }

    public void onMessageReceived(MessageEvent ev) {
        Class message_class = ev.getMessage().getClass();
        Serializable message = ev.getMessage();

        if (robot == null) return;

        // Matching is by exact class, so an instance of a subclass of any message type falls
        // through and is ignored.
        if (message_class == MessageBullet.class)
            robot.newTeamBullet((MessageBullet) message);
        else if (message_class == MessageScan.class)
            robot.newTeamScan((MessageScan) message);
        else if (message_class == MessageBulletHit.class)
            robot.newTeamBulletHit((MessageBulletHit) message);
        else if (message_class == MessageBulletHitBullet.class)
            robot.newTeamBulletHitBullet((MessageBulletHitBullet) message);
        else if (message_class == MessageHitByBullet.class)
            robot.newTeamHitByBullet((MessageHitByBullet) message);
        else if (message_class == MessageHitRobot.class)
            robot.newTeamRam((MessageHitRobot) message);
    }


    public Bullet setFireBullet(double power) {
        Bullet b = super.setFireBullet(power);

        // A null bullet means no shot was made, so nothing is broadcast.
        if (b == null) return null;

        MessageBullet mb = new MessageBullet(b, power, this);
        broadcastMyMessage(mb);

        return b;
    }

    public void onScannedRobot(ScannedRobotEvent event) {

        // send stats update
        if (getTime() > statsupdate_last) {
            MessageScan scan = new MessageScan(this);
            broadcastMyMessage(scan);
            statsupdate_last = getTime();
        }

        // send enemy scan
        MessageScan scan = new MessageScan(event, this);
        // Sent for every scan event, unlike the once-per-tick self-state above, so teammates see
        // each enemy sighting.
        broadcastMyMessage(scan);
    }

    public void onBulletHit(BulletHitEvent event) {
        super.onBulletHit(event);

        MessageBulletHit hit = new MessageBulletHit(event);
        broadcastMyMessage(hit);
    }

    public void onBulletHitBullet(BulletHitBulletEvent event) {

        // Here the broadcast comes before the superclass handling, whereas the other hit handlers
        // call super first.
        MessageBulletHitBullet hit = new MessageBulletHitBullet(event);
        broadcastMyMessage(hit);

        super.onBulletHitBullet(event);
    }

    public void onHitByBullet(HitByBulletEvent event) {
        super.onHitByBullet(event);
        MessageHitByBullet hit = new MessageHitByBullet(event);
        broadcastMyMessage(hit);
    }

    public void onHitRobot(HitRobotEvent event) {
        MessageHitRobot ram = new MessageHitRobot(event);
        broadcastMyMessage(ram);
    }


    private void broadcastMyMessage(Serializable message) {
        // Without teammates there is nobody to send to, so the message is dropped before
        // broadcastMessage is tried.
        if (this.getTeammates() == null || this.getTeammates().length <= 0)
            return;
        try {

            broadcastMessage(message);
        } catch (IOException ex) {
            // A failed send is only printed; the caller carries on and the message is lost.
            System.out.println(ex);
        }
    }


    /**
     * Empty hooks; an overriding class consumes teammates' messages here.
     */
    public void newTeamBullet(MessageBullet bullet) {
    }

    public void newTeamScan(MessageScan scan) {
    }

    public void newTeamBulletHit(MessageBulletHit bullet) {
    }

    public void newTeamBulletHitBullet(MessageBulletHitBullet bullet) {
    }

    public void newTeamHitByBullet(MessageHitByBullet bullet) {
    }

    public void newTeamRam(MessageHitRobot event) {
    }

}
