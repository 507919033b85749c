#!/usr/bin/env bash
# Unpacks the AARs (classes into target/classes, res/ for aapt), then runs Debian's aapt over the app's
# resources and the AARs' to make R for every package that uses one and the resource apk that Robolectric reads.
# Usage: gen-res.sh <aar folder> <target folder>
set -euo pipefail
aars=$1; target=$2
root=$(cd "$(dirname "$0")/.." && pwd)
classes=$target/aar-classes   # the AARs' classes alone, for tools/ (javac runs that must not see built classes)
work=$target/aar-unpacked
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$classes" "$work"
exec 9>"$target/.res.lock"; flock 9

packages=()
resargs=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$work/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir" -x 'jni/*' 'lint.jar' 2>/dev/null || true
    if [ -f "$dir/classes.jar" ]; then
      unzip -q -n "$dir/classes.jar" -d "$classes" -x 'META-INF/*' 'module-info.class' 2>/dev/null || true
    fi
    touch "$dir/.done"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" 2>/dev/null | head -1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    resargs+=(-S "$dir/res")
    [ -n "$pkg" ] && packages+=("$pkg")
  elif [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ] && [ -n "$pkg" ]; then
    packages+=("$pkg")
  fi
done
# Maven's compile and test class paths hold target/classes, so the AAR classes go there too
mkdir -p "$target/classes"; cp -rn "$classes/." "$target/classes/"
# the project's own packages that import an R of their own (the ones with a hand-written R.java are left to it)
packages+=(com.android.wacai.webview com.lanrovan.lib.imagepicker com.soltabex.share com.lgslots_prefx dao.wjz.wacai.com.suitlineslib)

python3 "$root/tools/pin-ids.py"
gen=$target/generated-sources/r
tmp=$target/r-tmp; rm -rf "$tmp"; mkdir -p "$tmp"
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
# the AARs' assets (fonts) go into the apk too: Robolectric reads the assets from it
for d in "$work"/*/assets; do
  if [ -n "$(ls -A "$d" 2>/dev/null)" ]; then assets+=(-A "$d"); fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${resargs[@]}" "${assets[@]}" \
  -I "$framework" -J "$tmp" --extra-packages "$extra" -F "$target/resources.ap_"
rm -rf "$gen"; mkdir -p "$(dirname "$gen")"; mv "$tmp" "$gen"

# Robolectric's binary resource mode reads this from the test class path
conf=$target/generated-test-resources/com/android/tools
mkdir -p "$conf"
cat > "$conf/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.selravo.wjz
EOF
