#!/usr/bin/env bash
# Android build steps that Maven has no plugin for; pom.xml runs this in generate-sources, after
# dependency:copy-dependencies has put the AARs in target/aars and target/test-aars.
#  1. unpack each AAR; its classes.jar and libs/*.jar go to target/classes (target/test-classes for
#     the test AARs), where javac and surefire find them;
#  2. aapt2 compiles every AAR's res, stubs/res and src/main/res, and links them against
#     framework-res.apk into target/resources.ap_ with R.java in target/generated-sources/r;
#     src/main/stable-ids.txt keeps the ids the app always had;
#  3. gcc builds src/main/cpp/sew.c into target/native/libsew.so.
# Arguments: framework-res.apk, java.home (for jni.h).
set -euo pipefail
framework=$1
javahome=$2
pkg=com.example.myscrollingscreenshotapp
t=$PWD/target

rm -rf "$t/aar" "$t/flat" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/flat" "$t/generated-sources/r" "$t/classes" "$t/test-classes" "$t/native"

unpack() { # $1 aar, $2 class output folder
    local d="$t/aar/$(basename "$1" .aar)"
    mkdir -p "$d"
    (cd "$d" && jar xf "$1")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && (cd "$2" && jar xf "$j")
    done
    rm -rf "$2/META-INF"
    echo "$d"
}

res=()
packages=(com.google.android.ads.nativetemplates)
for aar in "$t"/aars/*.aar; do
    d=$(unpack "$aar" "$t/classes")
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        name=$(basename "$d")
        aapt2 compile --dir "$d/res" -o "$t/flat/$name.zip"
        res+=(-R "$t/flat/$name.zip")
    fi
    if [ -s "$d/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in "$t"/test-aars/*.aar; do
    [ -f "$aar" ] && unpack "$aar" "$t/test-classes" > /dev/null
done

aapt2 compile --dir stubs/res -o "$t/flat/stubs.zip"
aapt2 compile --dir src/main/res -o "$t/flat/app.zip"
aapt2 link -I "$framework" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    "${res[@]}" -R "$t/flat/stubs.zip" -R "$t/flat/app.zip" \
    --stable-ids src/main/stable-ids.txt \
    --java "$t/generated-sources/r" --custom-package "$pkg" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -o "$t/resources.ap_"

gcc -shared -fPIC -O2 -I"$javahome/include" -I"$javahome/include/linux" \
    src/main/cpp/sew.c -o "$t/native/libsew.so"
