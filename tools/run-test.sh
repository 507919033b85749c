#!/usr/bin/env bash
# Runs JUnit/Robolectric test classes outside Maven, in a private folder, so that several people can test at once.
# Compiles the pom's build list, the extra main files given with -m FILE, and the test files given; then runs the tests.
# Usage: tools/run-test.sh [-m MAINFILE]... TESTFILE...   (test files under src/test/java)
set -e
root=$(cd "$(dirname "$0")/.." && pwd); cd "$root"
main=(); tests=()
while [ $# -gt 0 ]; do
  if [ "$1" = -m ]; then main+=("$2"); shift 2; else tests+=("$1"); shift; fi
done
out=$(mktemp -d /tmp/rt.XXXX)
python3 - "$out/main.txt" <<'PY'
import re, sys, os
pom = open('pom.xml').read()
inc = re.findall(r'<include>([^<*]+\.java)</include>', pom.split('BUILD-LIST-BEGIN')[1].split('BUILD-LIST-END')[0])
files = []
for i in inc:
    for r in ('src/main/java', 'stubs/src'):
        if os.path.exists(os.path.join(r, i)): files.append(os.path.join(r, i)); break
for base, _, names in os.walk('target/generated-sources/r'):
    files += [os.path.join(base, n) for n in names if n.endswith('.java')]
open(sys.argv[1], 'w').write('\n'.join(files))
PY
[ ${#main[@]} -gt 0 ] && printf "\n%s" "${main[@]}" >> "$out/main.txt"
cp="target/aar-classes:$(cat target/cp.txt)"
mkdir -p "$out/classes" "$out/test-classes"
javac --release 17 -proc:none -nowarn -encoding UTF-8 -implicit:none -sourcepath '' -cp "$cp" -d "$out/classes" @"$out/main.txt"
tcp="$out/classes:target/aar-classes:$(cat target/test-cp.txt):src/test/resources:target/generated-test-resources"
javac --release 17 -proc:none -nowarn -encoding UTF-8 -cp "$tcp" -d "$out/test-classes" "${tests[@]}"
names=$(for t in "${tests[@]}"; do echo "$t" | sed 's#^src/test/java/##; s#\.java$##; s#/#.#g'; done)
[ -d src/main/assets ] && cp -r src/main/assets "$out/" || true
java -Drobolectric.usePreinstrumentedJars=false -Xmx1536m --add-opens java.base/java.util.regex=ALL-UNNAMED -cp "$out/test-classes:$tcp" org.junit.runner.JUnitCore $names
