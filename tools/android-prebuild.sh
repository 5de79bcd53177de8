#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) as:
#   android-prebuild.sh <basedir> <build dir> [package ...]
# (each further package is one of the program's own whose R the code names: it gets an R
#  class like a library's, step 3)
# Input, written by maven-dependency-plugin (build-classpath) into <build dir>:
#   aar-main.txt  AARs of scope compile/runtime, in class path order
#   aar-test.txt  AARs of scope test/provided
#   jetify.txt    artifacts built against the old support library (AARs or jars)
#   asm.txt       ASM, to run tools/Remap.java
#   kotlin-plugins/kotlin-parcelize-compiler.jar  (maven-dependency-plugin copy)
# 1. unpacks each AAR into target/aar/NNN-name/, its classes.jar and libs/*.jar into
#    target/aar/NNN-name/classes/ (a jar of jetify.txt: just its classes), jetifies the
#    classes of jetify.txt artifacts (tools/Remap.java), and lists
#    "artifact file<TAB>classes dir" in target/aar/classpath.tsv; the bsh-property step
#    in pom.xml then puts those directories on the class paths instead of the files;
# 2. runs aapt (v1) on src/main/res plus the res/ of every compile/runtime AAR, linked
#    against Debian's framework-res.apk: the app's R.java (target/generated-sources/r) and
#    the resources APK that Robolectric reads (target/android/resources.ap_, named in
#    test_config.properties);
# 3. writes an R.java for every AAR package that has resources (R.txt), whose nested
#    classes extend the app's (made non-final): library code reads e.g.
#    androidx.appcompat.R$attr.x, which the JVM resolves to the inherited field. (aapt's
#    --extra-packages would instead copy the whole R, 2+ MB, once per package.)
set -euo pipefail
base=$1 out=$2
shift 2
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v aapt >/dev/null || [ ! -f "$fw" ]; then
  echo "android-prebuild: needs aapt and $fw (apt-get install aapt android-framework-res; see .ci/run)" >&2
  exit 1
fi

# AGP/aapt2-era resources that aapt v1 rejects; the rewrites keep their meaning:
#  values:    <id name="x"/> -> <item type="id" name="x"/>
#             format= dropped on android: attrs in <declare-styleable>
#             ("Attribute "android:x" has already been defined")
#  other XML: forward references "@id/x" -> "@+id/x" ("No resource found that matches")
fix_res() {
  find "$1" -path '*/values*' -name '*.xml' -exec sed -i \
    -e 's/<id name=/<item type="id" name=/g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
    -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' {} +
  find "$1" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's/"@id\//"@+id\//g' {} +
}

list() { tr ':' '\n' < "$out/$1"; echo; }   # build-classpath writes one ':'-separated line

aars=$out/aar gen=$out/generated-sources/r apk=$out/android
rm -rf "$aars" "$gen" "$apk"
mkdir -p "$aars" "$gen" "$apk/assets"
: > "$aars/classpath.tsv"

# the app's res is linked from a fixed-up copy (line numbers stay those of src/main/res)
cp -r "$base/src/main/res" "$apk/res"
fix_res "$apk/res"
res=(-S "$apk/res")   # the first -S wins: the app, then the AARs in class path order
pkgs=("$@") jetify=() n=0
to_jetify=":$(cat "$out/jetify.txt"):"
while IFS=' ' read -r scope f; do
  [ -n "$f" ] || continue
  n=$((n + 1))
  d=$aars/$(printf %03d $n)-$(basename "${f%.*}")
  mkdir -p "$d/classes"
  if [ "$scope" = jar ]; then
    unzip -q -o "$f" -d "$d/classes"
  else
    unzip -q -o "$f" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$d/classes"; fi
    done
  fi
  if [[ $to_jetify == *":$f:"* ]]; then jetify+=("$d/classes"); fi
  printf '%s\t%s\n' "$f" "$d/classes" >> "$aars/classpath.tsv"
  [ "$scope" = main ] || continue
  if [ -d "$d/res" ]; then fix_res "$d/res"; res+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$apk/assets/"; fi
  if [ -s "$d/R.txt" ]; then   # the library's code uses its own R class
    pkgs+=("$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done < <(list aar-main.txt | sed 's/^/main /'
         list aar-test.txt | sed 's/^/test /'
         list jetify.txt | grep '\.jar$' | sed 's/^/jar /')
if [ -d "$base/src/main/assets" ]; then cp -r "$base/src/main/assets/." "$apk/assets/"; fi
remap() { java -cp "$(cat "$out/asm.txt")" "$base/tools/Remap.java" "$@"; }
if [ ${#jetify[@]} -gt 0 ]; then remap jetify "${jetify[@]}"; fi

# kotlin-parcelize-compiler, unshaded for kotlin-maven-plugin: -Xplugin=target/kotlin-plugins/parcelize
rm -rf "$out/kotlin-plugins/parcelize"
unzip -q "$out/kotlin-plugins/kotlin-parcelize-compiler.jar" -d "$out/kotlin-plugins/parcelize"
remap unshade "$out/kotlin-plugins/parcelize"

manifest=$base/src/main/AndroidManifest.xml
app=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
(set -x; aapt package -f -m --auto-add-overlay -M "$manifest" -I "$fw" "${res[@]}" \
  -A "$apk/assets" -J "$gen" -F "$apk/resources.ap_")

app_r=$gen/${app//.//}/R.java
sed -i 's/public static final class \([A-Za-z_]*\) {/public static class \1 {/' "$app_r"
types=$(sed -n 's/.*public static class \([A-Za-z_]*\) {.*/\1/p' "$app_r")
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  [ "$p" != "$app" ] || continue
  mkdir -p "$gen/${p//.//}"
  { echo "package $p;"
    echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $app.R.$t {}"; done
    echo "}"; } > "$gen/${p//.//}/R.java"
done
