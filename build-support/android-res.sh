#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied to
# target/aars (classes -> target/classes, res -> aapt), generates every R.java into target/gen
# and target/resources.ap_, and writes the test_config.properties Robolectric reads.
set -e
cd "$(dirname "$0")/.."
F=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f $F ]; then
  [ "$(id -u)" = 0 ] && apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
T=target
rm -rf $T/aar $T/gen
mkdir -p $T/aar $T/gen $T/classes/com/android/tools
cp -r src/main/res $T/aar/app-res
S=(-S $T/aar/app-res) P=()
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d" && rm "$a" # copied afresh each build, so no stale versions linger
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d $T/classes
  [ ! -d "$d/res" ] || S+=(-S "$d/res")
  [ ! -s "$d/R.txt" ] || P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
# aapt v1 rejects what aapt2 takes: <id name=, format on android: attrs, forward "@id/" references
find $T/aar -path '*res/*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
  -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' -e 's/"@id\//"@+id\//g' {} +
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" -I $F \
  -J $T/gen -F $T/resources.ap_ --extra-packages "$(printf '%s\n' "${P[@]}" | sort -u | paste -sd:)"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  $T/resources.ap_ src/main/AndroidManifest.xml com.normerio.radios.peruanas > $T/classes/com/android/tools/test_config.properties
