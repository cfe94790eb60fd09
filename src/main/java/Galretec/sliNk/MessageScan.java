/*
 * Serializable snapshot of a robot's name, energy, heading, velocity, absolute position and tick.
 * It is built either from a scan event or from the robot's own state, and exposed through
 * read-only getters.
 */
package Galretec.sliNk;

import java.io.Serializable;

import robocode.AdvancedRobot;
import robocode.ScannedRobotEvent;

public class MessageScan implements Serializable {

	 private static final long serialVersionUID = 1L;
	   private double energy;
	   private double heading;
	   private double velocity;

	   private double x, y;
	   long time;
	   String name;

	   MessageScan(ScannedRobotEvent event, AdvancedRobot robot)	{
		  this.energy = event.getEnergy();
		  this.heading = event.getHeadingRadians();
		  this.velocity = event.getVelocity();
		  double distance = event.getDistance();
		  // The scan bearing is relative to own heading, so adding them gives the absolute angle.
		  // Offsetting own position by sin and cos of that angle times the distance yields the
		  // scanned robot's field coordinates.
		  this.x = robot.getX() + Math.sin(event.getBearingRadians()+robot.getHeadingRadians()) * distance;
		  this.y = robot.getY() + Math.cos(event.getBearingRadians()+robot.getHeadingRadians()) * distance;
		  this.time=event.getTime();
		  this.name=event.getName();
	   }
	   
	   /**
	    * Captures the robot itself, reading its position directly instead of deriving it from a
	    * bearing.
	    */
	   MessageScan(AdvancedRobot robot)	{
		  name = robot.getName();
		  x = robot.getX();
		  y = robot.getY();
		  energy = robot.getEnergy();
		  time = robot.getTime();
		  heading = robot.getHeadingRadians();
		  velocity = robot.getVelocity();
	   }

	public double getEnergy() {
		return energy;
	}

	public double getHeading() {
		return heading;
	}

	public double getVelocity() {
		return velocity;
	}

	public double getX() {
		return x;
	}
	
	public double getY() {
		return y;
	}

	public long getTime() {
		return time;
	}

	public String getName() {
		return name;
	}
}
