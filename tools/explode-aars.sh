#!/usr/bin/env bash
# explode-aars.sh AAR_DIR CLASSES_DIR
# Unzips every AAR_DIR/NAME.aar into AAR_DIR/NAME/ (res/, AndroidManifest.xml, R.txt, ...)
# and extracts its classes.jar and libs/*.jar into CLASSES_DIR.
set -euo pipefail
aars=$1; out=$2
command -v unzip >/dev/null || { echo "unzip missing: apt-get install unzip" >&2; exit 1; }
mkdir -p "$aars" "$out"
for aar in "$aars"/*.aar; do
  [ -e "$aar" ] || continue
  d=${aar%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -qq -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qq -o "$j" -d "$out"; fi
  done
done
rm -f "$out/META-INF/MANIFEST.MF"
