#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has copied
# every AAR of the test class path to target/aar. Needs Debian's aapt, android-framework-res and
# unzip, and the JDK's javac. It does what the Android Gradle plugin does for unit tests:
#   1. puts the classes of every AAR (classes.jar, libs/*.jar) into target/classes, which is on the
#      class path of kotlinc, javac and surefire alike (Maven puts no AAR on any class path);
#   2. links src/main/res with the res/ of every AAR, and src/main/assets, into one resource APK;
#   3. generates R for this library and for every AAR's package, compiled into target/classes;
#   4. writes com/android/tools/test_config.properties, which points Robolectric at that APK.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")"
manifest=src/main/AndroidManifest.xml
framework=/usr/share/android-framework-res/framework-res.apk   # Debian's: API 29
target=$(realpath -m "${1:-target}")   # the build directory (the pom passes ${buildDir})
out=$target/android
rm -rf "$out" "$target/classes"
mkdir -p "$out/aar" "$out/r" "$out/stub/res/values" "$target/classes" "$target/test-classes"/com/android/tools

res=() pkgs=()
for aar in "$target/aar"/*.aar; do
  d=$out/aar/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do unzip -q -o "$jar" -d "$target/classes"; done
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    # AAR res/ is written for aapt2; aapt (v1) has no <id name="x"/> shorthand
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id ([^>]*)/>#<item type="id" \1/>#g' {} +
  fi
done

# Framework attributes newer than API 29 that AAR res/ refers to (core 1.9: android:lStar, API 31),
# at the IDs android.R.attr gives them (javap -constants 'android.R$attr' on android-all).
echo '<manifest package="android"/>' > "$out/stub/AndroidManifest.xml"
cat > "$out/stub/res/values/attrs.xml" <<'EOF'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
EOF
aapt package -f -x -M "$out/stub/AndroidManifest.xml" -S "$out/stub/res" -F "$out/android-stub.apk"

args=(-M "$manifest" -S src/main/res "${res[@]}" -I "$framework" -I "$out/android-stub.apk")
[ -d src/main/assets ] && args+=(-A src/main/assets)
[ ${#pkgs[@]} -gt 0 ] && args+=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
# aapt's ResTable warns at each look-up of a stub attribute: drop those lines, keep the rest
aapt package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version 34 "${args[@]}" \
  -J "$out/r" -F "$out/resources.ap_" 2>&1 | { grep -vE 'beyond type entryCount|entry count inconsistent' || true; }

javac -nowarn -encoding UTF-8 -d "$target/classes" $(find "$out/r" -name '*.java')

cat > "$target/test-classes"/com/android/tools/test_config.properties <<EOF
android_resource_apk=$out/resources.ap_
android_merged_manifest=$PWD/$manifest
android_custom_package=$(grep -o 'package="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2)
EOF
