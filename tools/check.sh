#!/usr/bin/env bash
# Compiles the named Java files, with what they use taken from the sources, and prints javac's errors.
# Needs `mvn -q generate-sources` once (class path, AAR classes, R). Usage: tools/check.sh FILE...
root=$(cd "$(dirname "$0")/.." && pwd)
out=$(mktemp -d)
javac --release 17 -proc:none -implicit:none -nowarn -encoding UTF-8 -Xmaxerrs 100000 \
  -sourcepath "$root/src/main/java:$root/stubs/src:$root/target/generated-sources/r" \
  -cp "$root/target/aar-classes:$(cat "$root/target/cp.txt")" -d "$out" "$@"
rc=$?; rm -rf "$out"; exit $rc
