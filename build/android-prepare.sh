#!/bin/bash
# Runs in generate-sources (maven-antrun-plugin), after maven-dependency-plugin copied the AARs.
#  1. unzip every AAR into target/aars/{main,test}/<group>/<artifact>/<version>/
#  2. unzip its classes.jar and libs/*.jar into target/classes (main) or target/test-classes (test),
#     so javac, kotlinc and surefire all see them
#  3. aapt: app res/ + every main AAR's res/ -> R.java for the app and for every AAR package,
#     and a binary resources APK (target/android/resources.ap_)
#  4. Robolectric's com/android/tools/test_config.properties on the test class path
# usage: android-prepare.sh <basedir> <target dir> <framework-res.apk>
set -euo pipefail
BASEDIR=$1
TARGET=$2
FRAMEWORK=$3
GEN=$TARGET/generated-sources/r
OUT=$TARGET/android
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_PKG=$(tr '\n' ' ' < "$MANIFEST" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')

rm -rf "$TARGET/aars" "$GEN" "$OUT"
mkdir -p "$GEN" "$OUT/assets" "$TARGET/classes" "$TARGET/test-classes"

for scope in main test; do
  [ -d "$TARGET/aar-files/$scope" ] || continue
  if [ $scope = main ]; then dest=$TARGET/classes; else dest=$TARGET/test-classes; fi
  while IFS= read -r aar; do
    rel=${aar#"$TARGET/aar-files/$scope/"}
    dir=$TARGET/aars/$scope/$(dirname "$rel")
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -d "$dest" -x 'META-INF/MANIFEST.MF'
    done
  done < <(find "$TARGET/aar-files/$scope" -name '*.aar' | sort)
done

res_args=(-S "$BASEDIR/src/main/res")
pkgs=()
while IFS= read -r m; do
  d=$(dirname "$m")
  pkg=$(tr '\n' ' ' < "$m" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && pkgs+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$OUT/assets/"; fi
done < <(find "$TARGET/aars/main" -name AndroidManifest.xml | sort)
if [ -d "$BASEDIR/src/main/assets" ]; then cp -r "$BASEDIR/src/main/assets/." "$OUT/assets/"; fi

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" \
  -A "$OUT/assets" \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$OUT/resources.ap_"

# Robolectric 4.18.1 reads only these three keys (android_merged_resources/_assets are ignored:
# assets come from the resources APK)
mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
EOF
echo "android-prepare: $(( ${#res_args[@]} / 2 )) res dirs, $(printf '%s\n' "${pkgs[@]}" | sort -u | wc -l) library R packages"
