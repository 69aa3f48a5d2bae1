#!/usr/bin/env bash
# Unpacks the served AARs (classes into target/classes, res/ for aapt) and builds R and the
# resource package with Debian's aapt 1. Called by pom.xml at generate-sources.
# Arguments: project dir, folder of the copied AARs, output folder for R sources.
set -euo pipefail
base=$1 aars=$2 gen=$3
target=$base/target
unpacked=$aars/unpacked
mkdir -p "$unpacked" "$target/classes" "$gen"
res_args=() packages=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        # aapt 1 cannot compile material's clock / time-picker layouts.
        if [ -d "$dir/res" ]; then
            grep -lE "constraint|material_clock|material_timepicker" "$dir"/res/layout*/*.xml 2>/dev/null \
                | xargs -r rm -f || true
        fi
        touch "$dir/.done"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qq -n "$jar" -d "$target/classes" -x 'META-INF/*'; fi
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
# Robolectric needs androidx.test's monitor, served as an AAR, on the test class path.
mkdir -p "$target/test-classes"
for aar in "$aars"/test/*.aar; do
    unzip -qq -o -j "$aar" classes.jar -d "$aars/test/$(basename "$aar" .aar)"
    unzip -qq -n "$aars/test/$(basename "$aar" .aar)/classes.jar" -d "$target/test-classes" -x 'META-INF/*'
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/dolphinboiler.ap_"
