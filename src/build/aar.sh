#!/usr/bin/env bash
# Unpacks the AARs Maven resolved, puts their classes on the class path and runs aapt (v1)
# to make R.java (app + every library package) and the resource APK Robolectric loads.
# Called by exec-maven-plugin in generate-sources (see pom.xml); arguments:
#   1 basedir  2 build dir  3 app package  4 framework-res.apk
#   5 file listing main AARs (Maven order, ':'-separated)  6 file listing test-only AARs
#   7 ':'-separated packages of stubs/ that need an R class (resources in stubs/res)
set -euo pipefail
trap 'echo "aar.sh: failed at line $LINENO" >&2' ERR
BASE=$1 OUT=$2 APP_PKG=$3 FRAMEWORK=$4 MAIN_LIST=$5 TEST_LIST=$6 STUB_PKGS=${7:-}
MANIFEST=$BASE/src/main/AndroidManifest.xml RES=$BASE/src/main/res ASSETS=$BASE/src/main/assets STUB_RES=$BASE/stubs/res
AAR_DIR=$OUT/aar R_DIR=$OUT/generated-sources/r APK=$OUT/app-resources.ap_

# Up to date? (same AAR lists, manifest, res/, assets/, this script) -> leave outputs alone so
# javac sees no changed R.java and does not recompile.
stamp=$( { cat "$MAIN_LIST" "$TEST_LIST" "$MANIFEST" "$0"; echo "$FRAMEWORK";
           for d in "$RES" "$ASSETS" "$STUB_RES"; do [ ! -d "$d" ] || find "$d" -type f -print0; done | sort -z | xargs -0 -r sha1sum; } \
         | sha1sum | cut -d' ' -f1)
if [ -f "$APK" ] && [ -d "$R_DIR" ] && [ "$(cat "$OUT/classes/.aar-stamp" 2>/dev/null)" = "$stamp" ] \
   && [ "$(cat "$OUT/test-classes/.aar-stamp" 2>/dev/null)" = "$stamp" ]; then
  echo "aar.sh: AAR classes, R.java and $APK up to date"
  exit 0
fi

if command -v unzip >/dev/null; then x() { unzip -qo "$1" -d "$2"; }
else x() { (cd "$2" && jar xf "$1"); }; fi

rm -rf "$AAR_DIR" "$R_DIR" && mkdir -p "$AAR_DIR" "$R_DIR" "$OUT/classes" "$OUT/test-classes"

unpack() { # aar-file dest-dir class-output-dir
  local aar=$1 dir=$2 classes=$3 j
  mkdir -p "$dir" && x "$aar" "$dir"
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$j" ]; then x "$j" "$classes"; fi
  done
  rm -f "$classes/META-INF/MANIFEST.MF"
}

res_args=() pkgs=()
if [ -d "$STUB_RES" ]; then res_args+=(-S "$STUB_RES"); fi
IFS=: read -r -a pkgs <<< "$STUB_PKGS" || true
IFS=: read -r -a main_aars < <(tr -d '\n' < "$MAIN_LIST") || true
for aar in "${main_aars[@]}"; do
  [ -n "$aar" ] || continue
  dir=$AAR_DIR/$(basename "$aar" .aar)
  unpack "$aar" "$dir" "$OUT/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 rejects a format on a framework attr inside declare-styleable
    # (<attr format="float" name="android:alpha"/>, constraintlayout 2.0.x): drop the format
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    res_args+=(-S "$dir/res")   # Maven order: earlier wins on a clash (after the app's own res)
  fi
  # every library gets an R class in its own package (its classes.jar refers to it)
  pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
  if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then pkgs+=("$pkg"); fi
done

IFS=: read -r -a test_aars < <(tr -d '\n' < "$TEST_LIST") || true
for aar in "${test_aars[@]}"; do
  [ -n "$aar" ] || continue
  unpack "$aar" "$AAR_DIR/test/$(basename "$aar" .aar)" "$OUT/test-classes"
done

extra=$(printf '%s\n' "${pkgs[@]}" | awk 'NF && !seen[$0]++' | paste -sd: -)
asset_args=()
if [ -d "$ASSETS" ]; then asset_args=(-A "$ASSETS"); fi

cmd=(aapt package -f -m --auto-add-overlay
     -M "$MANIFEST" -I "$FRAMEWORK"
     -S "$RES" "${res_args[@]}" "${asset_args[@]}"
     --extra-packages "$extra"
     -J "$R_DIR" -F "$APK")
printf '%q ' "${cmd[@]}" > "$OUT/aapt-command.txt"; echo >> "$OUT/aapt-command.txt"
"${cmd[@]}"
echo "aar.sh: ${#main_aars[@]} AARs unpacked, R for $(( ${#pkgs[@]} + 1 )) packages, $APK written"
echo "$stamp" > "$OUT/classes/.aar-stamp"
echo "$stamp" > "$OUT/test-classes/.aar-stamp"
