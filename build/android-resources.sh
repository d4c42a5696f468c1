#!/usr/bin/env bash
# The Android steps that Maven has no plug-in for. Each AAR that Maven copied to target/aars is unpacked
# and puts its classes in target/classes; Debian's aapt then compiles the app's, the stub library's and the AARs' resources into
# target/resources.ap_ (which Robolectric loads) and writes every R class to target/generated-sources/r.
set -euo pipefail
framework=$1
target=target
classes=$target/classes
mkdir -p "$classes" "$target/aar-res" "$target/generated-sources/r"

if [ ! -f "$classes/.aars" ] || [ pom.xml -nt "$classes/.aars" ] || [ "$0" -nt "$classes/.aars" ]; then
    for aar in "$target"/aars/*.aar; do
        dir=${aar%.aar}
        rm -rf "$dir"
        unzip -qo "$aar" -d "$dir"
    done
    for dir in "$target"/aars/*/; do
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
        done
    done
    rm -rf "$classes/META-INF"
    touch "$classes/.aars"
fi

apk=$target/resources.ap_
if [ -f "$apk" ] && [ -z "$(find src/main/res stubs/res src/main/assets src/main/AndroidManifest.xml pom.xml "$0" -newer "$apk" | head -1)" ]; then
    exit 0
fi

packages=com.ravencorp.ravenesslibrary
sources=(-S src/main/res -S stubs/res)
for dir in "$target"/aars/*/; do
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -d "$dir/res" ] && [ -n "$package" ]; then
        copy=$target/aar-res/$(basename "$dir")
        rm -rf "$copy"
        cp -r "$dir/res" "$copy"
        # framework-res.apk is API 29: android:lStar (API 31) is unknown to it, so it is left out here
        # and put back into the R classes below.
        { grep -rl 'android:lStar' "$copy" || true; } | xargs -r sed -i -e 's/android:lStar="[^"]*"//g' -e '/<attr name="android:lStar"\/>/d'
        # This aapt reads ids only in their long form.
        { grep -rl '<id name=' "$copy" || true; } | xargs -r sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g'
        sources+=(-S "$copy")
        packages=$packages:$package
    fi
done

rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${sources[@]}" \
    --extra-packages "$packages" -I "$framework" -A src/main/assets \
    -J "$target/generated-sources/r" -F "$apk"

# ColorStateListInflaterCompat reads ColorStateListItem_android_lStar: put 0x0101055c back into that
# styleable, in id order, and shift the indexes after it.
python3 - "$target/generated-sources/r" <<'PY'
import pathlib, re, sys
for path in pathlib.Path(sys.argv[1]).rglob('R.java'):
    text = path.read_text()
    match = re.search(r'(public static final int\[\] ColorStateListItem = \{)([^}]*)\}', text)
    if not match or 'ColorStateListItem_android_lStar' in text:
        continue
    ids = [int(v, 16) for v in re.findall(r'0x[0-9a-fA-F]+', match.group(2))]
    position = sum(1 for v in ids if v < 0x0101055c)
    ids.insert(position, 0x0101055c)
    text = text[:match.start(2)] + ' ' + ', '.join('0x%08x' % v for v in ids) + ' ' + text[match.end(2):]
    def shift(m):
        index = int(m.group(2))
        return m.group(1) + str(index + 1 if index >= position else index)
    text = re.sub(r'(public static final int ColorStateListItem_\w+ = )(\d+)', shift, text)
    text = text.replace('public static final int ColorStateListItem_android_alpha',
                        'public static final int ColorStateListItem_android_lStar = %d;\n        '
                        'public static final int ColorStateListItem_android_alpha' % position, 1)
    path.write_text(text)
PY
