#!/usr/bin/env python3
"""Build step, run by pom.xml in generate-sources, from the project's root.

1. Unpacks each AAR that Maven copied to target/aar-files into target/aar/NAME and puts its classes
   (classes.jar, libs/*.jar) into target/classes, so that javac, kotlinc and the tests see them.
2. Normalises each AAR's res/ so that Debian's aapt (aapt1, API 29 framework) can read it.
3. Runs aapt over the app's res/ and every AAR's res/: R.java for the app and for every library package
   (target/generated-sources/r), and the resource APK that Robolectric reads in its binary mode, named by
   com/android/tools/test_config.properties on the test class path.
"""
import glob, os, re, shutil, subprocess, zipfile

TARGET = 'target'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APK = os.path.abspath(f'{TARGET}/resources.ap_')


def normalise(res):
    # Qualifiers -v30 and up name framework resources that the API 29 framework lacks.
    for d in glob.glob(f'{res}/*-v3[0-9]*'):
        shutil.rmtree(d)
    for dirpath, _, files in os.walk(res):
        for name in files:
            if not name.endswith('.xml'):
                continue
            path = os.path.join(dirpath, name)
            with open(path, encoding='utf-8') as f:
                s = o = f.read()
            s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            if '/layout' in dirpath:
                s = s.replace('"@id/', '"@+id/')
            if '/values' in dirpath:
                s = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedup_attrs, s, flags=re.S)
                s = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', s)
                s = re.sub(r'<dimen name="([^"]+)">(-?[0-9.]+%p?)</dimen>',
                           r'<item name="\1" type="dimen" format="fraction">\2</item>', s)
            s = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', s)
            if s != o:
                with open(path, 'w', encoding='utf-8') as f:
                    f.write(s)


def dedup_attrs(match):
    seen, out = set(), []
    for line in match.group(0).split('\n'):
        attr = re.search(r'<attr name="([^"]+)"', line)
        if attr and '/>' in line:
            if attr.group(1) in seen:
                continue
            seen.add(attr.group(1))
        out.append(line)
    return '\n'.join(out)


res_dirs, packages = ['src/main/res'], []
for file in sorted(glob.glob(f'{TARGET}/aar-files/*.aar')):
    aar = f'{TARGET}/aar/' + os.path.basename(file)[:-4]
    if not os.path.isdir(aar):
        with zipfile.ZipFile(file) as z:
            z.extractall(aar, [n for n in z.namelist() if n.startswith(('res/', 'libs/')) or n in ('classes.jar', 'AndroidManifest.xml')])
    for jar in [f'{aar}/classes.jar'] + glob.glob(f'{aar}/libs/*.jar'):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(f'{TARGET}/classes', [n for n in z.namelist() if not n.startswith('META-INF/MANIFEST')])
    with open(f'{aar}/AndroidManifest.xml', encoding='utf-8') as f:
        packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
    if os.path.isdir(f'{aar}/res') and os.listdir(f'{aar}/res'):
        if not os.path.exists(f'{aar}/.normalised'):
            normalise(f'{aar}/res')
            open(f'{aar}/.normalised', 'w').close()
        res_dirs.append(f'{aar}/res')

os.makedirs(f'{TARGET}/generated-sources/r', exist_ok=True)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
       '-I', FRAMEWORK, '-J', f'{TARGET}/generated-sources/r', '-F', APK,
       '--extra-packages', ':'.join(sorted(set(packages)))]
for res in res_dirs:
    cmd += ['-S', res]
subprocess.run(cmd, check=True)

# aapt1 does not know android:lStar (API 31), so normalise() drops it from ColorStateListItem, but
# androidx.core reads R.styleable.ColorStateListItem_android_lStar whenever it inflates a colour list.
# Put the attribute (id 0x0101063f) back into each generated R, keeping the array sorted by id.
LSTAR = 0x0101063f
for path in glob.glob(f'{TARGET}/generated-sources/r/**/R.java', recursive=True):
    with open(path, encoding='utf-8') as f:
        s = f.read()
    array = re.search(r'(public static final int\[\] ColorStateListItem = \{)([^}]*)\}', s)
    if not array or 'ColorStateListItem_android_lStar' in s:
        continue
    ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', array.group(2))]
    at = sum(1 for i in ids if i < LSTAR)
    ids.insert(at, LSTAR)
    s = (s[:array.start()] + array.group(1) + ' ' + ', '.join(f'0x{i:08x}' for i in ids) + ' };\n'
         + f'        public static final int ColorStateListItem_android_lStar = {at};' + s[array.end() + 1:])
    s = re.sub(r'(public static final int ColorStateListItem_(?!android_lStar)\w+ = )(\d+);',
               lambda m: m.group(1) + str(int(m.group(2)) + (int(m.group(2)) >= at)) + ';', s)
    with open(path, 'w', encoding='utf-8') as f:
        f.write(s)

os.makedirs(f'{TARGET}/test-classes/com/android/tools', exist_ok=True)
with open(f'{TARGET}/test-classes/com/android/tools/test_config.properties', 'w') as f:
    f.write(f'android_merged_manifest={os.path.abspath("src/main/AndroidManifest.xml")}\n'
            f'android_resource_apk={APK}\n'
            'android_custom_package=com.gartanex.exoplayer\n')
