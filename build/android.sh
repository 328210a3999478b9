#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes in target/classes, and
# lets Debian's aapt make R and the resource apk from src/main/res and the AARs' res.
# Also makes the self-signed certificate of the wallpaper host stand-in (stubs/).
# Usage: android.sh TARGET_DIR KEYSTORE
set -euo pipefail
base=$(pwd)
target=$1
cd "$target"
rm -rf aar generated-sources/r
mkdir -p aar classes generated-sources/r
res=() packages=()
for f in aars/*.aar; do
  d=aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d classes -x 'META-INF/*'
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 takes no <id name=".."/> (aapt2's form).
    find "$d/res" -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
    packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
  fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -S "$base/src/main/res" "${res[@]}"
[ -f "$2" ] || keytool -genkeypair -alias wallpapers -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=wallpapers.example -ext SAN=dns:wallpapers.example -storetype PKCS12 \
  -keystore "$2" -storepass changeit -keypass changeit
