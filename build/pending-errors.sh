#!/usr/bin/env bash
# Type-checks the Java files waiting in src/pending/java against what the build made (target/classes, the
# libraries and the R classes) and prints the errors of the files under the given folders, grouped by file.
# Usage: bash build/pending-errors.sh [folder under src/pending/java ...]   (run `mvn -q compile` first)
set -u
cd "$(dirname "$0")/.."
[ -f target/classpath.txt ] || { echo "run mvn -q compile first" >&2; exit 2; }
out=$(mktemp -d)
find src/pending/java -name '*.java' > "$out/files"
javac -J-Xmx6g -d "$out/classes" -proc:none -implicit:none -nowarn -encoding UTF-8 -Xmaxerrs 100000 \
  -cp "target/classes:$(cat target/classpath.txt)" \
  -sourcepath "src/pending/java:src/main/java:target/generated-sources/aapt:$(ls -d stubs/*/java 2>/dev/null | tr '\n' ':')" \
  @"$out/files" > "$out/log" 2>&1
filter='src/pending/java/'
[ $# -gt 0 ] && filter="src/pending/java/($(IFS='|'; echo "$*"))"
awk -v re="^${filter}[^:]*\\.java:[0-9]+: error:" '
  $0 ~ re { split($0, a, ":"); f = a[1]; if (!(f in txt)) order[++n] = f; sub(/^[^:]*:/, ""); txt[f] = txt[f] "  " $0 "\n"; keep = 1; next }
  /^[^ ]/ { keep = 0 }
  keep && /^ +(symbol|location):/ { txt[f] = txt[f] "     " $0 "\n" }
  END { for (i = 1; i <= n; i++) printf "\n== %s\n%s", order[i], txt[order[i]]; print "\n" n+0 " files with errors" }' "$out/log"
rm -rf "$out"
echo "NOTE: pending-errors checks Java only. For the app's UI cycle (all but the SDK folders) also run"
echo "      bash build/cycle-errors.sh <folders>: a full trial Maven build (Kotlin too) in a scratch copy."
