#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar-files,
# puts their classes where javac and surefire see them (target/classes),
# compiles all resources with Debian's aapt (v1) into target/resources.ap_,
# writes R.java files to target/generated-sources/r and Robolectric's
# com/android/tools/test_config.properties.
# Usage: aapt-package.sh <project basedir> <project build directory>
set -euo pipefail
B=$1
T=$2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# R classes the app ships itself (src/main/java/androidx/cardview/R.java)
OWN_R="androidx.cardview"

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$T/aars" "$T/generated-sources/r"
mkdir -p "$T/aars" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

res_args=()
pkgs=()
for aar in "$T"/aar-files/*.aar; do
  d="$T/aars/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"
  # library classes (and jars bundled in the AAR) go into target/classes
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true; fi
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # aapt v1 cannot compile inline <aapt:attr> drawables (aapt2 only): drop those
  # files; tools/res-compat holds plain stand-ins under the same names
  if [ -d "$d/res" ]; then
    # aapt v1 knows no <id name=.../> tag, and rejects a format on an android: attr
    # inside <declare-styleable> ("has already been defined"): rewrite both
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name=#<item type="id" name=#g' -e 's#</id>#</item>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    # aapt v1 wants @+id/ where an id is first used before it is declared
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    { grep -rlZ 'http://schemas.android.com/aapt' "$d/res" || true; } | xargs -0 -r rm -f
    if [ -n "$(find "$d/res" -type f -print -quit)" ]; then res_args+=(-S "$d/res"); fi
  fi
  # an R class is needed for every library whose classes use their own R
  if [ -f "$d/classes.jar" ] && [ "$pkg" != "$OWN_R" ] &&
     unzip -p "$d/classes.jar" '*.class' | grep -a "${pkg//.//}/R\\$" >/dev/null; then
    # (not grep -q: with pipefail, unzip's SIGPIPE would fail the test)
    pkgs+=("$pkg")
  fi
done

extra=$(IFS=:; echo "${pkgs[*]}")
set -x
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" \
  -S "$B/src/main/res" \
  "${res_args[@]}" \
  -S "$B/tools/res-compat" \
  -I "$FRAMEWORK" \
  -A "$B/src/main/assets" \
  -J "$T/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$T/resources.ap_"
{ set +x; } 2>/dev/null

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.elberen.lit
EOF
