# Run by pom.xml: unpacks the AARs in target/aar, puts their classes into target/classes and makes R
# and the resource APK with Debian's aapt. No R for androidx.cardview: src/main/java holds its own.
set -e
cd target
res=
packages=
for aar in aar/*.aar; do
    dir=${aar%.aar}
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d classes; fi
    if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
    if [ "$package" != androidx.cardview ]; then packages="$packages:$package"; fi
done
mkdir -p generated-sources/r classes/com/android/tools
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -M ../src/main/AndroidManifest.xml -S ../src/main/res $res -A ../src/main/assets \
    -J generated-sources/r --extra-packages "${packages#:}" -F resources.ap_
# Where Robolectric finds the app's manifest and resources.
printf 'android_merged_manifest=%s/../src/main/AndroidManifest.xml\nandroid_resource_apk=%s/resources.ap_\n' "$PWD" "$PWD" \
    > classes/com/android/tools/test_config.properties
