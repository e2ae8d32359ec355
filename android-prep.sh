#!/bin/sh
# Run by Maven (antrun, initialize phase) from the project directory, after
# dependency:copy-dependencies has put the AARs into target/aar/{main,test}.
#  1. explode every AAR into target/aar/<scope>/<groupId>.<artifactId>-<version>/
#  2. unpack its classes.jar (+ libs/*.jar) into target/classes (main AARs) or
#     target/test-classes (test-only AARs): both dirs are on every class path Maven builds
#  3. aapt: src/main/res + res/ of every main AAR -> target/app.ap_ (read by Robolectric)
#     and R.java for the app and for every AAR package -> target/generated-sources/r
set -eu
T="$(pwd)/target"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

explode() { # $1 = dir holding *.aar, $2 = where their classes go
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="${aar%.aar}"
    rm -rf "$d" && mkdir -p "$d"
    (cd "$d" && jar xf "$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then (cd "$2" && jar xf "$j"); fi
    done
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
explode "$T/aar/main" "$T/classes"
explode "$T/aar/test" "$T/test-classes"

RES=""
PKGS=""
for d in "$T"/aar/main/*/; do
  [ -d "$d/res" ] || continue
  # aapt2-only syntax that Debian's aapt (v1) rejects: <id name="x"/> -> <item type="id" name="x"/>;
  # android:lStar (API 31) is missing from the API-29 framework-res.apk: drop it (aliased in R below)
  find "$d/res" -path '*/values*/*.xml' -exec sed -i \
    -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e '/<attr name="android:lStar"[[:space:]]*\/>/d' {} +
  RES="$RES -S $d/res"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && PKGS="$PKGS${PKGS:+:}$pkg"
done

mkdir -p "$T/generated-sources/r"
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res $RES \
  -I "$FRAMEWORK" \
  --extra-packages "$PKGS" \
  -J "$T/generated-sources/r" \
  -F "$T/app.ap_"

# androidx.core reads R.styleable.ColorStateListItem_android_lStar: give it the app-level lStar index
find "$T/generated-sources/r" -name R.java -exec sed -i \
  's/^\([[:space:]]*\)public static \(final \)\{0,1\}int ColorStateListItem_lStar *= *\([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar=\3;/' {} +
