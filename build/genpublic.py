#!/usr/bin/env python3
"""Pins every resource that src/main/res defines to the id that the committed R.java gives it.

Writes src/main/res/values/ids.xml (the ids that the res files name with @+id) and
src/main/res/values/public.xml, so that aapt keeps R.java's numbers. A resource that R.java
lacks is reported and left unpinned. Run from the project's root before aapt.
"""
import os, re, sys
import xml.etree.ElementTree as ET

RES = "src/main/res"
R = "src/main/java/com/ralmevo/findparktnt/R.java"
FILE_TYPES = ("anim", "animator", "color", "drawable", "layout", "menu", "mipmap", "raw", "xml", "font")

ids, cls = {}, None
for line in open(R, encoding="utf-8"):
    m = re.search(r"public static final class (\w+)", line)
    if m:
        cls = m.group(1)
        continue
    m = re.search(r"public static final int (\w+) = (-?\d+);", line)
    if m and cls != "styleable":
        ids[(cls, m.group(1))] = int(m.group(2))

defined, layout_ids = {}, set()
for folder in sorted(os.listdir(RES)):
    kind = folder.split("-")[0]
    for f in sorted(os.listdir(os.path.join(RES, folder))):
        path = os.path.join(RES, folder, f)
        if f.endswith(".xml"):
            layout_ids.update(re.findall(r"@\+id/(\w+)", open(path, encoding="utf-8").read()))
        if kind in FILE_TYPES:
            defined[(kind, f.split(".")[0])] = f.split(".")[0]
        elif kind == "values" and f not in ("public.xml", "ids.xml"):
            for e in ET.parse(path).getroot():
                name = e.get("name")
                tag = {"string-array": "array", "integer-array": "array", "item": e.get("type")}.get(e.tag, e.tag)
                if tag == "declare-styleable":
                    for a in e.findall("attr"):
                        if a.get("format") or len(a):
                            defined[("attr", a.get("name"))] = a.get("name")
                elif name and tag:
                    defined[(tag, name.replace(".", "_"))] = name

for i in layout_ids:
    defined[("id", i)] = i
values = os.path.join(RES, "values")
with open(os.path.join(values, "ids.xml"), "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for i in sorted(layout_ids):
        out.write('    <item type="id" name="%s"/>\n' % i)
    out.write("</resources>\n")
missing = [k for k in defined if k not in ids]
with open(os.path.join(values, "public.xml"), "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (t, n), name in sorted(defined.items()):
        if (t, n) in ids:
            out.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (t, name, ids[(t, n)]))
    out.write("</resources>\n")
for t, n in sorted(missing):
    print("not in R.java, not pinned: %s/%s" % (t, n), file=sys.stderr)
