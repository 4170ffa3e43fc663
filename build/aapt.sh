#!/bin/bash
# Unpacks the AAR libraries (classes onto the class path, resources for aapt), then makes R and the resource package.
set -e
cd "$(dirname "$0")/.."
res=(); pk=()
for f in target/aar-files/*.aar; do
  d=target/aars/$(basename "$f" .aar)
  if [ ! -d "$d" ]; then mkdir -p "$d" && unzip -q -o "$f" -d "$d" && unzip -q -o "$d/classes.jar" -d target/classes
    # Debian's aapt refuses a format on a framework attribute that a styleable only reuses (constraintlayout).
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' {} +; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res"); pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pk[*]}")" -F target/app.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/app.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.hd.wallpaper.backgrounds
P
