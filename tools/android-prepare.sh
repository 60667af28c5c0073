#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the classes of the AARs that
# maven-dependency-plugin copied to <build dir>/dependency/<scope>/ onto the class paths (test ones
# into test-aar-classes, which surefire adds), and links
# src/main/res with the AARs' resources using Debian's aapt, which writes R and <build dir>/resources.ap_.
set -euo pipefail
T="${1:-target}"
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-aar-classes" "$T/generated-sources/r"
res=()
pkgs=()
for scope in compile runtime test; do
    out="$T/classes"
    [ "$scope" = test ] && out="$T/test-aar-classes"
    for aar in "$T/dependency/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$T/aar/$(basename "$aar" .aar)"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -e "$jar" ] && [ "$(unzip -Z1 "$jar" | grep -c '\.class$')" -gt 0 ] || continue
            unzip -qo "$jar" -d "$out"
        done
        [ "$scope" = test ] && continue
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        # A library whose own classes read its R needs that R generated under its package.
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        if [ -n "$pkg" ] && [ "$pkg" != androidx.core ] && [ -e "$dir/classes.jar" ] &&
           [ "$(unzip -p "$dir/classes.jar" | grep -ac "${pkg//.//}/R\\$")" -gt 0 ]; then
            pkgs+=("$pkg")
        fi
    done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" -A src/main/assets \
    --custom-package com.sysarix ${extra:+--extra-packages "$extra"} \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
