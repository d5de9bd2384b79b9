#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of the AAR libraries on the class
# path, links the app's and the libraries' resources with Debian's aapt into R classes and the
# resource APK, and tells Robolectric where that APK is. Usage: android-resources.sh <basedir> <package>
set -euo pipefail
base=$1
pkg=$2
cd "$base"
fw=/usr/share/android-framework-res/framework-res.apk
t=target/android
command -v aapt >/dev/null || { echo "aapt is missing: run tools/install-deps.sh" >&2; exit 1; }

stamp=$( { ls -l --time-style=+%s target/aar/main target/aar/test 2>/dev/null
           find src/main/res src/main/AndroidManifest.xml src/main/assets -type f -printf '%p %s %T@\n' 2>/dev/null | sort
           md5sum "$0" "$fw"; pwd; } | md5sum | cut -d' ' -f1)
if [ -f $t/stamp ] && [ "$(cat $t/stamp)" = "$stamp" ] && [ -f target/classes/${pkg//.//}/R.class ]; then
  echo "android resources: up to date"
  exit 0
fi

# R ids are inlined into compiled classes: start the class folders afresh.
rm -rf $t target/classes target/test-classes target/generated-sources/r
mkdir -p $t/res $t/assets target/classes target/test-classes target/generated-sources/r

api=$(aapt dump badging "$fw" | sed -n "s/.*versionCode='\([0-9]*\)'.*/\1/p" | head -1)

unpack() { # <aar> <dir> <classes-out>
  mkdir -p "$2"
  unzip -q -o "$1" -d "$2"
  [ -f "$2/classes.jar" ] && unzip -q -o "$2/classes.jar" -d "$3"
  for j in "$2"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$3"; done
  return 0
}

# Rewrites of syntax that only AAPT2 reads, done on copies; the meaning stays.
rewrite() { # <res dir>
  local r=$1 d
  for d in "$r"/*; do
    [ -d "$d" ] || continue
    local v
    v=$(basename "$d" | grep -oE -- '-v[0-9]+$' | tr -dc 0-9 || true)
    if [ -n "$v" ] && [ "$v" -gt "$api" ]; then rm -rf "$d"; fi
  done
  find "$r" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{(<attr\s+name="android:[^"]+")\s+format="[^"]*"}{$1}g;
    s{<attr\s+format="[^"]*"\s+(name="android:[^"]+")}{<attr $1}g;
    s{<dimen\s+name="([^"]+)">([^<]*%)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;'
  find "$r" \( -path '*/layout*/*.xml' -o -path '*/menu*/*.xml' -o -path '*/xml*/*.xml' -o -path '*/navigation*/*.xml' \) -print0 \
    | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
}

sources=(-S $t/res/app)
extra=()
cp -r src/main/res $t/res/app
rewrite $t/res/app
[ -d src/main/assets ] && cp -r src/main/assets/. $t/assets/
for aar in target/aar/main/*.aar; do
  name=$(basename "$aar" .aar)
  dir=target/aar-unpacked/main/$name
  rm -rf "$dir"
  unpack "$aar" "$dir" target/classes
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    cp -r "$dir/res" $t/res/$name
    rewrite $t/res/$name
    sources+=(-S $t/res/$name)
  fi
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." $t/assets/
  if [ -s "$dir/R.txt" ]; then
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in target/aar/test/*.aar; do
  [ -f "$aar" ] || continue
  unpack "$aar" target/aar-unpacked/test/$(basename "$aar" .aar) target/test-classes
done

# The framework resources linked against predate the special-use service type (API 34).
sed -e "s/\${applicationId}/$pkg/g" -e 's/ *android:foregroundServiceType="specialUse"//' src/main/AndroidManifest.xml > $t/AndroidManifest.xml
packages=$(IFS=:; echo "${extra[*]}")
aapt package -f -m --auto-add-overlay -M $t/AndroidManifest.xml -I "$fw" "${sources[@]}" -A $t/assets \
  -J target/generated-sources/r --custom-package "$pkg" ${packages:+--extra-packages "$packages"} \
  --output-text-symbols $t -F $t/resources.ap_ 2>&1 | grep -v "has no default translation" || true
[ -f $t/resources.ap_ ] || { echo "aapt failed" >&2; exit 1; }

find target/generated-sources/r -name R.java > $t/r-sources.txt
javac --release 17 -nowarn -encoding UTF-8 -cp target/classes -d target/classes @$t/r-sources.txt

mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/$t/AndroidManifest.xml
android_merged_assets=$PWD/$t/assets
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=$pkg
PROPS
echo "$stamp" > $t/stamp
echo "android resources: linked (framework API $api)"
