#!/usr/bin/env bash
# Build step (maven-antrun, generate-sources): unpacks the AARs that Maven copied into
# <target>/aars and <target>/test-aars, puts their classes on the class paths and runs
# Debian's aapt to make R for the app and for every AAR with resources, plus the resource APK.
# usage: aars.sh <basedir> <target> <framework-res.apk>
set -euo pipefail
base=$1; target=$2; framework=$3

unpack() { # <folder of copied aars> <classes folder>
  local from=$1 classes=$2 aar dir jar
  mkdir -p "$classes"
  [ -d "$from" ] || return 0
  while IFS= read -r aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -x 'META-INF/*' -d "$classes" || [ $? -eq 11 ]; fi
    done
  done < <(find "$from" -name '*.aar' | sort)
}

unpack "$target/aars" "$target/classes"
unpack "$target/test-aars" "$target/test-classes"

res_args=(-S "$base/src/main/res")
packages=()
while IFS= read -r dir; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done < <(find "$target/aars" -mindepth 1 -maxdepth 1 -type d | sort)

assets="$base/src/main/assets"
[ -d "$assets" ] || { assets="$target/empty-assets"; mkdir -p "$assets"; }
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${res_args[@]}" -A "$assets" \
  ${extra:+--extra-packages "$extra"} \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
# aapt writes a Manifest class for each package; the app's own is committed, the others are unused
find "$target/generated-sources/r" -name Manifest.java -delete
