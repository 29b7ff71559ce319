#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes on the
# class paths, and compiles the app's resources with them through Debian's aapt: R classes into
# target/generated-sources/r, the resource apk and Robolectric's test_config.properties.
set -euo pipefail
FRAMEWORK_RES="$1"
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar" "$T/aapt-ids" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/aapt-ids/values" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

res_dirs=()
packages=()
for scope_dir in "$T"/aars/*; do
  scope=$(basename "$scope_dir")
  dest="$T/classes"
  [ "$scope" = test ] && dest="$T/test-classes"
  for aar in "$scope_dir"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$T/aar/$name"
    unzip -q -o "$aar" -d "$dir"
    mkdir -p "$dir/classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$dir/classes"
    done
    cp -r "$dir/classes/." "$dest/"
    [ "$scope" = test ] && continue
    if [ -d "$dir/res" ]; then
      # aapt v1 does not know these newer forms
      for v in "$dir"/res/values*/values*.xml; do
        [ -e "$v" ] || continue
        sed -i -e 's/<id name=/<item type="id" name=/g' \
               -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' "$v"
      done
      res_dirs+=("$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ] && grep -rlq "${pkg//.//}/R\\$" "$dir/classes" 2>/dev/null; then
      packages+=("$pkg")
    fi
  done
done

# every @+id used in any res folder, declared up front (material refers to ids before defining them)
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res "${res_dirs[@]}" 2>/dev/null | sed 's/@+id\///' | sort -u \
    | sed 's/.*/    <item type="id" name="&"\/>/'
  echo '</resources>'
} > "$T/aapt-ids/values/ids.xml"

s_args=(-S src/main/res)
for r in "${res_dirs[@]}"; do s_args+=(-S "$r"); done
s_args+=(-S "$T/aapt-ids")
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
  "${s_args[@]}" -A src/main/assets \
  -J "$T/generated-sources/r" -F "$T/resources.apk" \
  ${extra:+--extra-packages "$extra"}

base=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$base/$T/resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.soldalix.petcircle
PROPS
