#!/usr/bin/env bash
# aapt.sh AAR_DIR OUT_DIR  (run from the directory that holds src/main)
# R.java for the app and for every library package (--extra-packages) into OUT_DIR/generated-sources/r,
# compiled resources + binary manifest into OUT_DIR/resources.ap_
set -euo pipefail
aars=$1; T=$2
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }
res=(-S src/main/res)      # app first: the first -S wins, later ones are auto-added overlays
pkgs=()
for d in "$aars"/*/; do
  [ -f "${d}AndroidManifest.xml" ] || continue
  [ -d "${d}res" ] && res+=(-S "${d}res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -n1)")
done
rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -I "$FW" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
