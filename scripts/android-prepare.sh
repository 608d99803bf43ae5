#!/usr/bin/env bash
# Build-time Android plumbing for a plain-Maven build (run by exec-maven-plugin in generate-sources).
#  1. unzip every AAR that maven-dependency-plugin copied to target/aars/{main,all}
#  2. put each AAR's classes.jar (+ libs/*.jar) on the class path by unpacking it into
#     target/classes (main AARs) or target/test-classes (test-only AARs, e.g. androidx.test:monitor)
#  3. aapt: compile app res + library res into target/<name>.ap_ and generate R.java for the
#     app package and (--extra-packages) for every library whose byte code reads its own <pkg>.R
#  4. write com/android/tools/test_config.properties for Robolectric into target/test-classes
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd)
APP_PACKAGE=${2:?app package}
T=${3:-$BASE/target}
AAPT=${AAPT:-/usr/bin/aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST="$BASE/src/main/AndroidManifest.xml"
APK="$T/resources.ap_"
GEN="$T/generated-sources/r"

rm -rf "$T/aar" "$GEN" "$APK"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$GEN"

res_args=()
pkgs=()
shopt -s nullglob
for aar in "$T"/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$T/aars/main/$name.aar" ]; then out="$T/classes"; main=1; else out="$T/test-classes"; main=0; fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
  done
  [ "$main" = 1 ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  # a library needs its own R class at run time iff its byte code references <pkg>/R$...
  if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && \
     { unzip -p "$dir/classes.jar" '*.class' 2>/dev/null; for jar in "$dir"/libs/*.jar; do unzip -p "$jar" '*.class'; done; } \
       | grep -acF "${pkg//.//}/R\$" | grep -qv "^0$"; then
    pkgs+=("$pkg")
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
done

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
echo "aapt extra packages: $extra"
# first -S wins: app resources first, then the libraries
"$AAPT" package -f -m --auto-add-overlay \
  --extra-packages "$extra" \
  -M "$MANIFEST" \
  -S "$BASE/src/main/res" "${res_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  -F "$APK"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PACKAGE
PROPS
