#!/usr/bin/env bash
# Called by the pom. An AAR is no jar: each one in <build dir>/aar-files is unpacked into <build dir>/aars/<name>, and
# its classes.jar (with any libs/*.jar) into <build dir>/classes, which every classpath holds. Then Debian's aapt makes R.java
# (for the app and every AAR's package) and the resources apk from src/main/res and the AARs' res, and Robolectric's
# test_config.properties points at them.
set -e
cd "$(dirname "$0")/.."
out=${1:-target}
packages=(); res=()
for file in $out/aar-files/*.aar; do
  aar=$out/aars/$(basename "$file" .aar)
  if [ ! -d "$aar" ]; then
    mkdir -p "$aar"
    unzip -q -o "$file" classes.jar 'libs/*' 'res/*' AndroidManifest.xml -d "$aar" 2>/dev/null || true
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -x 'META-INF/*' -d "$out/classes" || [ $? = 11 ]; fi
    done
  fi
  package=$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$package" ] && packages+=("$package")
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
done
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$out"/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$out" && pwd)/resources.ap_
android_custom_package=com.alvivik
PROPS
