#!/bin/bash
# Usage: ./battle.sh FILE [robocode options], e.g. ./battle.sh battles/1on1.battle -nodisplay -results /tmp/r.txt
# Builds the robot, lays a Robocode folder in target/robocode and runs the battle FILE there.
set -e
[ -f "$1" ] || { echo "usage: $0 FILE.battle [robocode options]" >&2; exit 2; }
file=$(realpath "$1"); shift
cd "$(dirname "$0")"
mvn -q -B -DskipTests package
src=/usr/share/games/robocode
w=$PWD/target/robocode
mkdir -p "$w"
for d in battles compilers config roborumble robots templates theme; do cp -r "$src/$d" "$w"; done
ln -sfn "$src/javadoc" "$w/javadoc"
rm -rf "$w/robots/Galretec"
cp -r target/classes/Galretec "$w/robots/"
# nanoseconds a robot may think per turn: generous, so that a slow machine skips no turns
p=$w/config/robocode.properties
touch "$p"
sed -i '/^robocode\.cpu\.constant=/d' "$p"
echo 'robocode.cpu.constant=50000000' >>"$p"
exec java --add-opens java.base/sun.net.www.protocol.jar=ALL-UNNAMED --add-opens java.desktop/sun.awt=ALL-UNNAMED -Xmx512M -DWORKINGDIRECTORY="$w" \
	-cp /usr/share/java/robocode.jar robocode.Robocode -battle "$file" "$@"
