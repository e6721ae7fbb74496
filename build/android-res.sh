#!/usr/bin/env bash
# Build step run by Maven (antrun) in generate-sources. Maven puts no AAR on a class path, so this
# unpacks the AARs that copy-dependencies left in target/aar/{main,test}, puts their classes into
# target/classes (test ones into target/test-classes), and runs Debian's aapt over the app's
# resources and the AARs' to write the R classes and target/resources.ap_, which Robolectric loads.
set -euo pipefail
target=$1
framework=$2
unpacked="$target/aar/unpacked"
assets="$target/aar/assets"
rm -rf "$unpacked" "$assets" "$target/generated-sources/r"
mkdir -p "$unpacked" "$assets" "$target/generated-sources/r" "$target/classes" "$target/test-classes"

res_args=()
packages=()
for scope in main test; do
    classes="$target/classes"
    [ "$scope" = test ] && classes="$target/test-classes"
    for aar in "$target/aar/$scope"/*.aar; do
        [ -f "$aar" ] || continue
        # The test scope repeats the main AARs: only the test-only ones are unpacked for it.
        [ "$scope" = test ] && [ -f "$target/aar/main/$(basename "$aar")" ] && continue
        dir="$unpacked/$(basename "$aar" .aar)"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'
        done
        [ "$scope" = main ] || continue
        if [ -d "$dir/res" ]; then
            # aapt 1 does not know aapt2's <id name="x"/>.
            find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
            res_args+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
        [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$assets/"
    done
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I "$framework" \
    -S src/main/res "${res_args[@]}" \
    -A "$assets" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"
