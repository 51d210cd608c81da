#!/bin/bash
# aapt.sh BASEDIR TARGETDIR  (run by exec-maven-plugin in generate-sources, after
# maven-dependency-plugin copied every AAR to TARGETDIR/aar/<groupId>.<artifactId>-<version>.aar)
#  1. unpacks each AAR into TARGETDIR/aar-unpacked/ and puts its classes (classes.jar, libs/*.jar)
#     into TARGETDIR/classes (run 'mvn clean' after changing dependencies: old classes stay there),
#  2. runs aapt once: R.java for the app package and every AAR package (--extra-packages),
#     and the binary resource apk that Robolectric loads,
#  3. writes com/android/tools/test_config.properties into TARGETDIR/test-classes.
set -euo pipefail
base=$1 target=$2
fw=/usr/share/android-framework-res/framework-res.apk   # API 29; aapt cannot read android-all
manifest=$base/src/main/AndroidManifest.xml
app_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
gen=$target/generated-sources/r
out=$target/android
unpacked=$target/aar-unpacked
rm -rf "$gen" "$unpacked"
mkdir -p "$gen" "$out" "$unpacked" "$target/classes"

res=(-S "$base/src/main/res")
pkgs=()
for a in "$target"/aar/*.aar; do
  d=$unpacked/$(basename "$a" .aar)/
  unzip -qo "$a" -d "$d"
  # aapt2-only shorthand: <id name="x"/>  ->  <item type="id" name="x"/>
  [ -d "$d"res ] && find "$d"res -path '*/values*' -name '*.xml' \
    -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e 's#</id>#</item>#g' {} +
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$target/classes"
  done
  [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ] && res+=(-S "${d}res")
  # every AAR with resources of its own or of its dependencies has code that reads <package>.R
  if [ -s "$d"R.txt ] || [ -d "$d"res ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)")
  fi
done
find "$target/classes" -name module-info.class -delete
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v "^$app_package\$" | sort -u | paste -sd:)

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay \
  -M "$manifest" "${res[@]}" "${assets[@]}" -I "$fw" \
  -J "$gen" --extra-packages "$extra" \
  -F "$out/resources.ap_"

# copy-dependencies never removes a stale AAR; start from an empty folder next time
rm -f "$target"/aar/*.aar

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$out/resources.ap_
android_merged_manifest=$manifest
android_custom_package=$app_package
EOF
