#!/usr/bin/env bash
# Android resource + AAR preparation for a Maven build (run by exec-maven-plugin in generate-sources).
#  - explodes AARs copied by maven-dependency-plugin (target/aar-files/{main,test}/*.aar)
#  - unpacks their classes.jar + libs/*.jar into target/classes (main) or target/test-classes (test-only)
#  - compiles library + app resources with Debian aapt2 against framework-res.apk (API 29)
#  - pins app resource ids to the hand-kept src/main/java/<pkg>/R.java (aapt2 --stable-ids)
#  - generates library R classes (aapt2 --extra-packages) into target/generated-sources/android-r,
#    deleting the app-package R that aapt2 also writes (hand-kept R.java stays the app's R)
#  - writes Robolectric's com/android/tools/test_config.properties into target/test-classes
set -euo pipefail
BASE=$(cd "$1" && pwd); T=$2; APP_PKG=$3
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT2=${AAPT2:-aapt2}
OUT=$T/android; GEN=$T/generated-sources/android-r
MANIFEST=$BASE/src/main/AndroidManifest.xml; APP_RES=$BASE/src/main/res
KEPT_R=$BASE/src/main/java/${APP_PKG//.//}/R.java
command -v "$AAPT2" >/dev/null || { echo "aapt2 not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }
mkdir -p "$OUT/flat" "$T/classes" "$T/test-classes"
unz() { mkdir -p "$2"; if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else mkdir -p "$2"; (cd "$2" && jar xf "$1"); fi; }

# 1+2. explode AARs, unpack their jars onto the class path dirs
: > "$OUT/main-aars.txt"
for scope in main test; do
  for f in "$T"/aar-files/$scope/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar)
    if [ $scope = test ] && [ -e "$T/aar-files/main/$n.aar" ]; then continue; fi
    d=$OUT/aar/$n
    if [ ! -e "$d/.stamp" ] || [ "$f" -nt "$d/.stamp" ]; then
      rm -rf "$d"; unz "$f" "$d"
      if [ -d "$d/res" ]; then
        # framework-res.apk is API 29: drop library resource configs for API 30+ (-v30..-v99)
        # and the API-31 attribute android:lStar (core's ColorStateListItem styleable)
        find "$d/res" -mindepth 1 -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
        grep -rl 'android:lStar' "$d/res" | xargs -r sed -i -e '/<attr name="android:lStar"\/>/d' -e 's/ android:lStar="[^"]*"//g' || true
      fi
      touch "$d/.stamp"
    fi
    dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
    if [ ! -e "$dest/.aar-$n" ] || [ "$f" -nt "$dest/.aar-$n" ]; then
      for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unz "$j" "$dest"; done
      touch "$dest/.aar-$n"
    fi
    [ $scope = main ] && echo "$n" >> "$OUT/main-aars.txt"
  done
done

# 3. compile library resources
PKGS=(); LIBFLATS=()
while read -r n; do
  d=$OUT/aar/$n
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -s "$d/R.txt" ] && [ -n "$p" ] && [ "$p" != "$APP_PKG" ]; then PKGS+=("$p"); fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    if [ ! -e "$OUT/flat/$n.zip" ] || [ "$d/.stamp" -nt "$OUT/flat/$n.zip" ]; then
      "$AAPT2" compile --dir "$d/res" -o "$OUT/flat/$n.zip"
    fi
    LIBFLATS+=(-R "$OUT/flat/$n.zip")
  fi
done < "$OUT/main-aars.txt"
rm -f "$OUT/flat/app.zip"; "$AAPT2" compile --dir "$APP_RES" -o "$OUT/flat/app.zip"
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

LINK=("$AAPT2" link -I "$FW" --manifest "$MANIFEST" --auto-add-overlay
      --min-sdk-version 24 --target-sdk-version 35 "${LIBFLATS[@]}" -R "$OUT/flat/app.zip")
# 4. pass 1: learn real resource names (R.java flattens '.' to '_')
"${LINK[@]}" -o "$OUT/pass1.ap_" --emit-ids "$OUT/pass1-ids.txt"
# 5. stable ids = values of the hand-kept R.java, keyed by real names
awk -v pkg="$APP_PKG" '
  FNR==NR { split($1, a, /[:\/]/); t=a[2]; nm=a[3]; k=nm; gsub(/\./, "_", k); real[t "/" k]=nm; next }
  /class [a-z_]+[ \t]*\{/ { match($0, /class [a-z_]+/); cls=substr($0, RSTART+6, RLENGTH-6); next }
  cls!="styleable" && /int [A-Za-z0-9_]+[ \t]*=[ \t]*0x[0-9a-fA-F]+/ {
    match($0, /int [A-Za-z0-9_]+[ \t]*=[ \t]*0x[0-9a-fA-F]+/); s=substr($0, RSTART+4, RLENGTH-4); gsub(/[ \t=]+/, " ", s); split(s, b, " ")
    if ((cls "/" b[1]) in real) print pkg ":" cls "/" real[cls "/" b[1]] " = " b[2]
    else print "WARN kept R." cls "." b[1] " has no resource" > "/dev/stderr"
  }' "$OUT/pass1-ids.txt" "$KEPT_R" > "$OUT/stable-ids.txt"
# 6. pass 2: final table + library R classes
rm -rf "$GEN"; mkdir -p "$GEN"
"${LINK[@]}" -o "$OUT/resources.ap_" --stable-ids "$OUT/stable-ids.txt" \
  --java "$GEN" --extra-packages "$EXTRA" --output-text-symbols "$OUT/R.txt"
rm -f "$GEN/${APP_PKG//.//}/R.java"
# 7. check: every id in the kept R.java that names a compiled resource has the same value in the table
awk 'FNR==NR { if ($1=="int") id[$2 "/" $3]=$4; next }
  /class [a-z_]+[ \t]*\{/ { match($0, /class [a-z_]+/); cls=substr($0, RSTART+6, RLENGTH-6); next }
  cls!="styleable" && /int [A-Za-z0-9_]+[ \t]*=[ \t]*0x[0-9a-fA-F]+/ {
    match($0, /int [A-Za-z0-9_]+[ \t]*=[ \t]*0x[0-9a-fA-F]+/); s=substr($0, RSTART+4, RLENGTH-4); gsub(/[ \t=]+/, " ", s); split(s, b, " ")
    k=cls "/" b[1]; if ((k in id) && tolower(id[k])!=tolower(b[2])) { print "ID MISMATCH R." cls "." b[1] " kept " b[2] " compiled " id[k] > "/dev/stderr"; bad=1 } }
  END { exit bad }' "$OUT/R.txt" "$KEPT_R" || { echo "resource id pinning failed" >&2; exit 1; }
# 8. Robolectric config (binary resources)
mkdir -p "$T/test-classes/com/android/tools" "$OUT/assets"
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$OUT/assets/"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_merged_resources=$APP_RES
android_merged_assets=$OUT/assets
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-prep: $(wc -l < "$OUT/main-aars.txt") main AARs, $(echo "$EXTRA" | tr ':' '\n' | wc -l) library R packages, $(wc -l < "$OUT/stable-ids.txt") pinned ids"
# 9. sources to compile: src/main/java less the files tools/left-out.txt lists (screens not yet built)
rm -rf "$T/src-main"; cp -r "$BASE/src/main/java" "$T/src-main"
[ -f "$BASE/tools/left-out.txt" ] && grep -v '^#' "$BASE/tools/left-out.txt" | while read -r f; do [ -n "$f" ] && rm -f "$T/src-main/$f"; done
true
