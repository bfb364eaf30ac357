#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# to target/aars, puts their classes on the classpath, makes R and the resources apk with Debian's
# aapt, and writes the test_config.properties through which Robolectric finds the app.
set -euo pipefail
T=target; W=$T/aar-x
rm -rf "$W" "$T/generated-sources/r"; mkdir -p "$W" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=(); pkgs=()
for aar in "$T"/aars/main/*.aar "$T"/aars/test/*.aar; do
    name=$(basename "$aar" .aar); out=$T/classes
    if [[ $aar == */test/* ]]; then [ -e "$T/aars/main/$name.aar" ] && continue; out=$T/test-classes; fi
    d=$W/$name; unzip -qo "$aar" -d "$d"
    # -n: the first copy of a class stays (a base artifact sorts before its older -ktx twin)
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qn "$jar" -d "$out"; done
    [[ $out == */test-classes ]] && continue
    if [ -d "$d/res" ]; then
        # aapt1 knows neither aapt2's <id name=""/> shorthand nor API 31's android:lStar
        find "$d/res" -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g; s#[[:space:]]*android:lStar="[^"]*"##g; s#<attr name="android:lStar"[^>]*/>##g' {} +
        res+=(-S "$d/res")
    fi
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
    [ -n "$pkg" ] && pkgs+=("$pkg")
done
aapt package -f -m --auto-add-overlay --non-constant-id --min-sdk-version 24 --target-sdk-version 35 \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$T/generated-sources/r" -F "$T/resources.ap_"
javac -nowarn -d "$T/classes" $(find "$T/generated-sources/r" -name R.java)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.zalmefen.mudratv
PROPS
