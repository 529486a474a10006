#!/usr/bin/env bash
# Copies the app's sources ($1) to the folder that is compiled ($2), leaving out the files that
# build/excluded-sources.txt names (paths relative to src/main/java; # starts a comment).
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
src="$1"; out="$2"
rm -rf "$out"; mkdir -p "$out"
list=$(mktemp); files=$(mktemp)
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$here/excluded-sources.txt" > "$list"
(cd "$src" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort) | grep -vxF -f "$list" > "$files" || true
tar -C "$src" -cf - -T "$files" | tar -C "$out" -xf -
rm -f "$list" "$files"
