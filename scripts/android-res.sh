#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars (classes onto the class path, resources linked
# with Debian's aapt against the API-29 framework) and writes the R classes of the libraries and the
# resource package that Robolectric loads. The app's own R is the committed R.java: res/values/public.xml
# pins every resource to its id, so aapt's copy of it is dropped.
set -euo pipefail
target=${1:-target}
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
gen=$target/generated-sources/aapt
rm -rf "$target/aar-unpacked" "$gen"
mkdir -p "$target/aar-unpacked" "$gen" "$target/classes" "$target/test-classes"

res_args=()
packages=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar-unpacked/$name
    unzip -q -o "$aar" -d "$dir"
    # Test-only AARs (androidx.test) go on the test class path only.
    classes=$target/classes
    [[ $name == test-* ]] && classes=$target/test-classes
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [[ $name != test-* ]]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

# androidx.core 1.9 styles its colour lists with android:lStar, an API-31 attribute that aapt 1 does
# not know: it becomes a plain attribute under the same R field name, so the library's code still links.
for values in "$target"/aar-unpacked/core-*/res/values/values.xml; do
    sed -i 's|<attr name="android:lStar"/>|<attr format="float" name="android_lStar"/>|' "$values"
done

aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$target/obmerel.ap_"
rm "$gen/com/obmerel/assistant/R.java"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$(cd "$target" && pwd)/obmerel.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.obmerel.assistant
EOF
