#!/usr/bin/env bash
# Unpacks the support-library aars (classes into target/classes, res for aapt) and makes R with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/res $T/aar-x
resdirs=()
for a in $T/aar/*.aar; do
  n=$(basename "$a" .aar); d=$T/aar-x/$n
  if [ ! -d "$d" ]; then mkdir -p "$d"; (cd "$d" && jar xf "../../aar/$n.aar"); fi
  [ -f "$d/classes.jar" ] && (cd $T/classes && jar xf "../aar-x/$n/classes.jar")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && resdirs+=(-S "$d/res")
done
for j in $T/jars/*.jar; do (cd $T/classes && jar xf "../jars/$(basename "$j")"); done
for a in $T/test-aar/*.aar; do
  n=$(basename "$a" .aar); d=$T/aar-x/test-$n
  mkdir -p "$d"; (cd "$d" && jar xf "../../test-aar/$n.aar")
  (cd $T/test-classes && jar xf "../aar-x/test-$n/classes.jar")
done
rm -rf $T/classes/META-INF
aapt package -f --auto-add-overlay -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${resdirs[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:com.galmetra.android.mc \
  -F $T/res/resources.ap_
