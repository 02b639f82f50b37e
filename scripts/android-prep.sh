#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase initialize) after maven-dependency-plugin copied
# every AAR of the dependency tree to target/aar/{main,test}.
#  1. unpacks each AAR's classes.jar (+ libs/*.jar) into target/classes (test-only AARs: target/test-classes)
#  2. makes library res digestible for aapt 1 (see sanitize)
#  3. builds target/android/fwext.apk: the framework resources of android-all (SDK 35) that the API 29
#     framework-res.apk lacks (android:lStar, android:windowSplashScreen*, system_accent* colors...),
#     with their real public IDs, so that aapt can link newer androidx/material resources
#  4. links app res + every library res -> target/android/app.ap_ and R.java for org.calretra and for
#     each library package that has resources (target/generated-sources/r)
#  5. writes com/android/tools/test_config.properties (test class path) so Robolectric finds them
#  6. stages src/main/java into target/staged-src for kotlinc and javac, less the files named in the
#     left-out list ($5: one path a line, relative to src/main/java; '#' starts a comment; empty = stage all).
#     With $6 = all, only the files below its line '# Kept out for good' are left out.
set -euo pipefail
BASE=${1:?basedir}; TARGET=${2:?target dir}; FRAMEWORK=${3:?framework-res.apk}; ANDROID_ALL=${4:-}; LEFTOUT=${5:-}; MODE=${6:-pending}
APP_PKG=${APP_PKG:-org.calretra}
MANIFEST=$BASE/src/main/AndroidManifest.xml
WORK=$TARGET/android; UNP=$WORK/aars; RGEN=$TARGET/generated-sources/r
command -v aapt >/dev/null || { echo "android-prep: aapt missing (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-prep: $FRAMEWORK missing (apt-get install android-framework-res)" >&2; exit 1; }
STAGE=$TARGET/staged-src
rm -rf "$STAGE"; mkdir -p "$STAGE"
( cd "$BASE/src/main/java" && find . -type f | sed 's|^\./||' | sort |
  { if [ -n "$LEFTOUT" ]; then grep -vxF -f <({ if [ "$MODE" = all ]; then sed -n '/^# Kept out for good/,$p' "$LEFTOUT"; else cat "$LEFTOUT"; fi; } |
    sed 's/#.*//; s/[[:space:]]*$//' | grep . || echo /) || true; else cat; fi; } |
  tar -cf - -T - ) | tar -C "$STAGE" -xf -
echo "android-prep: staged $(find "$STAGE" -type f | wc -l) of $(find "$BASE/src/main/java" -type f | wc -l) source files"
rm -rf "$WORK" "$RGEN"; mkdir -p "$UNP" "$RGEN" "$WORK/ids/values" "$TARGET/classes" "$TARGET/test-classes/com/android/tools"

