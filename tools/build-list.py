#!/usr/bin/env python3
"""Finds the Java files that compile with what exists now and writes them as the pom's build list.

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
cp = 'target/classes:' + open('target/cp.txt').read().strip()
first_error = {}
out = tempfile.mkdtemp()
err_re = re.compile(r'^(\S+\.java):(\d+): error: (.*)$')
while True:
    with open(os.path.join(out, 'files'), 'w') as f:
        f.write('\n'.join(cands + gen))
    r = subprocess.run(['javac', '--release', '17', '-proc:none', '-implicit:none', '-nowarn', '-encoding', 'UTF-8',
                        '-Xmaxerrs', '1000000', '-sourcepath', '', '-cp', cp, '-d', out, '@' + os.path.join(out, 'files')],
                       capture_output=True, text=True)
    bad = {}
    for line in r.stdout.splitlines() + r.stderr.splitlines():
        m = err_re.match(line)
        if m:
            bad.setdefault(os.path.relpath(m.group(1), root), m.group(2) + ': ' + m.group(3))
    if r.returncode == 0:
        break
    if not bad:
        sys.exit('javac failed without a file error:\n' + r.stderr[-3000:])
    gbad = [b for b in bad if b.startswith(GEN)]
    if gbad:
        sys.exit('generated R fails: ' + str(gbad[:5]))
    first_error.update({b: e for b, e in bad.items() if b not in first_error})
    cands = [c for c in cands if c not in bad]
    print(f'{len(bad)} files with errors, {len(cands)} left', file=sys.stderr)

if '--dry' in sys.argv:
    for f, e in sorted(first_error.items()):
        print(f'{f}: {e}')
    sys.exit(0)

entries = sorted({os.path.relpath(c, next(r for r in ROOTS if c.startswith(r + '/'))) for c in cands})
pom = open('pom.xml').read()
body = ''.join(f'            <include>{e}</include>\n' for e in entries)
pom = re.sub(r'(<!-- BUILD-LIST-BEGIN -->\n).*?(\s*<!-- BUILD-LIST-END -->)', lambda m: m.group(1) + body.rstrip('\n') + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(f'build list: {len(entries)} files', file=sys.stderr)
