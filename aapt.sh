#!/bin/bash
# Run by Maven at generate-sources, which puts no AAR on a class path: unpacks each AAR copied to
# target/aars, puts its classes in target/classes, and has aapt build R and target/resources.ap_
# from src/main/res and every AAR's res.
set -euo pipefail
cd target
res=() pkgs=
for aar in $(find aars -name '*.aar'); do
  dir=aar/${aar%.aar}
  mkdir -p "$dir" classes r
  unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d classes
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  pkgs+=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2):
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" -J r -F resources.ap_
javac -nowarn -source 8 -target 8 -d classes $(find r -name '*.java')
