/*
 * Minimum-risk movement that offers two candidate paths, one each way perpendicular to the line to
 * an enemy, and scores a spot only by the risk the firing enemy reports for the wave.
 * setNextDirection builds the paths from the current wave's firing angle, or from the first living
 * enemy's position when no wave is left at index w. Each result row holds goToAngle's two outputs
 * plus a direction sign. A new wall smoother is created each round.
 */
package Galretec.sliNk;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import robocode.util.Utils;

class WS1on1Movement extends BasicMinimumRiscMovement{

	WS1on1Movement(){
		// There are two candidate paths, and setNextDirection sizes its result array from this
		// value.
		way_n=2;


	}

	@Override
	public void newRound(Movement r){
		// The smoother captures the battlefield size when it is built, so it is rebuilt per round.
		smoother= new VoidiousWallSmoother(r);
	}

	@Override
	protected double getRisc(MyWave wave,Point2D.Double location,long time,double[][] gf_hit,boolean debug){
		double risc=0;

		// Risk comes only from the bot that fired the wave, found by its name.
		Bot enemy_risc=Garm.getEnemy(wave.source_stats_segmentation.name);
		risc+=enemy_risc.getRisc(wave,location,time,gf_hit,debug);

		return risc;
	}


	@Override
	protected double getDistancePoints(Point2D.Double location,long time){
		double distance_new=0;
		int en;
		for(en=1;en<Data.getLivingEnemiesWithStats().size()+1;en++){
			distance_new+=location.distance(Data.getLivingEnemiesWithStats().get(en-1).getNewestStats().location);
		}
		distance_new/=en;
		return distance_new;

	}

	@Override
	public double getFFRisc(Point2D.Double location,long time){
		// No friendly-fire risk is counted here, so this always returns zero.
		return 0;

	}

	@Override
	protected double[][] setNextDirection(long time,boolean[] direction_difference,Point2D.Double location,double velocity_current,double heading_current,ArrayList<MyWave> waves,int w,Graphics2D g){

		double[][] directions=new double[way_n][3];

		double distance_desired=400d;
		double distance;
		if(Data.getFirstLivingEnemy()==null||Data.getFirstLivingEnemy().getNewestStats()==null){
			distance=distance_desired;
		}else{
			distance=location.distance(Data.getFirstLivingEnemy().getNewestStats().location);
		}
		double heading_desired;

		// When there is no wave at index w, the paths orbit the first living enemy, or every row
		// gets fixed values of 1 when no enemy stats exist.
		if(waves==null||w>=waves.size()){

			Bot enemy=Data.getFirstLivingEnemy();
			if(enemy==null||enemy.getNewestStats()==null){
				for(int i=0;i<way_n;i++){
					directions[i][2]=1;
					directions[i][1]=1;
				}

			}else{
				for(int i=0;i<way_n;i++){


					double gf0_angle=DataHandling.absoluteAngle(enemy.getNewestStats().location,location);

					// The distance error divided by 40 is squashed into -1..1 by x/sqrt(1+x²) and
					// then scaled by -π/4. At distance 440, x=1, which gives about -0.56 rad of
					// offset.
					double distance_delta_factored=(distance-distance_desired)/40;
					double angle_distancing=distance_delta_factored/Math.sqrt(1+distance_delta_factored*distance_delta_factored);
					angle_distancing*=-Math.PI/4;
					if(i==0){
						heading_desired=gf0_angle-Math.PI/2+angle_distancing;

						directions[i][2]=-1;
					}else if(i==1){
						heading_desired=gf0_angle+Math.PI/2-angle_distancing;
						directions[i][2]=1;
					}else{

						heading_desired=gf0_angle;
					}

					double[] directions_new=goToAngle(velocity_current,heading_current,heading_desired);
					directions[i][1]=directions_new[1];
					directions[i][0]=directions_new[0];
				}
			}

		}else{
			double gf0_angle=DataHandling.absoluteAngle(waves.get(w).victim_stats_start[0].location,waves.get(w).source_stats_start.location);

			// With a following wave, the base angle moves halfway toward that wave's angle; for
			// example, two angles 0.4 rad apart shift gf0_angle by 0.2.
			if(w+1<waves.size()){
				double gf0_angle_new=DataHandling.absoluteAngle(waves.get(w+1).victim_stats_start[0].location,waves.get(w+1).source_stats_start.location);
				gf0_angle_new=.5*Utils.normalRelativeAngle(gf0_angle_new-gf0_angle);
				gf0_angle+=gf0_angle_new;
			}

			for(int i=0;i<way_n;i++){
				double distance_delta_factored=(distance-distance_desired);
				if(distance_delta_factored<0)distance_delta_factored/=200;
				else distance_delta_factored/=70;
				double angle_distancing=distance_delta_factored/Math.sqrt(1+distance_delta_factored*distance_delta_factored);
				if(distance_delta_factored<0)angle_distancing*=Math.PI/7;
				else angle_distancing*=Math.PI/10;

				angle_distancing=0;
				if(i==0){
					heading_desired=gf0_angle-Math.PI/2+angle_distancing;
					directions[i][2]=1;
				}else if(i==1){
					heading_desired=gf0_angle+Math.PI/2-angle_distancing;
					directions[i][2]=-1;
				}else{

					heading_desired=gf0_angle;
				}

				double[] directions_new=goToAngle(velocity_current,heading_current,heading_desired);
				directions[i][1]=directions_new[1];
				directions[i][0]=directions_new[0];
			}
		}
		return directions;
	}

	@Override
	public void onPaint(Graphics2D g,Movement r){
		super.onPaint(g,r);
	}

}
