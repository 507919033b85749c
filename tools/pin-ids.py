#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins the numeric ids that the hand-written R classes in src/main/java hold,
so that the R that aapt makes agrees with them. Only resources that src/main/res defines are pinned (aapt refuses
a public name with no resource); a name that two hand-written R classes give different ids keeps the first."""
import glob, os, re

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
src, res = os.path.join(root, 'src/main/java'), os.path.join(root, 'src/main/res')
FILE_TYPES = {'layout', 'drawable', 'mipmap', 'xml', 'raw', 'anim', 'animator', 'menu', 'color', 'interpolator', 'font'}

pins = {}
for f in sorted(glob.glob(src + '/**/R.java', recursive=True)):
    kind = None
    for line in open(f, encoding='utf-8'):
        m = re.search(r'class (\w+)\s*\{', line)
        if m:
            kind = m.group(1)
            continue
        m = re.search(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
        if m and kind and kind != 'styleable':
            pins.setdefault((kind, m.group(1)), int(m.group(2), 0))

defined = set()
for d in glob.glob(res + '/*/'):
    kind = os.path.basename(d.rstrip('/')).split('-')[0]
    for f in os.listdir(d):
        path = os.path.join(d, f)
        if kind in FILE_TYPES:
            defined.add((kind, f.split('.')[0]))
        if f.endswith('.xml') and f != 'public.xml':
            text = open(path, encoding='utf-8').read()
            defined.update(('id', n) for n in re.findall(r'@\+id/(\w+)', text))
            if kind == 'values':
                for tag, name in re.findall(r'<(\w+(?:-\w+)?)\s[^>]*?name="([\w.]+)"', text):
                    t = {'declare-styleable': None, 'string-array': 'array', 'integer-array': 'array', 'item': None}.get(tag, tag)
                    if t:
                        defined.add((t, name.replace('.', '_')))
                for typ, name in re.findall(r'<item\s[^>]*?type="(\w+)"[^>]*?name="(\w+)"', text) + \
                        [(b, a) for a, b in re.findall(r'<item\s[^>]*?name="(\w+)"[^>]*?type="(\w+)"', text)]:
                    defined.add((typ, name))

# one type byte per type: keep the pins whose type byte agrees with the first seen for that type
type_byte, lines = {}, []
for (kind, name), value in sorted(pins.items(), key=lambda kv: kv[1]):
    if (kind, name) not in defined:
        continue
    tb = (value >> 16) & 0xff
    if type_byte.setdefault(kind, tb) != tb:
        continue
    if kind == 'id':  # ids that only layouts make with @+id are not yet defined when aapt reads public.xml
        lines.append(f'    <item type="id" name="{name}" />')
    lines.append(f'    <public type="{kind}" name="{name}" id="0x{value:08x}" />')
out = '<?xml version="1.0" encoding="utf-8"?>\n<!-- made by tools/pin-ids.py from the hand-written R classes -->\n<resources>\n' \
      + '\n'.join(lines) + ('\n' if lines else '') + '</resources>\n'
path = os.path.join(res, 'values', 'public.xml')
if not os.path.exists(path) or open(path, encoding='utf-8').read() != out:
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w', encoding='utf-8').write(out)
