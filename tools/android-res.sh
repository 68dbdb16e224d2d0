#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# has copied every AAR dependency to target/aar-files/<scope>/*.aar and written the
# compile-scope AARs, in Maven's resolution order, to target/aar-files/order.txt.
#  0. unzips each AAR to target/aar/<scope>/<name>/;
#  1. puts each AAR's classes.jar (and libs/*.jar) onto the class path by unzipping it
#     into target/classes (compile-scope AARs) or target/test-classes (test-scope AARs);
#  2. compiles the app's resources plus every compile-scope AAR's res/ with Debian's aapt
#     into target/resources.ap_ and generates R.java for the app package, for
#     com.example.lib and for every AAR package (read from the AAR's AndroidManifest.xml),
#     then compiles those R.java files with javac into target/classes;
#  3. writes com/android/tools/test_config.properties for Robolectric into target/test-classes.
# Usage: android-res.sh <project basedir> <build directory>
set -euo pipefail
BASE=$(cd "$1" && pwd)
T="$2"
APP_PKG=com.ralvavia.hyperfocale
OWN_EXTRA_PKGS=com.talnedex.phototoolslib
FW=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  echo "android-res.sh: needs Debian's aapt and framework-res.apk: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

AARS="$T/aar"
GEN="$T/generated-sources/r"
rm -rf "$GEN" "$AARS"
mkdir -p "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

# 0 + 1: unzip AARs, their classes.jar and libs/*.jar
for f in "$T"/aar-files/*/*.aar; do
  scope=$(basename "$(dirname "$f")")
  d="$AARS/$scope/$(basename "$f" .aar)"
  mkdir -p "$d"
  unzip -q -o "$f" -d "$d"
  case "$scope" in
    compile|runtime|provided|system) dest="$T/classes" ;;
    *) dest="$T/test-classes" ;;
  esac
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$dest"; fi
  done
done
rm -rf "$T/classes/META-INF" "$T/test-classes/META-INF"

# 2: resources, in Maven's order (aapt: the first -S wins, later ones are overlays)
res_args=()
pkgs=()
IFS=":" read -r -a ordered < "$T/aar-files/order.txt" || true  # file has no final newline
for f in "${ordered[@]}"; do
  d="$AARS/compile/$(basename "$f" .aar)"
  [ -d "$d" ] || { echo "android-res.sh: missing $d" >&2; exit 1; }
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
  fi
done
extra=$( (echo "$OWN_EXTRA_PKGS"; printf '%s\n' "${pkgs[@]}") | grep -v "^$APP_PKG\$" | sort -u | paste -sd: -)

set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res_args[@]}" \
  -I "$FW" \
  -J "$GEN" \
  --extra-packages "$extra" \
  -F "$T/resources.ap_"
javac --release 17 -nowarn -encoding UTF-8 -d "$T/classes" $(find "$GEN" -name R.java)
{ set +x; } 2>/dev/null

# 3: Robolectric's "build system API" file (read from the test class path)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
