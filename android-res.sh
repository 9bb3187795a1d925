#!/usr/bin/env bash
# Android resources for the plain-Maven build of Screen Alive Elite (adapted from ../shared/build-recipe), with Debian's aapt (aapt1, API 29) only - works on x86 and Arm.
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied every AAR of the
# dependency closure to target/aars/<scope>/<artifactId>-<version>.aar. It
#  1. unzips each AAR and puts its classes.jar (+ libs/*.jar) on the class path by unzipping it into
#     target/classes (compile/runtime/provided AARs) or target/test-classes (test AARs);
#  2. rewrites the AARs' (aapt2-era) resources into a form aapt1 accepts, without changing their meaning;
#  3. compiles app + library resources into one package 0x7f: R.java for the manifest package, for every
#     library package and for the extra app packages (identical copies), and the resource apk;
#  4. writes com/android/tools/test_config.properties, which Robolectric reads from the test class path.
# usage: android-res.sh <basedir> <targetdir> [extra app packages, colon-separated]
set -euo pipefail
BASE=${1:?project dir}
T=${2:?target dir}
APP_EXTRA=${3:-}
MANIFEST=$BASE/src/main/AndroidManifest.xml
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
X=$T/aar-x
OUT=$T/android
GEN=$T/generated-sources/r

if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "android-res.sh needs Debian's aapt and framework-res.apk (API 29): apt-get install -y aapt android-framework-res" >&2
  exit 1
fi
APP_PKG=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)

# 1. unzip the AARs; their classes onto the class path
rm -rf "$X" "$GEN" && mkdir -p "$T/classes" "$T/test-classes" "$OUT" "$GEN"
for aar in "$T"/aars/*/*.aar; do
  [ -f "$aar" ] || continue
  scope=$(basename "$(dirname "$aar")")
  d=$X/$scope/$(basename "$aar" .aar)
  mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
  case $scope in test) dest=$T/test-classes ;; *) dest=$T/classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$dest"
  done
done

# library res dirs and packages
S_ARGS=(-S "$BASE/src/main/res")          # first -S wins
PKGS=("${APP_EXTRA//:/ }")
for d in "$X"/*/*; do
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then S_ARGS+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
EXTRA=$(printf '%s\n' ${PKGS[@]} | grep -vx -e "$APP_PKG" -e '' | sort -u | paste -sd: -)

# 2. make the AARs' resources acceptable to aapt1, keeping their meaning:
#  values:
#   <id name="x"/>                        -> <item type="id" name="x"/>  (aapt1: "Found tag id where item is expected")
#   <attr name="android:x" format="..."/> -> <attr name="android:x"/>    (aapt1: "Attribute android:x has already been defined")
#   <attr name="android:lStar"/> (API 31, unknown to the API-29 framework-res; core's ColorStateListItem)
#        -> <attr name="android_lStar" format="float"/>: an app attr; aapt1 names its styleable index field
#           ColorStateListItem_android_lStar, the very field core's ColorStateListInflaterCompat reads
#  layout/xml/color/...:
#   "@id/x"                               -> "@+id/x"  (aapt1 does not see ids declared in another file or further down)
#   android:lStar="v" (in color state lists)-> app:lStar="v" (core's own lStar attr: ColorStateListInflaterCompat
#           reads ColorStateListItem_android_lStar, else ColorStateListItem_lStar - same result)
for s in "${S_ARGS[@]:2}"; do
  [ "$s" = -S ] && continue
  for f in "$s"/values*/*.xml; do
    [ -f "$f" ] || continue
    perl -0pi -e '
      s{<id(\s+name="[^"]*")\s*/>}{<item type="id"$1/>}g;
      s{<id(\s+name="[^"]*")\s*>\s*</id>}{<item type="id"$1/>}g;
      s{(<attr\b[^>]*?)\s+format="[^"]*"([^>]*?\bname="android:[^"]*")}{$1$2}g;
      s{(<attr\b[^>]*?\bname="android:[^"]*"[^>]*?)\s+format="[^"]*"}{$1}g;
      s{<attr\s+name="android:lStar"\s*/>}{<attr name="android_lStar" format="float"/>}g;
    ' "$f"
  done
  for f in "$s"/*/*.xml; do
    case $f in */values*) continue ;; esac
    perl -0pi -e '
      s{"\@id/}{"\@+id/}g;
      if (s{\bandroid:lStar=}{app:lStar=}g && !m{xmlns:app=}) { s{(<selector\b)}{$1 xmlns:app="http://schemas.android.com/apk/res-auto"} }
    ' "$f"
  done
done

# 3. one package 0x7f: app + libraries. aapt1 (API 29) knows no API-34 foreground-service types: it gets a copy of
#    the manifest without them (Robolectric reads the manifest itself, type included)
sed 's/ android:foregroundServiceType="[^"]*"//' "$MANIFEST" > "$OUT/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay \
  -M "$OUT/AndroidManifest.xml" -I "$FRAMEWORK" "${S_ARGS[@]}" \
  --extra-packages "$EXTRA" -J "$GEN" --output-text-symbols "$OUT" -F "$OUT/resources.ap_"

# 4. Robolectric (binary resources) finds the app through this file on the test class path
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
EOF
echo "android-res: $(( (${#S_ARGS[@]} - 2) / 2 )) library res dirs; R for $APP_PKG and $EXTRA"
