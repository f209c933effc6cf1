#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs Maven resolved, makes the support-library ones
# AndroidX with Jetifier, links the resources with Debian's aapt (R.java for the app and each
# library package, target/resources.ap_) and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aars $T/jetified $T/classes $T/test-classes $T/generated-sources/r

unpack() { # aar, classes dir
  local aar=$1 name dir
  name=$(basename "$aar" .aar)
  case "$name" in core-0.9.6.0|library-1.4.2)
    if [ ! -f "$T/jetified/$name.aar" ]; then
      java -cp "$T/jetifier/*" scripts/Jetify.java "$aar" "$T/jetified/$name.aar"
    fi
    aar=$T/jetified/$name.aar ;;
  esac
  dir=$T/aars/$name
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
  fi
  [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$2"
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qq -o "$j" -d "$2"; done
  echo "$dir"
}

RES=() PKGS=()
IFS=: read -ra RUNTIME < $T/aar-runtime.txt || true
for aar in "${RUNTIME[@]}"; do
  [ -n "$aar" ] || continue
  dir=$(unpack "$aar" $T/classes | tail -1)
  [ -d "$dir/res" ] && RES+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
IFS=: read -ra TESTS < $T/aar-test.txt || true
for aar in "${TESTS[@]}"; do
  [ -n "$aar" ] || continue
  case ":$(cat $T/aar-runtime.txt):" in *":$aar:"*) continue ;; esac
  unpack "$aar" $T/test-classes > /dev/null
done

EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -A src/main/assets -I $FW -J $T/generated-sources/r --extra-packages "$EXTRA" -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.fenbevex.newsapps
PROPS
