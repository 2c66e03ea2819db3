#!/bin/sh
# Stand-in for the app's backend: compiles the stand-in pod server (JDK only) into target/stub-server
# and runs it. Usage: stubs/server/run.sh [port (default 8443)] [seed file (default stubs/server/seed.json)]
set -e
here=$(cd "$(dirname "$0")" && pwd)
root=$(cd "$here/../.." && pwd)
out="$root/target/stub-server"
mkdir -p "$out"
javac -d "$out" $(find "$here/java" -name '*.java')
exec java -cp "$out" stubs.server.PodServer "${1:-8443}" "${2:-$here/seed.json}"