sanitize() { # aapt 1 (unlike aapt2) rejects a format on a re-declared framework attr, the <id name=".."/> tag and <dimen>30%</dimen>
  find "$1" -path '*/values*' -name '*.xml' -exec perl -pi -e '
    s/<attr\s+format="[^"]*"\s+name="(android:[^"]*)"/<attr name="$1"/g;
    s/<attr\s+name="(android:[^"]*)"\s+format="[^"]*"/<attr name="$1"/g;
    s#<id\s+name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g;
    s#<id\s+name="([^"]*)"\s*>\s*</id>#<item type="id" name="$1"/>#g;
    s#<dimen\s+name="([^"]*)"\s*>\s*(-?[\d.]+%p?)\s*</dimen>#<item type="dimen" name="$1" format="fraction">$2</item>#g;
    s#(name="android:windowLayoutInDisplayCutoutMode">)always<#$1shortEdges<#g' {} +   # "always" is API 30
}
unpack() { # $1 = aar, $2 = class output dir
  local aar=$1 out=$2 d; d=$UNP/$(basename "$aar" .aar); mkdir -p "$d"
  unzip -qo "$aar" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' 2>/dev/null || true
  [ -d "$d/res" ] && sanitize "$d/res"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -d "$out" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' 'META-INF/*.kotlin_module' 2>/dev/null || true
    # two AARs may ship the same META-INF/<name>.kotlin_module (androidx core, material-dialogs core): one would hide the
    # other's top-level functions from kotlinc, so each is kept under a name of its own
    for m in $(unzip -Z1 "$j" 2>/dev/null | grep '^META-INF/[^/]*\.kotlin_module$' || true); do
      mkdir -p "$out/META-INF"; unzip -p "$j" "$m" > "$out/META-INF/$(basename "$d")-$(basename "$m")"
    done
  done
  return 0
}
shopt -s nullglob
for aar in "$TARGET"/aar/main/*.aar; do unpack "$aar" "$TARGET/classes"; done
for aar in "$TARGET"/aar/test/*.aar; do
  [ -f "$TARGET/aar/main/$(basename "$aar")" ] || unpack "$aar" "$TARGET/test-classes"
done

# two AARs with the same classes (two versions of one library; the one unpacked last wins): align them in the pom
for j in "$UNP"/*/classes.jar; do { unzip -Z1 "$j" 2>/dev/null || true; } | { grep '\.class$' || true; } | sed "s|^|$(basename "$(dirname "$j")") |"; done |
  awk '{ n[$2]++; o[$2] = o[$2] " " $1 } END { for (c in n) if (n[c] > 1) print o[c] }' | sort | uniq -c |
  sed 's/^ */android-prep: WARNING: duplicate classes (count, AARs): /' >&2

# aapt 1 has no <macro> (aapt2 compile-time aliases, material >= 1.6): expand @macro/x everywhere, drop the definitions
find "$UNP" -path '*/res/*' -name '*.xml' | perl -e '
  chomp(my @files = <STDIN>); my %m;
  for my $f (@files) { open my $h, "<", $f or next; local $/; my $c = <$h>;
    while ($c =~ /<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/gs) { $m{$1} = $2 } }
  exit 0 unless %m;
  my $sub = sub { my $c = shift; $c =~ s/\@macro\/([\w.]+)/exists $m{$1} ? $m{$1} : "\@macro\/$1"/ge; $c };
  for (1..5) { $m{$_} = $sub->($m{$_}) for keys %m }
  for my $f (@files) { open my $h, "<", $f or next; local $/; my $c = <$h>; close $h; my $o = $c;
    $c =~ s/^[ \t]*<macro\s+name="[^"]+"\s*>.*?<\/macro>[ \t]*\n//mgs; $c = $sub->($c);
    if ($c ne $o) { open $h, ">", $f; print $h $c; close $h } }'

# library res dirs (left = wins: material before appcompat etc.) and their packages
RES_ARGS=(); PKGS=()
for d in $(ls -d "$UNP"/com.google.android.material.* 2>/dev/null) $(ls -d "$UNP"/* | grep -v '/com.google.android.material\.'); do
  [ -n "$(find "$d/res" -type f 2>/dev/null | head -1)" ] && RES_ARGS+=(-S "$d/res")
  # an R class for every library whose R.txt is not empty (its code reads R.<type>.<name>)
  [ -s "$d/R.txt" ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | grep . | sort -u | grep -vx "$APP_PKG" | paste -sd: -)

# aapt 1 wants every @id/x that a layout names (before its @+id/x, or in another file) declared: declare all
{ echo '<resources>'
  find "$BASE/src/main/res" "$UNP" -name '*.xml' -not -path '*/values*' -print0 |
    { xargs -0 grep -hoE '@\+?id/[A-Za-z0-9_.]+' || true; } | sed 's/.*id\///' | sort -u | sed 's/.*/<item type="id" name="&"\/>/'
  echo '</resources>'; } > "$WORK/ids/values/ids.xml"

