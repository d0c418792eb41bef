#!/bin/bash
# Build step (run by Maven's generate-sources): jetifies the support-library AARs, unpacks every AAR's
# classes into target/classes, runs Debian's aapt to make R and the resource package, and writes the
# test_config.properties through which Robolectric finds them.
set -euo pipefail
JETIFIER_CP="$1"
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
T="$ROOT/target"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
RES_ARGS=(); PKGS=()
for aar in "$T"/aars/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$T/aar/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; src="$aar"
    case "$name" in floatingactionbutton-*|library-1.1.1)  # support-library AARs: the FAB, the tab strip
      java -cp "$JETIFIER_CP" "$ROOT/build/Jetify.java" "$aar" "$T/aar/$name-jetified.aar"
      src="$T/aar/$name-jetified.aar";;
    esac
    mkdir -p "$dir"; (cd "$dir" && unzip -qo "$src")
    # aapt 1 does not know <id name="x"/> in values
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} + 2>/dev/null || true
    if [ -f "$dir/classes.jar" ]; then (cd "$T/classes" && unzip -qo "$dir/classes.jar" -x 'META-INF/*' >/dev/null); fi
    for lib in "$dir"/libs/*.jar; do if [ -f "$lib" ]; then (cd "$T/classes" && unzip -qo "$lib" -x 'META-INF/*' >/dev/null); fi; done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
    PKGS+=("$(python3 -c "import re,sys;print(re.search(r'package=\"([^\"]+)\"',open(sys.argv[1]).read()).group(1))" "$dir/AndroidManifest.xml")")
  fi
done
EXTRA="$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$ROOT/src/main/AndroidManifest.xml" \
  -S "$ROOT/src/main/res" "${RES_ARGS[@]}" -A "$ROOT/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  -F "$T/resources.ap_" --extra-packages "$EXTRA"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_custom_package=com.valvovik.dbtransport.v2
PROPS
