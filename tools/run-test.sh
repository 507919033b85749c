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
out=$(mktemp -d /tmp/rt.XXXX); trap 'rm -rf "$out"' EXIT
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
# the pom's Kotlin list first (kotlinc from the Kotlin Maven plugin's jars), then javac with its classes
kts=$(sed -n '/BUILD-LIST-KT-BEGIN/,/BUILD-LIST-KT-END/p' pom.xml | sed -n 's#.*<sourceDir>${basedir}/\(.*\)</sourceDir>.*#\1#p')
if [ -n "$kts" ]; then
  m2=~/.m2/repository/org/jetbrains
  kc=$m2/kotlin/kotlin-compiler-embeddable/2.2.10/kotlin-compiler-embeddable-2.2.10.jar:$m2/kotlin/kotlin-stdlib/2.2.10/kotlin-stdlib-2.2.10.jar:$m2/kotlin/kotlin-script-runtime/2.2.10/kotlin-script-runtime-2.2.10.jar:$m2/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar:$m2/kotlin/kotlin-daemon-embeddable/2.2.10/kotlin-daemon-embeddable-2.2.10.jar:$m2/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar:$m2/annotations/13.0/annotations-13.0.jar
  java -cp "$kc" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -nowarn -jvm-target 17 -cp "$cp" \
    -Xjava-source-roots=src/main/java,stubs/src,target/generated-sources/r -d "$out/classes" $kts
  cp="$out/classes:$cp"
fi
# ButterKnife's annotation processor makes the $$ViewBinder classes, as in the Maven build
mkdir -p "$out/gen"
javac --release 17 -processor butterknife.internal.ButterKnifeProcessor -s "$out/gen" -nowarn -encoding UTF-8 -implicit:none -sourcepath '' -cp "$cp" -d "$out/classes" @"$out/main.txt"
tcp="$out/classes:target/aar-classes:$(cat target/test-cp.txt):src/test/resources:target/generated-test-resources"
javac --release 17 -proc:none -nowarn -encoding UTF-8 -implicit:class -sourcepath src/test/java -cp "$tcp" -d "$out/test-classes" "${tests[@]}"
names=$(for t in "${tests[@]}"; do echo "$t" | sed 's#^src/test/java/##; s#\.java$##; s#/#.#g'; done)
[ -d src/main/assets ] && cp -r src/main/assets "$out/" || true
# each test class in its own JVM, as Maven's surefire runs them (reuseForks=false)
failed=()
for n in $names; do
  java -Drobolectric.usePreinstrumentedJars=false -Xmx1536m --add-opens java.base/java.util.regex=ALL-UNNAMED --add-opens java.base/java.io=ALL-UNNAMED -cp "$out/test-classes:$tcp" org.junit.runner.JUnitCore $n || failed+=("$n")
done
[ ${#failed[@]} -eq 0 ] && echo "ALL PASSED: $names" || { echo "FAILED: ${failed[*]}"; exit 1; }
