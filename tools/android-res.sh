#!/bin/bash
# Android resource step of a Maven build without the Android SDK (run by exec-maven-plugin
# in generate-sources, args: <basedir> <build dir> [<package of R>]). It
#  - installs Debian's aapt + android-framework-res if missing (root, apt-get)
#  - unpacks the AARs that maven-dependency-plugin copied into target/aar
#  - puts each AAR's classes.jar (+ libs/*.jar) into target/classes => compile + test class path
#    (those in target/aar-classes: classes only)
#  - runs aapt (v1) on the app's res + every AAR's res: R.java for the app and each library
#    package, plus target/resources.ap_ (binary resources for Robolectric)
#  - compiles the R classes into target/classes
#  - writes com/android/tools/test_config.properties (Robolectric's build-system API)
set -euo pipefail
base=$1 out=$2
fw=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $fw ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi
manifest=$base/src/main/AndroidManifest.xml
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
rpkg=${3:-$pkg}
x=$out/aar-x gen=$out/generated-sources/r
rm -rf "$x" "$gen"; mkdir -p "$x" "$gen" "$out/classes"
res=(-S "$base/src/main/res") pkgs=()
if [ -d "$base/src/main/assets" ]; then res+=(-A "$base/src/main/assets"); fi
for a in "$out"/aar/*.aar; do
  d=$x/$(basename "$a" .aar)
  unzip -q -o "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$out/classes"; fi
  done
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    # aapt2-era AAR syntax that aapt v1 rejects; no-ops for the pinned versions, needed from
    # lifecycle 2.3 / savedstate 1.1 (<id name=..>), constraintlayout 2 (format= on android: attrs),
    # material 1.3+ (forward @id/ references in layouts)
    find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    find "$d/res" -name '*.xml' -path '*/layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
  if [ -d "$d/assets" ]; then res+=(-A "$d/assets"); fi
  # an R class only for libraries that have symbols (empty R.txt = code never touches R)
  if [ ! -f "$d/R.txt" ] || [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# AARs wanted for their classes alone (no resources, no R)
for a in "$out"/aar-classes/*.aar; do
  if [ -f "$a" ]; then unzip -q -o -p "$a" classes.jar > "$x/$(basename "$a").jar" && unzip -q -o "$x/$(basename "$a").jar" -d "$out/classes"; fi
done
rm -rf "$out/classes/META-INF"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx "$rpkg" | paste -sd:)
aapt package -f -m --auto-add-overlay --no-crunch -M "$manifest" "${res[@]}" \
  -I $fw -J "$gen" --custom-package "$rpkg" --extra-packages "$extra" -F "$out/resources.ap_"
"${JAVA_HOME:+$JAVA_HOME/bin/}javac" -nowarn -encoding UTF-8 -d "$out/classes" $(find "$gen" -name R.java)
mkdir -p "$out/test-classes/com/android/tools"
printf '%s\n' "android_merged_manifest=$manifest" "android_resource_apk=$out/resources.ap_" \
  "android_custom_package=$rpkg" > "$out/test-classes/com/android/tools/test_config.properties"
