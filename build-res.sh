#!/usr/bin/env bash
# Unpacks the Android libraries (aar, apklib) that Maven copied to target/libs, puts their classes
# into target/classes (test-only ones from target/test-libs into target/test-aar-classes) and runs
# aapt over the app's and the libraries' resources: R and resources.ap_.
set -euo pipefail
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r
res=(-S src/main/res) pkgs=()
for f in $T/libs/*.aar $T/libs/*.apklib; do
  [ -e "$f" ] || continue
  d=$T/aar/$(basename "${f%.*}")
  if [ ! -d "$d" ]; then
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d $T/classes; done
    [ -d "$d/src" ] && mkdir -p $T/apklib/src && cp -r "$d"/src/. $T/apklib/src/
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# Test-only Android libraries (Robolectric's androidx.test ones): their classes go to the tests.
for f in $T/test-libs/*.aar; do
  [ -e "$f" ] && [ ! -e "$T/libs/$(basename "$f")" ] || continue
  mkdir -p $T/test-aar-classes
  unzip -qo "$f" classes.jar -d $T/aar-test && unzip -qo $T/aar-test/classes.jar -x 'META-INF/*' -d $T/test-aar-classes
done
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/generated-sources/r -F $T/resources.ap_
