#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars onto the class paths, compiles the app's and the
# AARs' resources with Debian's aapt into target/resources.ap_ and R sources, and tells Robolectric
# where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
target=$top/target
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_dirs=(-S src/main/res)
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar/$name
    unzip -q -o "$aar" -d "$dir"
    # Robolectric's own AARs (androidx.test) serve the tests only.
    classes=$target/classes
    case "$name" in androidx.*) classes=$target/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    if [ -d "$dir/res" ] && [ "$classes" = "$target/classes" ]; then
        res_dirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res_dirs[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -m -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.garvidex.lenden
EOF
