#!/usr/bin/env bash
# Run by Maven at generate-sources: puts the classes of each AAR dependency on the class path,
# compiles the app's resources (with each library's as an overlay) into R.java and the resource
# apk that Robolectric loads, and gives each library package an R that reads the app's ids.
set -euo pipefail
cd "$(dirname "$0")"
framework=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $framework ]; then
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
t=target
gen=$t/generated-sources/r
rm -rf $t/aar $gen
mkdir -p $t/aar $gen $t/classes $t/test-classes/com/android/tools
overlays=()
for kind in main test; do
    out=$t/classes
    [ $kind = test ] && out=$t/test-classes
    for aar in $t/aars/$kind/*.aar; do
        dir=$t/aar/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d $out; fi
        done
        if [ $kind = main ] && [ -d "$dir/res" ]; then overlays+=(-S "$dir/res"); fi
    done
done

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -S src/main/res "${overlays[@]}" -A src/main/assets -I $framework \
    -J $gen --output-text-symbols $t -F $t/resources.ap_

# The app's R classes are opened for extension, so that a library's R class reads the same ids.
appR=$gen/com/welteno/adbcoin/R.java
sed -i 's/public static final class/public static class/' $appR
kinds=$(grep -o 'public static class [a-z]*' $appR | cut -d' ' -f4)
for manifest in $t/aar/*/AndroidManifest.xml; do
    [ -s "$(dirname "$manifest")/R.txt" ] || continue
    pkg=$(grep -o 'package="[^"]*"' "$manifest" | cut -d'"' -f2)
    mkdir -p "$gen/${pkg//.//}"
    {
        echo "package $pkg;"
        echo "public final class R {"
        for kind in $kinds; do echo "    public static class $kind extends com.welteno.adbcoin.R.$kind {}"; done
        echo "}"
    } > "$gen/${pkg//.//}/R.java"
done

cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.welteno.adbcoin
EOF
