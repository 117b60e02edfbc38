#!/usr/bin/env bash
# Puts the AAR libraries' classes on the class path (target/classes) and links the resource package
# (target/resources.ap_) with their R classes, using Debian's aapt2 and framework-res.apk.
set -euo pipefail
base=${1:-.}
cd "$base"
t=target
rm -rf "$t/classes" "$t/aar/x" "$t/aar/.flat" "$t/generated-sources/aapt"
mkdir -p "$t/classes" "$t/aar/x" "$t/aar/.flat" "$t/generated-sources/aapt"
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
extra=()
flats=()
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar/x/$name"
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$OLDPWD/$aar")
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$t/classes" && jar xf "$OLDPWD/$jar")
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$t/aar/.flat/$name.zip"
    flats+=(-R "$t/aar/.flat/$name.zip")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ "$pkg" != androidx.recyclerview ] && extra+=("$pkg")
  fi
done
rm -rf "$t/classes/META-INF"
aapt2 compile --dir src/main/res -o "$t/aar/.flat/app.zip"
# androidx.recyclerview.R is kept in src/main/java: give its resources those very ids.
awk -v app="$app" '/static final class/ {type=$5} type != "styleable" && /= [0-9]+;/ {gsub(";","",$3); printf "%s:%s/%s = 0x%08x\n", app, type, $1, $3}' \
  src/main/java/androidx/recyclerview/R.java > "$t/aar/stable-ids.txt"
aapt2 link -o "$t/resources.ap_" -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml -A src/main/assets --auto-add-overlay --non-final-ids \
  --stable-ids "$t/aar/stable-ids.txt" --java "$t/generated-sources/aapt" \
  --extra-packages "$(IFS=:; echo "${extra[*]}")" "${flats[@]}" -R "$t/aar/.flat/app.zip"
