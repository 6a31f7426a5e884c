#!/usr/bin/env bash
# Build helper run by Maven (generate-sources): unpacks the AARs that copy-dependencies put in
# target/aars, jetifies the ones built on the old support library, puts their classes on the
# class path (target/classes), and compiles the app's resources with aapt into R and resources.ap_.
# Argument: the class path that holds jetifier-processor.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar && mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=(-S src/main/res -S stubs/res)
# the RangeBar stand-in in stubs/ reads its own R
pkgs=(com.appyvet.rangebar)
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  case "$name" in
    android-observablescrollview-*|library-2.4.1.1)
      java -cp "$1" tools/Jetify.java "$aar" "$T/aar/$name-jetified.aar"
      aar="$T/aar/$name-jetified.aar";;
  esac
  unzip -q -o "$aar" -d "$T/aar/$name"
  for jar in "$T/aar/$name"/classes.jar "$T/aar/$name"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d $T/classes -x 'META-INF/*'; fi
  done
  if [ -d "$T/aar/$name/res" ]; then res+=(-S "$T/aar/$name/res"); fi
  pkg=$(grep -o 'package="[^"]*"' "$T/aar/$name/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  # androidx.cardview.R is kept in the tree with the app's pinned ids
  if [ -n "$pkg" ] && [ "$pkg" != androidx.cardview ]; then pkgs+=("$pkg"); fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  --extra-packages "$extra" --custom-package co.renmevex.android.app \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=co.renmevex.android.app
PROPS
# copy-dependencies fills target/aars afresh on the next build, so versions never pile up there
rm -rf $T/aars
