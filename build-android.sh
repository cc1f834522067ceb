#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the aars that copy-dependencies left in target/aars,
# puts their classes on the class path, makes R and the resource apk with Debian's aapt, and
# tells Robolectric where the app's manifest and resources are.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r" \
    "$T/test-classes/com/android/tools"

res_args=()
packages=()
for aar in "$T"/aars/*/*.aar; do
    scope=$(basename "$(dirname "$aar")")
    dir="$T/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    classes="$T/classes"
    [ "$scope" = test ] && classes="$T/test-classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    if [ -d "$dir/res" ]; then
        # aapt 1 rejects the <id name="x"/> shorthand that newer aars use.
        { grep -rlZ '<id name=' "$dir/res" || true; } | xargs -0r sed -i 's/<id name=/<item type="id" name=/g'
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
# copy-dependencies never deletes old copies: start each build from an empty folder.
rm -rf "$T/aars"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res "${res_args[@]}" ${extra:+--extra-packages "$extra"} \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.teldalor.jannatsongs
EOF
