#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs it resolved (target/aars.txt), puts their
# classes into the output folders, links the app's and the libraries' resources with aapt into the
# R classes and target/resources.ap_, and writes the config with which Robolectric finds them.
set -euo pipefail
T=target; X=$T/aars; top=$(pwd)
mkdir -p $X $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/assets
res=(); pkgs=()
for aar in $(tr ':' ' ' < $T/aars.txt); do
  d=$X/$(basename "$aar" .aar)
  rm -rf "$d"; unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
  done
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"/AndroidManifest.xml | head -1)")
  # The old support library's resources clash with AndroidX's: keep its classes and R, not its res.
  case $aar in */com/android/support/support-media-compat/*) ;; */com/android/support/*|*/android/arch/*) continue;; esac
  [ -d "$d"/res ] && res+=(-S "$d"/res)
done
rm -rf $T/classes/META-INF
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A $T/assets -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$top/$T/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/$T/assets
android_custom_package=com.garvirix.JSA_C_Store1
END