INCLUDES=(-I "$FRAMEWORK")
if [ -n "$ANDROID_ALL" ] && [ -f "$ANDROID_ALL" ]; then
  # framework extension: public resources of android-all's android.R missing from framework-res.apk
  X=$WORK/fwext; mkdir -p "$X/cls" "$X/res/values"
  unzip -qo "$ANDROID_ALL" 'android/R$*.class' -d "$X/cls"
  TYPES=$(cd "$X/cls/android" && ls R\$*.class | sed 's/R\$\(.*\)\.class/\1/' | grep -vx styleable)
  javap -constants -cp "$X/cls" $(for t in $TYPES; do echo "android.R\$$t"; done) |
    awk '/^public final class android.R\$/ { t=$4; sub(/.*\$/, "", t); sub(/[ {].*/, "", t) }
         /public static final int .* = / { n=$5; v=$7; sub(/;$/, "", v); print t, n, v }' > "$X/r-sdk.txt"
  aapt dump resources "$FRAMEWORK" 2>/dev/null |
    sed -n 's/^ *spec resource 0x[0-9a-f]* android:\([a-z]*\)\/\([^:]*\):.*/\1 \2/p' | tr . _ > "$X/r-fw.txt"
  awk 'NR==FNR { have[$1" "$2]=1; next }
       !(($1" "$2) in have) { v=$3+0; if (v<0) v+=4294967296; printf "%s %s 0x%08x\n", $1, $2, v }' \
    "$X/r-fw.txt" "$X/r-sdk.txt" > "$X/missing.txt"
  awk 'BEGIN { print "<resources>" }
       { printf "<public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", $1, $2, $3
         if ($1=="attr") printf "<attr name=\"%s\"/>\n", $2
         else if ($1=="id") printf "<item type=\"id\" name=\"%s\"/>\n", $2
         else if ($1=="color" || $1=="drawable") printf "<%s name=\"%s\">#00000000</%s>\n", $1, $2, $1
         else if ($1=="string") printf "<string name=\"%s\"></string>\n", $2
         else if ($1=="bool") printf "<bool name=\"%s\">false</bool>\n", $2
         else if ($1=="dimen") printf "<dimen name=\"%s\">0dp</dimen>\n", $2
         else if ($1=="integer") printf "<integer name=\"%s\">0</integer>\n", $2
         else if ($1=="style") printf "<style name=\"%s\"/>\n", $2
         else printf "<item type=\"%s\" name=\"%s\" format=\"string\"></item>\n", $1, $2 }
       END { print "</resources>" }' "$X/missing.txt" > "$X/res/values/public.xml"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$X/AndroidManifest.xml"
  aapt package -f -x -M "$X/AndroidManifest.xml" -S "$X/res" -F "$WORK/fwext.apk"
  INCLUDES+=(-I "$WORK/fwext.apk")
fi

ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
# aapt warns (ResourceType W ... / Package not found) when it meets fwext IDs: harmless, filtered
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -S "$BASE/src/main/res" "${RES_ARGS[@]}" -S "$WORK/ids" "${ASSETS[@]}" \
  "${INCLUDES[@]}" -J "$RGEN" ${EXTRA:+--extra-packages "$EXTRA"} \
  -F "$WORK/app.ap_" 2> >(grep -vE 'ResourceType W|Package not found for resource' >&2)

# one resource table, so library R classes can be slim: each R.<type> of a library extends the app's
# (static field look-up goes to the superclass). Saves ~3 MB of R.java per library package.
APP_R=$RGEN/${APP_PKG//.//}/R.java
sed -i 's/^    public static final class \([a-z]*\) {/    public static class \1 {/' "$APP_R"
TYPES=$(sed -n 's/^    public static class \([a-z]*\) {/\1/p' "$APP_R")
for pkg in ${EXTRA//:/ }; do
  { echo "package $pkg;"; echo "public final class R {"
    for t in $TYPES; do echo "    public static final class $t extends $APP_PKG.R.$t {}"; done
    echo "}"; } > "$RGEN/${pkg//.//}/R.java"
done

cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$WORK/app.ap_
android_custom_package=$APP_PKG
EOF
echo "android-prep: $(ls "$TARGET"/aar/main/*.aar | wc -l) AARs, $((${#RES_ARGS[@]}/2)) with res, ${#PKGS[@]} with R, ${#INCLUDES[@]} -I args; R for $APP_PKG ${EXTRA//:/ }" | cut -c1-300
