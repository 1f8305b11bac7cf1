#!/usr/bin/env bash
# Build step (run by Maven at generate-sources with the build folder, target by default): unpacks each AAR of
# TARGET/aars onto the class path (TARGET/classes) and has aapt make R for the app and for every AAR's package, plus TARGET/resources.ap_.
set -e
T=${1:-target}
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/generated-sources/r
RES=()
PKGS=()
for a in $T/aars/*.aar; do
  d=${a%.aar}
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" "${ASSETS[@]}" \
  -I $FRAMEWORK_RES -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
# The app keeps its own copy of the Manifest class that aapt makes for its custom permissions.
rm -f $T/generated-sources/r/com/baidu/xgroup/Manifest.java
