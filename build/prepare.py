#!/usr/bin/env python3
"""Build step run by Maven before compiling (see pom.xml).

1. Unpacks classes.jar (and libs/*.jar) of every AAR in target/aars into target/classes.
2. Copies each library's res/ into target/libres, sanitized for Debian's aapt (aapt1).
3. Links the app's res with them: R for the app and every library package, and target/resources.ap_.
4. Writes com/android/tools/test_config.properties for Robolectric.
5. Copies src/main/java, less the files in build/not-compiling.txt, to target/generated-sources/app.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def unpack_classes():
    out = os.path.join(T, 'classes')
    os.makedirs(out, exist_ok=True)
    libs = []
    for aar in sorted(glob.glob(os.path.join(T, 'aars', '*.aar'))):
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            for entry in z.namelist():
                if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                    with z.open(entry) as f, zipfile.ZipFile(f) as jar:
                        for item in jar.namelist():
                            if not item.endswith('/') and (not item.startswith('META-INF/') or item.endswith('.kotlin_module')):
                                jar.extract(item, out)
            manifest = z.read('AndroidManifest.xml').decode('utf-8')
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            res = [e for e in z.namelist() if e.startswith('res/') and not e.endswith('/')]
            if res:
                dest = os.path.join(T, 'libres', name)
                shutil.rmtree(dest, ignore_errors=True)
                for e in res:
                    z.extract(e, dest)
                libs.append((package, os.path.join(dest, 'res')))
    return libs


def api_level(folder):
    m = re.search(r'-v(\d+)$', folder)
    return int(m.group(1)) if m else 0


def sanitize(res):
    macros = {}
    for path in glob.glob(os.path.join(res, 'values*', '*.xml')):
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(path, encoding='utf-8').read()):
            macros[name] = value
    for folder in os.listdir(res):
        full = os.path.join(res, folder)
        if api_level(folder) >= 30:
            shutil.rmtree(full)
            continue
        for path in glob.glob(os.path.join(full, '*.xml')):
            text = open(path, encoding='utf-8').read()
            for name, value in macros.items():
                text = text.replace('@macro/' + name + '"', value + '"').replace('>@macro/' + name + '<', '>' + value + '<')
            text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
            if folder.startswith('values'):
                text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<dimen name="([^"]+)">([-\d.]+%)</dimen>',
                              r'<item type="dimen" name="\1" format="fraction">\2</item>', text)
                text = re.sub(r'<declare-styleable.*?</declare-styleable>', fix_styleable, text, flags=re.S)
            else:
                text = text.replace('"@id/', '"@+id/')
            text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
            open(path, 'w', encoding='utf-8').write(text)


def fix_styleable(match):
    seen, lines = set(), []
    for line in match.group(0).split('\n'):
        m = re.search(r'<attr [^>]*name="([^"]+)"', line)
        if m:
            if m.group(1) in seen and line.strip().endswith('/>'):
                continue
            seen.add(m.group(1))
            if m.group(1).startswith('android:'):
                line = re.sub(r'\s+format="[^"]*"', '', line)
        lines.append(line)
    return '\n'.join(lines)


def link(libs):
    gen = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    for _, res in libs:
        sanitize(res)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-J', gen,
           '-M', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'), '-S', os.path.join(ROOT, 'src', 'main', 'res')]
    for _, res in libs:
        cmd += ['-S', res]
    packages = sorted({p for p, _ in libs})
    cmd += ['-I', FRAMEWORK, '--extra-packages', ':'.join(packages), '-F', os.path.join(T, 'resources.ap_')]
    subprocess.run(cmd, check=True)


def test_config():
    out = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % os.path.join(T, 'resources.ap_'))
        f.write('android_custom_package=com.mitenix.smsforwarder\n')


def copy_sources():
    src = os.path.join(ROOT, 'src', 'main', 'java')
    dest = os.path.join(T, 'generated-sources', 'app')
    shutil.rmtree(dest, ignore_errors=True)
    left_out = set()
    listing = os.path.join(ROOT, 'build', 'not-compiling.txt')
    if os.path.exists(listing):
        left_out = {l.strip() for l in open(listing) if l.strip() and not l.startswith('#')}
    for dirpath, _, files in os.walk(src):
        for name in files:
            path = os.path.relpath(os.path.join(dirpath, name), ROOT)
            if path in left_out:
                continue
            target = os.path.join(dest, os.path.relpath(os.path.join(dirpath, name), src))
            os.makedirs(os.path.dirname(target), exist_ok=True)
            shutil.copy2(os.path.join(dirpath, name), target)


if __name__ == '__main__':
    link(unpack_classes())
    test_config()
    copy_sources()
