#!/usr/bin/env bash
# Developer aid: recomputes the compiler's exclude list in pom.xml. It compiles every file of
# src/main/java (with R and stubs/) by javac, drops the files that report errors, and repeats until
# the rest compiles; the dropped files become pom.xml's <excludes>. Run from the project root.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q generate-sources dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
tmp=target/excludes; rm -rf "$tmp"; mkdir -p "$tmp"
find src/main/java -name '*.java' | sort > "$tmp/all.txt"
: > "$tmp/excl.txt"
for i in $(seq 1 40); do
  grep -vxFf "$tmp/excl.txt" "$tmp/all.txt" > "$tmp/inc.txt" || true
  find target/generated-sources/r stubs -name '*.java' >> "$tmp/inc.txt" 2>/dev/null || true
  rm -rf "$tmp/out"; mkdir -p "$tmp/out"
  javac -nowarn -source 8 -target 8 -Xlint:-options -Xmaxerrs 100000 -encoding UTF-8 -proc:none \
    -Xbootclasspath/a:target/aar-classes/main -cp "$(cat target/cp.txt)" -sourcepath "$tmp/none" \
    -d "$tmp/out" @"$tmp/inc.txt" > "$tmp/err.txt" 2>&1 || true
  grep -oP '^src/main/java/[^:]*\.java(?=:[0-9]+: error)' "$tmp/err.txt" | sort -u > "$tmp/new.txt" || true
  other=$(grep -E '^[^ ]*\.java:[0-9]+: error' "$tmp/err.txt" | grep -v '^src/main/java' || true)
  [ -n "$other" ] && { echo "errors outside src/main/java:"; echo "$other" | head -20; exit 1; }
  [ -s "$tmp/new.txt" ] || break
  sort -u "$tmp/excl.txt" "$tmp/new.txt" -o "$tmp/excl.txt"
  echo "round $i: $(wc -l < "$tmp/excl.txt") files excluded"
done
python3 - "$tmp/excl.txt" <<'PY'
import re, sys
ex = sorted(l.strip().replace('src/main/java/', '') for l in open(sys.argv[1]) if l.strip())
# '$' in a file name does not match as itself in Maven's patterns
ex = [e.replace('$$', '*') for e in ex]
p = open('pom.xml').read()
block = '              <excludes>\n' + ''.join('                <exclude>%s</exclude>\n' % e for e in ex) + '              </excludes>'
open('pom.xml', 'w').write(re.sub(r' *<excludes>.*?</excludes>', block, p, flags=re.S))
print('%d files excluded' % len(ex))
PY
