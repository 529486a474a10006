#!/usr/bin/env bash
# Links the app's resources ($1/res, $1/AndroidManifest.xml) with those of its AARs ($2/aars) by Debian's aapt
# against framework-res.apk (API 29): R goes to $2/generated-sources/r, the resource table to $2/resources.ap_.
# AAPT2-era AARs are patched for aapt v1: <id> tags, repeated attr formats, forward @id references.
set -euo pipefail
main="$1"; target="$2"
work="$target/aar-res"; rm -rf "$work"; mkdir -p "$work" "$target/generated-sources/r"
args=(); pkgs=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar); dir="$work/$name"; mkdir -p "$dir"
  unzip -qo "$aar" 'res/*' AndroidManifest.xml R.txt -d "$dir" 2>/dev/null || true
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*/*.xml' -exec perl -0pi -e 's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*"\s+(name="android:[^"]+")/<attr $1/g' {} +
    find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's/="@id\//="@+id\//g' {} +
    args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
assets=""; [ -d "$main/assets" ] && assets="$main/assets"
# io.intercom.android: code reads view ids from the Intercom R class; its stand-in has no resources.
extra=$(printf '%s\n' "${pkgs[@]}" io.intercom.android | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$main/AndroidManifest.xml" -S "$main/res" "${args[@]}" ${assets:+-A "$assets"} \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
