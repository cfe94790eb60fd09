/*
 * Minimum-risk movement for melee that tests four fixed headings instead of orbiting an enemy.
 * Wave risk from the firer is damped for distant shooters. getFFRisc adds risk for team bullets
 * crossing a candidate spot. getDistancePoints charges for nearness to enemies and, far more
 * heavily, to teammates.
 */
package Galretec.sliNk;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;

class WSMeleeMovement extends BasicMinimumRiscMovement{

	WSMeleeMovement(){
		way_n=4;
		surf_waves=false;
		surf_time=true;
	}

	@Override
	public void newRound(Movement r){
	}

	@Override
	protected double getRisc(MyWave wave,Point2D.Double location,long time,double[][] gf_hit,boolean debug){
		// The base of 0.1 keeps each wave slightly risky even when the firer's estimate is zero.
		double risc=.1;

		risc+=Garm.getEnemy(wave.source_stats_segmentation.name).getRisc(wave,location,time,gf_hit,debug);

		double distance_max=Math.sqrt(Garm.field_rect_inner.width*Garm.field_rect_inner.width+Garm.field_rect_inner.height*Garm.field_rect_inner.height);
		double distance=wave.source_stats_segmentation.location.distance(wave.victim_stats_segmentation[0].location);
		double base=.3;
		// The multiplier runs from 1 at zero range down to 0.3 at the inner field's diagonal; at
		// half the diagonal, risk is multiplied by 0.65.
		double factor=(1-base)*(1-distance/distance_max);
		risc*=base+factor;//waves fired from far away are less risky
		return risc;
	}

	@Override
	public double getFFRisc(Point2D.Double location,long time){
		double risc=0;

		for(MessageBullet b:Data._bullets_team){
			// A bullet counts only when it lies within 18 of the spot on both axes at the given
			// time.
			if(Math.abs(b.getX(time)-location.x)<=18&&Math.abs(b.getY(time)-location.y)<=18){
				// Power is recovered from speed = 20 - 3p, so a bullet at speed 14 gives power 2;
				// the risk added is damage minus power.
				double power=(20d-b.velocity)/3d;
				risc+=DataHandling.getDamage(power)-power;
			}
		}


		return risc;
	}

	@Override
	protected double getDistancePoints(Point2D.Double location_me,long time){
		double risc=0;

		for(Bot enemy:Data._enemies_array){
			// Dead enemies and enemies with no stats yet are skipped.
			if(enemy.getNewestStats()==null||enemy.death)continue;
			double distance_my=enemy.getNewestStats().location.distance(location_me);
			double risc_new=0;

			if(distance_my<100){
				risc_new=.2;
			}else if(distance_my<200){
				risc_new=.1;
			}else if(distance_my<300){
				risc_new=.05;
			}

			risc+=risc_new;

			// Outside team games, extra risk is added for being nearer an enemy than the distance
			// getNearestEnemyDistance reports for it. That risk is halved beyond 700, divided by
			// 1.5 beyond 500, and then cut to a third.
			if(!Garm.teamgame){
				double enemy_closest=Data.getNearestEnemyDistance(enemy.getNewestStats().location);

				risc_new=0;
				if(distance_my<enemy_closest-100){
					risc_new=.3;
				}else if(distance_my<enemy_closest){
					risc_new=.2;
				}else if(distance_my<enemy_closest+100){
					risc_new=.1;
				}
				if(distance_my>700){
					risc_new/=2;
				}else if(distance_my>500){
					risc_new/=1.5;
				}
				risc+=risc_new/3;
			}
		}
		for(Bot mate:Data._mates_array){
			// Teammates other than this robot add 30, 20 or 10 when under 75, 150 or 300 away.
			if(mate.getNewestStats()==null||mate.name.equals(Garm.mythis.getName())||mate.death)continue;
			double risc_new=0;
			double distance_my=mate.getNewestStats().location.distance(location_me);
			if(distance_my<75){
				risc_new=30;
			}else if(distance_my<150){
				risc_new=20;
			}else if(distance_my<300){
				risc_new=10;
			}
			risc+=risc_new;
		}

		return risc;
	}

	@Override
	protected double[][] setNextDirection(long time,boolean[] direction_difference,Point2D.Double location,double velocity_current,double heading_current,ArrayList<MyWave> waves,int w,Graphics2D g){

		double[][] directions=new double[way_n][3];

		double heading_desired=0;
		// The candidates head 0, π/2, π and 3π/2, each with a direction sign of 0.
		for(int i=0;i<way_n;i++){
			directions[i][2]=0;
			double[] directions_new=goToAngle(velocity_current,heading_current,heading_desired);
			directions[i][1]=directions_new[1];
			directions[i][0]=directions_new[0];
			heading_desired+=Math.PI/2;
		}
		return directions;
	}

	@Override
	public void onPaint(Graphics2D g,Movement r){
		super.onPaint(g,r);
	}
}
