#!/usr/bin/env python3
"""Android resources for a Maven-only build (no Android SDK).

  aar-res.py classes AAR_DIR OUT_CLASSES          unzip each AAR's classes.jar and libs/*.jar into OUT_CLASSES
  aar-res.py link BASEDIR AAR_DIR TARGET          explode the AARs (with the rewrites aapt v1 needs), link the
                                                  app's res with theirs by Debian's aapt, write R for the app
                                                  and one R per library package
"""
import glob, io, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def aars(aar_dir):
    return sorted(glob.glob(os.path.join(aar_dir, '*.aar')))


def classes(aar_dir, out):
    os.makedirs(out, exist_ok=True)
    for aar in aars(aar_dir):
        with zipfile.ZipFile(aar) as z:
            for name in z.namelist():
                if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                    with zipfile.ZipFile(io.BytesIO(z.read(name))) as jar:
                        for member in jar.namelist():
                            if member.endswith('/') or member.startswith('META-INF/'):
                                continue
                            path = os.path.join(out, member)
                            os.makedirs(os.path.dirname(path), exist_ok=True)
                            with open(path, 'wb') as f:
                                f.write(jar.read(member))


def rewrite_values(text):
    # aapt v1 knows no <id> tag, no android: attr with a format in a styleable, no fraction dimens, no API 31 lStar
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'(<attr\s[^>]*name="android:[^"]+")\s*format="[^"]*"', r'\1', text)
    text = re.sub(r'(<attr\s)format="[^"]*"\s*(name="android:[^"]+")', r'\1\2', text)
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    return text


def explode(aar_dir, out):
    shutil.rmtree(out, ignore_errors=True)
    libs = []
    for aar in aars(aar_dir):
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(out, name)
        with zipfile.ZipFile(aar) as z:
            members = [m for m in z.namelist() if m.startswith('res/') or m in ('R.txt', 'AndroidManifest.xml')]
            z.extractall(dest, members)
        res = os.path.join(dest, 'res')
        if os.path.isdir(res):
            for d in os.listdir(res):
                m = re.search(r'-v(\d+)', d)
                if m and int(m.group(1)) >= 30:
                    shutil.rmtree(os.path.join(res, d))
            for path in glob.glob(os.path.join(res, 'values*', '*.xml')):
                with open(path, encoding='utf-8') as f:
                    text = f.read()
                new = rewrite_values(text)
                if new != text:
                    with open(path, 'w', encoding='utf-8') as f:
                        f.write(new)
        package = None
        manifest = os.path.join(dest, 'AndroidManifest.xml')
        if os.path.exists(manifest):
            m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
            package = m and m.group(1)
        libs.append((dest, package))
    return libs


def declared_ids(res_dirs):
    ids = set()
    for res in res_dirs:
        for path in glob.glob(os.path.join(res, '**', '*.xml'), recursive=True):
            with open(path, encoding='utf-8', errors='replace') as f:
                ids.update(re.findall(r'@\+id/([A-Za-z0-9_.]+)', f.read()))
    return ids


def read_symbols(path):
    table = {}
    with open(path) as f:
        for line in f:
            parts = line.split(None, 3)
            if len(parts) == 4:
                table[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return table


def write_r(package, symbols, linked, gen_dir):
    by_type = {}
    for kind, type_, name in symbols:
        value = linked.get((type_, name))
        if value is None and type_ == 'styleable' and name.endswith('_android_lStar'):
            value = linked.get((type_, name[:-len('_android_lStar')] + '_lStar'))
        if value is None:
            continue
        by_type.setdefault(type_, {})[name] = value
    path = os.path.join(gen_dir, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write('package %s;\n\npublic final class R {\n' % package)
        for type_ in sorted(by_type):
            f.write('  public static final class %s {\n' % type_)
            for name, (kind, value) in sorted(by_type[type_].items()):
                if kind == 'int[]':
                    f.write('    public static final int[] %s = %s;\n' % (name, value))
                else:
                    f.write('    public static final int %s = %s;\n' % (name, value))
            f.write('  }\n')
        f.write('}\n')


def link(basedir, aar_dir, target):
    libs = explode(aar_dir, os.path.join(target, 'aar', 'main'))
    app_res = os.path.join(basedir, 'src', 'main', 'res')
    lib_res = [os.path.join(d, 'res') for d, _ in libs if os.path.isdir(os.path.join(d, 'res'))]
    ids_dir = os.path.join(target, 'aapt', 'ids', 'values')
    os.makedirs(ids_dir, exist_ok=True)
    with open(os.path.join(ids_dir, 'ids.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for i in sorted(declared_ids([app_res] + lib_res)):
            f.write('  <item type="id" name="%s"/>\n' % i)
        f.write('</resources>\n')
    gen_dir = os.path.join(target, 'generated-sources', 'aapt')
    shutil.rmtree(gen_dir, ignore_errors=True)
    os.makedirs(gen_dir)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(basedir, 'src', 'main', 'AndroidManifest.xml')]
    if os.path.isdir(app_res):
        cmd += ['-S', app_res]
    for res in lib_res:
        cmd += ['-S', res]
    cmd += ['-S', os.path.dirname(ids_dir)]
    assets = os.path.join(basedir, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-I', FRAMEWORK, '-J', gen_dir, '--output-text-symbols', os.path.join(target, 'aapt'),
            '-F', os.path.join(target, 'aapt', 'resources.ap_')]
    subprocess.run(cmd, check=True)
    linked = read_symbols(os.path.join(target, 'aapt', 'R.txt'))
    packages = {}
    for dest, package in libs:
        rtxt = os.path.join(dest, 'R.txt')
        if package and os.path.exists(rtxt):
            syms = packages.setdefault(package, set())
            syms.update((kind, type_, name) for (type_, name), (kind, _) in read_symbols(rtxt).items())
    app_package = re.search(r'package="([^"]+)"',
                            open(os.path.join(basedir, 'src', 'main', 'AndroidManifest.xml')).read()).group(1)
    for package, syms in packages.items():
        if package != app_package:
            write_r(package, syms, linked, gen_dir)


if __name__ == '__main__':
    if sys.argv[1] == 'classes':
        classes(sys.argv[2], sys.argv[3])
    elif sys.argv[1] == 'link':
        link(sys.argv[2], sys.argv[3], sys.argv[4])
    else:
        sys.exit(__doc__)
