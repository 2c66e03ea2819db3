#!/usr/bin/env bash
# Trial build of the app's UI cycle: copies this work tree to a scratch folder, moves every waiting file of the
# cycle (all of src/pending/java but the container SDK folders) into src/main/java there, runs the Maven compile
# and prints its Kotlin errors (or, once Kotlin passes, its Java errors) for the given folders, grouped by file.
# The work tree itself is not changed. Usage: bash build/cycle-errors.sh [folder under src/pending/java ...]
set -eu
cd "$(dirname "$0")/.."
here=$(pwd)
scratch=/tmp/cycle-$(echo "$here" | md5sum | cut -c1-8)
mkdir -p "$scratch"
rm -rf "$scratch/src" "$scratch/stubs" "$scratch/build" "$scratch/target/classes" "$scratch/target/test-classes"
tar --exclude=./.git --exclude=./target/classes --exclude=./target/test-classes -cf - . | (cd "$scratch" && tar xf -)
cd "$scratch/src/pending/java" || exit 2
find . -type f \( -name '*.java' -o -name '*.kt' \) \
  | grep -vE '^\./(com/solmetro|com/garrobex|com/gs|com/google|app/monitor|app/telemetry|com/torrotra/modules)/' \
  | while read -r f; do mkdir -p "../../main/java/$(dirname "$f")"; mv "$f" "../../main/java/$f"; done
cd "$scratch"
mvn -q -o compile > compile.log 2>&1 || true
filter='src/main/java/'
[ $# -gt 0 ] && filter="src/main/java/($(IFS='|'; echo "$*"))"
sed 's/\x1b\[[0-9;]*m//g' compile.log | awk -v re="$filter" '
  /^\[ERROR\] \// && !/Failed to execute/ {
    line = $0; sub(/^\[ERROR\] /, "", line); sub("^" ENVIRON["PWD"] "/", "", line)
    if (line !~ "^" re || line !~ /\.(kt|java):\[/) next
    split(line, a, /[:\[]/); f = a[1]; sub(/ $/, "", f)
    if (f in seen_line && index(seen_line[f], line)) next
    if (!(f in txt)) order[++n] = f
    rest = substr(line, length(f) + 1); seen_line[f] = seen_line[f] line "\n"; txt[f] = txt[f] "  " rest "\n"
  }
  END { for (i = 1; i <= n; i++) printf "\n== %s\n%s", order[i], txt[order[i]]; print "\n" n+0 " files with errors" }'
grep -q 'kotlin-maven-plugin.*compile' compile.log && echo "(Kotlin stage: Java errors show once the Kotlin errors are gone)"
grep -q 'BUILD FAILURE\|ERROR' compile.log || echo "(the whole cycle compiles)"
