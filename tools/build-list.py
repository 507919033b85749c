#!/usr/bin/env python3
"""Finds the Java and Kotlin files that compile with what exists now and writes them as the pom's build list.

Starts from every .java file under src/main/java and stubs/src, compiles them together with javac
(no source path, so nothing is pulled in implicitly), drops each file that has an error and tries
again, until the rest compiles. Needs `mvn generate-sources` first (class path and R).
Usage: tools/build-list.py [--dry]   (--dry prints the files left out, with their first error)
"""
import os, re, subprocess, sys, tempfile

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(root)
ROOTS = ['src/main/java', 'stubs/src']
GEN = 'target/generated-sources/r'

def java_files(d):
    for base, _, names in os.walk(d):
        for n in names:
            if n.endswith('.java') and n.count('.') == 1:
                yield os.path.join(base, n)

cands = sorted(f for r in ROOTS if os.path.isdir(r) for f in java_files(r))
gen = sorted(java_files(GEN))
cp = 'target/aar-classes:' + open('target/cp.txt').read().strip()
first_error = {}
out = tempfile.mkdtemp()
err_re = re.compile(r'^(\S+\.(?:java|kt)):(\d+):(?:\d+:)? error: (.*)$')
m2 = os.path.expanduser('~/.m2/repository/org/jetbrains/')
KOTLINC = ':'.join(m2 + p for p in (
    'kotlin/kotlin-compiler-embeddable/2.2.10/kotlin-compiler-embeddable-2.2.10.jar',
    'kotlin/kotlin-stdlib/2.2.10/kotlin-stdlib-2.2.10.jar', 'kotlin/kotlin-script-runtime/2.2.10/kotlin-script-runtime-2.2.10.jar',
    'kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar', 'kotlin/kotlin-daemon-embeddable/2.2.10/kotlin-daemon-embeddable-2.2.10.jar',
    'kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar', 'annotations/13.0/annotations-13.0.jar'))
kts = sorted(os.path.join(b, n) for b, _, ns in os.walk('src/main/java') for n in ns if n.endswith('.kt'))

def errors(r):
    bad = {}
    for line in r.stdout.splitlines() + r.stderr.splitlines():
        m = err_re.match(line)
        if m:
            bad.setdefault(os.path.relpath(m.group(1), root), m.group(2) + ': ' + m.group(3))
    return bad

def drop(bad, files):
    if any(b.startswith(GEN) for b in bad):
        sys.exit('generated R fails: ' + str([b for b in bad if b.startswith(GEN)][:5]))
    first_error.update({b: e for b, e in bad.items() if b not in first_error})
    return [c for c in files if c not in bad]

def kotlin_pass():
    """Compiles the Kotlin files against the Java files still in the list; drops the failing ones."""
    global kts
    jsrc = os.path.join(out, 'jsrc')
    subprocess.run(['rm', '-rf', jsrc])
    for c in cands + gen:
        rel = os.path.relpath(c, next((r for r in ROOTS + [GEN] if c.startswith(r + '/')), '.'))
        os.makedirs(os.path.dirname(os.path.join(jsrc, rel)), exist_ok=True)
        os.symlink(os.path.abspath(c), os.path.join(jsrc, rel))
    while kts:
        subprocess.run(['rm', '-rf', os.path.join(out, 'kt')])
        r = subprocess.run(['java', '-cp', KOTLINC, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-no-stdlib', '-no-reflect',
                            '-jvm-target', '17', '-nowarn', '-cp', cp, '-Xjava-source-roots=' + jsrc,
                            '-d', os.path.join(out, 'kt')] + kts, capture_output=True, text=True)
        if r.returncode == 0:
            return
        bad = errors(r)
        if not bad:
            sys.exit('kotlinc failed without a file error:\n' + r.stderr[-3000:])
        kts = drop(bad, kts)
        print(f'{len(bad)} Kotlin files with errors, {len(kts)} left', file=sys.stderr)

def java_pass():
    """Compiles the Java files (with the Kotlin classes) until the rest compiles; drops the failing ones."""
    global cands
    while True:
        with open(os.path.join(out, 'files'), 'w') as f:
            f.write('\n'.join(cands + gen))
        jcp = (os.path.join(out, 'kt') + ':' if kts else '') + cp
        r = subprocess.run(['javac', '--release', '17', '-proc:none', '-implicit:none', '-nowarn', '-encoding', 'UTF-8',
                            '-Xmaxerrs', '1000000', '-sourcepath', '', '-cp', jcp, '-d', os.path.join(out, 'classes'),
                            '@' + os.path.join(out, 'files')], capture_output=True, text=True)
        if r.returncode == 0:
            return
        bad = errors(r)
        if not bad:
            sys.exit('javac failed without a file error:\n' + r.stderr[-3000:])
        cands = drop(bad, cands)
        print(f'{len(bad)} files with errors, {len(cands)} left', file=sys.stderr)

kotlin_pass()
while True:
    java_pass()
    before = len(kts)
    kotlin_pass()   # again, against the Java files that stayed
    if len(kts) == before:
        break

if '--dry' in sys.argv:
    for f, e in sorted(first_error.items()):
        print(f'{f}: {e}')
    sys.exit(0)

entries = sorted({os.path.relpath(c, next(r for r in ROOTS if c.startswith(r + '/'))) for c in cands})
pom = open('pom.xml').read()
body = ''.join(f'            <include>{e}</include>\n' for e in entries)
pom = re.sub(r'(<!-- BUILD-LIST-BEGIN -->\n).*?(<!-- BUILD-LIST-END -->)', lambda m: m.group(1) + body + '            <!-- BUILD-LIST-END -->', pom, flags=re.S)
kbody = ''.join(f'              <sourceDir>${{basedir}}/{k}</sourceDir>\n' for k in kts)
pom = re.sub(r'(<!-- BUILD-LIST-KT-BEGIN -->\n).*?(<!-- BUILD-LIST-KT-END -->)', lambda m: m.group(1) + kbody + '              <!-- BUILD-LIST-KT-END -->', pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(f'build list: {len(entries)} Java files, {len(kts)} Kotlin files', file=sys.stderr)
