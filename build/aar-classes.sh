#!/usr/bin/env bash
# Unpacks the classes of every AAR in $1 (classes.jar and libs/*.jar) into the class folder $2.
# With $3 = true the kotlin_module files are dropped (Kotlin 1.7 can't read those of Kotlin 2.x).
set -euo pipefail
aars="$1"; out="$2"; strip="${3:-false}"
mkdir -p "$out"
tmp=$(mktemp -d)
for aar in "$aars"/*.aar; do
  [ -e "$aar" ] || continue
  rm -rf "$tmp"/*
  unzip -qo "$aar" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
  done
done
rm -rf "$tmp"
if [ "$strip" = "true" ]; then find "$out/META-INF" -name '*.kotlin_module' -delete 2>/dev/null || true; fi
