#!/usr/bin/env bash
# Rewrites the "not compiling yet" part of pom.xml's compiler excludes from the file list given on stdin
# (paths relative to src/main/java).
set -euo pipefail
cd "$(dirname "$0")/../.."
list=$(cat)
LIST="$list" python3 -c '
import os
files = [l.strip() for l in os.environ["LIST"].splitlines() if l.strip()]
pom = open("pom.xml").read()
a = pom.index("<!--BEGIN-PENDING-->") + len("<!--BEGIN-PENDING-->")
b = pom.index("            <!--END-PENDING-->")
body = "".join("\n            <exclude>%s</exclude>" % f.replace("$", "?") for f in files)
open("pom.xml", "w").write(pom[:a] + body + "\n" + pom[b:])
'
