#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the support-library AARs that
# maven-dependency-plugin copied into target/aars, puts their classes on the class path
# (target/classes; test-only AARs into target/test-classes) and links their resources with the
# app's through Debian's aapt, which writes R for the app and every library package and the
# resources APK that Robolectric reads.
set -euo pipefail
target=${1:-target}
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aars-unpacked"
mkdir -p "$target/tmp" "$target/aars-unpacked" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res=()
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aars-unpacked/$name"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    case "$name" in
        androidx.test*) out="$target/test-classes" ;;
        *) out="$target/classes" ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
    -F "$target/resources.ap_"
echo "android_resource_apk=$(cd "$target" && pwd)/resources.ap_" \
    > "$target/test-classes/com/android/tools/test_config.properties"
