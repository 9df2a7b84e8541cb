#!/usr/bin/env bash
# Unpacks each AAR of the build (target/aars.txt), puts its classes on the class path
# (target/classes) and runs aapt over the app's resources and theirs: R.java for the app,
# commonlib and every library package, and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target; mkdir -p $out/aar $out/classes $out/generated-sources/r
res_args=(); pkgs=com.dorvafen.android.commonlib
for aar in $(tr ':' '\n' < $out/aars.txt); do
  name=$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")-$(basename "$aar" .aar); dir=$out/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $out/classes
  fi
  [ -n "$(find "$dir/res" -type f 2>/dev/null | head -1)" ] || continue
  res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [[ ":$pkgs:" == *":$pkg:"* ]] || pkgs="$pkgs:$pkg"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $out/generated-sources/r \
  --extra-packages "$pkgs" -F $out/resources.ap_
