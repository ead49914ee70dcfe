#!/bin/bash
# Run by Maven (generate-sources) after maven-dependency-plugin copied every AAR to target/aar:
# puts each AAR's classes.jar (+ libs/*.jar) into target/classes, links app + library resources
# with aapt 1 into target/app.ap_ + R.java (app and every library package), and writes
# Robolectric's test_config.properties.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")"
T=target; X=$T/aar-x; GEN=$T/generated-sources/r; MANIFEST=src/main/AndroidManifest.xml
rm -rf "$X" "$GEN"; mkdir -p "$X" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
RES=(); PKGS=()
for a in "$T"/aar/*.aar; do
  d=$X/$(basename "$a" .aar)
  unzip -q -o "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do unzip -q -o "$j" -d "$T/classes"; done
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] || continue
  # aapt 1 vs aapt2-era AARs: <id name=x/> -> <item type="id">; no format= on android: attrs
  # inside declare-styleable; forward "@id/x" references -> "@+id/x"
  find "$d/res" -path '*/values*/*.xml' -exec perl -pi -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g; s#<attr (?:format="[^"]*" )?name="(android:[^"]+)"(?: format="[^"]*")?#<attr name="$1"#g' {} +
  find "$d/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  RES+=(-S "$d/res")
done
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$MANIFEST" -S src/main/res "${RES[@]}" \
  "${ASSETS[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -J "$GEN" -F "$T/app.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
P
