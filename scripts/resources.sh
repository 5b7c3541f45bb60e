#!/usr/bin/env bash
# Build step run by Maven (generate-resources): puts the AARs' classes on the class path, links the
# app's resources with Debian's aapt against framework-res.apk, checks that R.java's fixed ids match
# what aapt gave, writes each library's R class, the Robolectric test config and the stand-in
# server's certificate.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
X=$T/aar-x
G=$T/gen
mkdir -p $X $T/classes/com/android/tools $G/ids/values $G/aapt-r $T/generated-sources/r

res=()
for aar in $T/aar/*.aar; do
    d=$X/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
        mkdir -p "$d"
        unzip -qo "$aar" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -qqo "$j" -d $T/classes -x 'META-INF/*'
        done
        # aapt 1 reads neither <id name=".."/> nor a format on a redeclared android: attribute.
        if [ -d "$d/res" ]; then
            find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
                -e 's#<attr format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g' {} +
        fi
    fi
    [ -d "$d/res" ] && res+=(-S "$d/res")
done

# aapt 1 wants every id declared before public.xml or a layout names it.
{
    echo '<resources>'
    { sed -n -E 's#.*<public type="id" name="([^"]*)".*#\1#p' src/main/res/values/public.xml
      cat $X/*/R.txt 2>/dev/null | awk '$1 == "int" && $2 == "id" { print $3 }'; } |
        sort -u | sed -E 's#.*#    <item type="id" name="&"/>#'
    echo '</resources>'
} > $G/ids/values/ids.xml

aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $G/ids "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $G/aapt-r --output-text-symbols $G -F $T/resources.ap_

# R.java keeps its ids: each of its names that aapt built must carry the same id.
awk '
    FNR == NR { id[$2 " " $3] = $4; next }
    /static final class/ { type = $5 }
    /public static final int / { split($5, kv, /[=;]/)
        if ((type " " kv[1]) in id && id[type " " kv[1]] != kv[2]) {
            print "R.java " type "." kv[1] " is " kv[2] ", aapt gave " id[type " " kv[1]] > "/dev/stderr"; bad = 1 } }
    END { exit bad }' $G/R.txt src/main/java/com/miveto/izmirulasim/R.java

# Each library's R class with its own symbols and aapt's ids.
for d in $X/*; do
    [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ] || continue
    pkg=$(sed -n -E 's#.*package="([^"]*)".*#\1#p' "$d/AndroidManifest.xml" | head -1)
    out=$T/generated-sources/r/${pkg//.//}
    mkdir -p "$out"
    awk -v pkg="$pkg" '
        FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
        { k = $2 " " $3; if (!(k in val)) next
          t[$2] = t[$2] "        public static final " $1 " " $3 " = " val[k] ";\n" }
        END { print "package " pkg ";\npublic final class R {"
              for (c in t) print "    public static final class " c " {\n" t[c] "    }"
              print "}" }' $G/R.txt "$d/R.txt" > "$out/R.java"
done

printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.miveto.izmirulasim\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/classes/com/android/tools/test_config.properties

# The stand-in server's certificate, for every host name in stubs/hosts.
if [ ! -f $T/stub-server.p12 ]; then
    san=$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' stubs/hosts)
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-server \
        -ext "SAN=$san" -storetype PKCS12 -keystore $T/stub-server.p12 -storepass degistir -keypass degistir
fi
