#!/usr/bin/env bash
# The app's start: builds the project, starts the backend replacement (stubs/server) on 127.0.0.1,
# then boots the app under its host (Robolectric, src/test/java/apphost/AppHost.kt) pointed at that
# server by -Dyikao.server.url, and drives it by typed commands, one a line.
#   ./start.sh walkthrough.txt     commands from a file
#   ./start.sh -                   commands typed at the terminal (the default)
# Settings: YIKAO_SERVER_PORT (default 8765); SKIP_BUILD=1 reuses an earlier build.
# The server's log lines (the SMS codes among them) appear in the same output, prefixed [server].
set -u
cd "$(dirname "$0")"
commands=${1:--}
port=${YIKAO_SERVER_PORT:-8765}
if [ "${SKIP_BUILD:-0}" != 1 ]; then
  mvn -B -q install -DskipTests >/tmp/yikao-build.log 2>&1 || { tail -50 /tmp/yikao-build.log; exit 1; }
fi
java -Dyikao.server.port="$port" -jar stubs/server/target/yikao-server.jar > >(sed -u 's/^/[server] /') 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/"$port") 2>/dev/null && break; sleep 0.2; done
# offline, with loopback-only name resolution: the app reaches nothing but the server above
# the app's downloads go to app/target/host-sdcard (the device's /sdcard), kept between runs like its data
MAVEN_OPTS="-Dyikao.video.dir=$PWD/app/target/host-sdcard/HuaChen/video/ ${MAVEN_OPTS:-} -Djdk.net.hosts.file=$PWD/build/loopback-hosts" \
  mvn -o -q surefire:test \
  -Dhost.commands="$commands" -Dyikao.server.url="http://127.0.0.1:$port"
