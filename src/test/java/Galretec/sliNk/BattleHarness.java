package Galretec.sliNk;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;

import net.sf.robocode.battle.IBattleManager;
import net.sf.robocode.battle.snapshot.RobotSnapshot;
import net.sf.robocode.core.Container;
import net.sf.robocode.robotpaint.Graphics2DSerialized;
import robocode.BattleResults;
import robocode.control.*;
import robocode.control.events.*;
import robocode.control.snapshot.IRobotSnapshot;

/** Runs a battle in this JVM on a temporary Robocode folder that holds the sample robots and target/classes/Galretec. */
public class BattleHarness {
	static final Path DEBIAN = Paths.get("/usr/share/games/robocode");
	static RobocodeEngine engine; // one per JVM: Robocode's container is static

	public static class Result {
		public final Map<String, StringBuilder> output = new LinkedHashMap<>(); // robot name as in the snapshot -> printed text
		public final List<String> errors = new ArrayList<>();
		public BattleResults[] results; // sorted by rank
		public BufferedImage image; // the painted robots' debug graphics at the requested turn
		public final Map<String, Point2D.Double> positions = new LinkedHashMap<>(); // every robot at that turn
		public final Map<String, Double> travelled = new LinkedHashMap<>(); // distance each robot drove
		final Map<String, Point2D.Double> last = new HashMap<>();

		/** All text printed by the robots whose name starts with prefix. */
		public String output(String prefix) {
			StringBuilder s = new StringBuilder();
			output.forEach((name, text) -> { if (name.startsWith(prefix)) s.append(text); });
			return s.toString();
		}
	}

	public static Result run(String robots, int rounds, int width, int height) {
		return run(robots, rounds, width, height, null, -1, -1);
	}

	/** As run, and replays the debug graphics of the robots whose name starts with paint at that round (0-based) and turn. */
	public static synchronized Result run(String robots, int rounds, int width, int height, String paint, int round, int turn) {
		Result r = new Result();
		BattleAdaptor listener = new BattleAdaptor() {
			public void onRoundStarted(RoundStartedEvent e) {
				if (paint == null) return;
				IBattleManager manager = Container.getComponent(IBattleManager.class);
				for (IRobotSnapshot s : e.getStartSnapshot().getRobots())
					if (s.getName().startsWith(paint)) manager.setPaintEnabled(s.getRobotIndex(), true);
			}

			public void onTurnEnded(TurnEndedEvent e) {
				IRobotSnapshot[] all = e.getTurnSnapshot().getRobots();
				for (IRobotSnapshot s : all) {
					r.output.computeIfAbsent(s.getName(), k -> new StringBuilder()).append(s.getOutputStreamSnapshot());
					Point2D.Double p = new Point2D.Double(s.getX(), s.getY()), before = r.last.put(s.getName(), p);
					// a new round places the robot anew: a jump is no drive
					if (before != null && before.distance(p) <= 8) r.travelled.merge(s.getName(), before.distance(p), Double::sum);
				}
				if (paint == null || e.getTurnSnapshot().getRound() != round || e.getTurnSnapshot().getTurn() != turn) return;
				r.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = r.image.createGraphics();
				// Robocode's y axis points up: flip as the battle view does
				g.translate(0, height);
				g.scale(1, -1);
				Graphics2DSerialized replay = new Graphics2DSerialized();
				replay.setPaintingEnabled(true);
				for (IRobotSnapshot s : all) {
					r.positions.put(s.getName(), new Point2D.Double(s.getX(), s.getY()));
					Object calls = ((RobotSnapshot) s).getGraphicsCalls();
					if (s.getName().startsWith(paint) && calls != null) replay.processTo(g, calls);
				}
				g.dispose();
			}

			public void onBattleCompleted(BattleCompletedEvent e) { r.results = e.getSortedResults(); }

			public void onBattleError(BattleErrorEvent e) { r.errors.add(e.getError()); }
		};
		RobocodeEngine engine = engine();
		engine.addBattleListener(listener);
		try {
			RobotSpecification[] specs = engine.getLocalRepository(robots);
			engine.runBattle(new BattleSpecification(rounds, new BattlefieldSpecification(width, height), specs), true);
		} finally {
			engine.removeBattleListener(listener);
		}
		return r;
	}

	static RobocodeEngine engine() {
		if (engine != null) return engine;
		try {
			Path home = Files.createTempDirectory(Files.createDirectories(Paths.get("target")), "robocode");
			copy(DEBIAN.resolve("config"), home.resolve("config"));
			copy(DEBIAN.resolve("robots"), home.resolve("robots"));
			copy(Paths.get("target/classes/Galretec"), home.resolve("robots/Galretec"));
			// nanoseconds a robot may think per turn: generous so that a slow machine skips no turns
			Files.writeString(home.resolve("config/robocode.properties"), "robocode.cpu.constant=50000000\nrobocode.options.battle.desiredTPS=10000\n");
			RobocodeEngine.setLogMessagesEnabled(false);
			return engine = new RobocodeEngine(home.toFile());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	static void copy(Path from, Path to) throws IOException {
		try (Stream<Path> files = Files.walk(from)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				Path t = to.resolve(from.relativize(f).toString());
				if (Files.isDirectory(f)) Files.createDirectories(t);
				else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
