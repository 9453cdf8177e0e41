#!/bin/bash
# Build step run by Maven: unpacks the AARs into target/classes, compiles the app's and the
# libraries' resources with Debian's aapt 10, compiles every R, and points Robolectric at the result.
set -e
T=target
rm -rf $T/aars $T/gen
mkdir -p $T/gen $T/aars $T/classes/com/android/tools
for a in $T/aar/*.aar; do
  d=$T/aars/$(basename $a .aar)
  unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $T/classes; done
  rm -rf $d/res/*-v[3-9][0-9]
  [ -d $d/res ] && S="$S -S $d/res"
  P="$P $(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
done
# aapt 10 reads no <id/> item, format= on an android: attribute, % dimension or forward @id reference.
find $T/aars -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#(<attr name="android:[^"]*") format="[^"]*"#\1#g; s#<attr format="[^"]*" name="android:#<attr name="android:#g' \
  -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#' {} +
find $T/aars -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/gen -F $T/resources.ap_
# Each library's R extends the app's, whose nested classes lose final for that.
R=$T/gen/minesoft/gunmods/R.java
sed -i 's/public static final class/public static class/' $R
C=$(grep -o 'public static class [a-z_]*' $R | cut -d' ' -f4)
for p in $(echo $P | tr ' ' '\n' | sort -u); do
  f=$T/gen/${p//.//}/R.java
  [ -f $f ] && continue
  mkdir -p $(dirname $f)
  { echo "package $p; public final class R {"
    for c in $C; do echo "public static class $c extends minesoft.gunmods.R.$c {}"; done
    echo "}"; } > $f
done
javac -nowarn -d $T/classes $(find $T/gen -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=minesoft.gunmods\n' \
  $PWD/src/main/AndroidManifest.xml $PWD/$T/resources.ap_ > $T/classes/com/android/tools/test_config.properties
