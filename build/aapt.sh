#!/bin/bash
# Unpacks the AARs that Maven copied into target/aar onto the class path (target/classes)
# and makes R for the app, the picker package and every library package with aapt.
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r
RES=(-S src/main/res)
[ -d stubs/res ] && RES+=(-S stubs/res)
PKGS=com.example.liangmutian.mypicker
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d $T/classes
    touch "$d"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS="$PKGS:$p"
  fi
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  "${RES[@]}" --extra-packages "$PKGS" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
