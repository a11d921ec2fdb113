#!/bin/bash
# Compile app + AAR resources with Debian's aapt (v1).
# usage: aapt.sh <basedir> <target dir> <framework-res.apk>
set -euo pipefail
BASE=$1; T=$2; FW=$3
AARS=$T/aars/main
GEN=$T/generated-sources/r
mkdir -p "$GEN"
S_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for d in "$AARS"/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    S_ARGS+=(-S "$d/res")
  fi
  # an R class for every library that has resources of its own or inherited ones (non-empty R.txt)
  if [ -d "$d/res" ] || [ -s "$d/R.txt" ]; then
    pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p')
    PKGS+=("$pkg")
  fi
done
[ -d "$T/aars/ids-res" ] && S_ARGS+=(-S "$T/aars/ids-res")
# the media picker stand-in in stubs/ reads its ids from R of its own package
PKGS+=("com.quexin.pickmedialib")
EXTRA=$(IFS=:; echo "${PKGS[*]}")
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${S_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FW" \
  -J "$GEN" \
  --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"
