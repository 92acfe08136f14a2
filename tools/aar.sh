#!/usr/bin/env bash
# Build step (run by maven-antrun at generate-sources, from the project folder):
# unpacks the AARs, puts their classes on the main and test class paths, and compiles the app's
# resources with the AARs' res folders as overlays into R.java files and target/resources.ap_.
# $1: the compile/runtime AARs, $2: the test AARs (space separated paths).
set -eu
target=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p $target/aar $target/classes $target/test-classes $target/generated-sources/r
res=()
packages=com.molink.john.wifiviewer
unpack() { # aar, classes folder
    local dir=$target/aar/$(basename "$1" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
    # exit 1 is unzip's warning, e.g. for an empty classes.jar
    unzip -qo "$dir/classes.jar" -d "$2" || [ $? -eq 1 ]
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    fi
}
for aar in $1; do unpack "$aar" $target/classes; done
for aar in ${2:-}; do unpack "$aar" $target/test-classes; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $framework \
    -S src/main/res "${res[@]}" --extra-packages "$packages" \
    -J $target/generated-sources/r -F $target/resources.ap_
# Robolectric reads the compiled resources and the manifest from this apk.
mkdir -p $target/test-classes/com/android/tools
echo "android_resource_apk=$(pwd)/$target/resources.ap_" > $target/test-classes/com/android/tools/test_config.properties
