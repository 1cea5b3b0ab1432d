#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AAR libraries, compiles the app's and their
# resources with Debian's aapt into target/resources.ap_ and the R classes, and the AIDL files
# with Debian's aidl.
set -euo pipefail
cd "$(dirname "$0")"
out=target
rm -rf "$out/aar-unpacked" "$out/generated-sources/r"
mkdir -p "$out/aar-unpacked" "$out/generated-sources/r" "$out/classes"

res_args=()
packages=(com.epson.mobilephone.common.wifidirect)
for aar in "$out"/aar/*.aar; do
  dir="$out/aar-unpacked/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -d "$out/classes"
  fi
  if [ -d "$dir/res" ]; then
    # aapt 1 does not take aapt2's <id name="x"/> form
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
    package=$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -s "$dir/R.txt" ] && [ "$package" != androidx.recyclerview ]; then
      packages+=("$package")
    fi
  fi
done

# AARs only the tests use (Robolectric's androidx.test): their classes go to the test classes
mkdir -p "$out/test-classes"
for aar in "$out"/aar-test/*.aar; do
  if [ ! -f "$out/aar/$(basename "$aar")" ]; then
    unzip -q -o -j "$aar" classes.jar -d "$out/aar-unpacked/test"
    unzip -q -o "$out/aar-unpacked/test/classes.jar" -d "$out/test-classes"
  fi
done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"

if [ -d src/main/aidl ]; then
  find src/main/aidl -name '*.aidl' -exec aidl -Isrc/main/aidl -o"$out/generated-sources/r" {} \;
fi
