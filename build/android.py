#!/usr/bin/env python3
"""The Android part of the Maven build, run by antrun in the initialize phase.

1. Puts each AAR's classes.jar (and libs/*.jar) into target/classes, or target/test-classes
   for AARs that only the tests use; META-INF/*.kotlin_module files get a name per AAR.
2. Copies each main AAR's res/ to target/aar-res, rewriting the forms that only aapt2 reads
   into aapt1 forms (no resource is removed).
3. Builds the framework resource package that aapt links against (android-all 14's
   resources.arsc and manifest, stored) and runs aapt: R for com.calvinor.android and
   target/resources.ap_ for Robolectric.
4. Writes a small R for each library package with resources and each package that the code
   imports R from; its nested classes extend the app R's, so fields resolve through them.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
T = os.path.join(base, 'target')
APP = 'com.calvinor.android'
# Packages that the app's code imports R from.
CODE_R = ['core', 'resources', 'app.resources', 'designsystem', 'app', 'res', 'permissions']


def aars(scope):
    return sorted(glob.glob(f'{T}/aars/{scope}/*/*.aar'))


def unpack_classes(aar, dest):
    name = os.path.basename(aar)[:-4]
    stamp = f'{T}/aar-stamps/{name}'
    if os.path.exists(stamp):
        return
    with zipfile.ZipFile(aar) as z:
        jars = [n for n in z.namelist() if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]
        for j in jars:
            with zipfile.ZipFile(z.open(j)) as cj:
                for e in cj.infolist():
                    if e.is_dir():
                        continue
                    out = e.filename
                    if out.startswith('META-INF/') and out.endswith('.kotlin_module'):
                        out = f'META-INF/{name}_{os.path.basename(out)}'
                    elif out.startswith('META-INF/') and not out.startswith('META-INF/services/'):
                        continue
                    p = os.path.join(dest, out)
                    os.makedirs(os.path.dirname(p), exist_ok=True)
                    with open(p, 'wb') as f:
                        f.write(cj.read(e))
    os.makedirs(os.path.dirname(stamp), exist_ok=True)
    open(stamp, 'w').close()


MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)


def rewrite(text, kind, macros):
    if kind == 'values':
        text = re.sub(r'<id\s+name=', '<item type="id" name=', text)
        text = re.sub(r'(<item type="id" name="[^"]*")\s*/>', r'\1/>', text)
        text = MACRO.sub('', text)
        text = re.sub(r'<dimen(\s+name="[^"]+")\s*>([^<]*%)</dimen>', r'<item type="dimen" format="fraction"\1>\2</item>', text)

        def styleable(m):
            seen, out = set(), []
            for a in re.split(r'(<attr\b[^>]*?/>|<attr\b[^>]*?>.*?</attr>)', m.group(0), flags=re.S):
                n = re.match(r'<attr\b[^>]*?name="([^"]+)"', a)
                if n:
                    if n.group(1) in seen:
                        continue
                    seen.add(n.group(1))
                    if n.group(1).startswith('android:'):
                        a = re.sub(r'\s+format="[^"]*"', '', a)
                out.append(a)
            return ''.join(out)
        text = re.sub(r'<declare-styleable\b.*?</declare-styleable>', styleable, text, flags=re.S)
    if kind == 'layout':
        text = re.sub(r'"@id/', '"@+id/', text)
    for k, v in macros.items():
        text = text.replace(f'@macro/{k}"', f'{v}"').replace(f'@macro/{k}<', f'{v}<')
    return text


def copy_res(aar, dest):
    """Copies the AAR's res/ to dest; returns (package, has_resources)."""
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        man = z.read('AndroidManifest.xml').decode('utf-8')
        pkg = re.search(r'package="([^"]+)"', man).group(1)
        rtxt = z.read('R.txt').decode('utf-8') if 'R.txt' in names else ''
        res = [n for n in names if n.startswith('res/') and not n.endswith('/')]
        if not res:
            return pkg, bool(rtxt.strip())
        macros = {}
        for n in res:
            if n.startswith('res/values') and n.endswith('.xml'):
                for m in MACRO.finditer(z.read(n).decode('utf-8')):
                    macros[m.group(1)] = m.group(2).strip()
        for n in res:
            data = z.read(n)
            kind = n.split('/')[1].split('-')[0]
            if n.endswith('.xml'):
                data = rewrite(data.decode('utf-8'), kind, macros).encode('utf-8')
            p = os.path.join(dest, n)
            os.makedirs(os.path.dirname(p), exist_ok=True)
            with open(p, 'wb') as f:
                f.write(data)
    return pkg, True


def framework_apk():
    out = f'{T}/fw/framework.apk'
    if os.path.exists(out):
        return out
    jar = glob.glob(f'{T}/fw/android-all-*.jar')[0]
    with zipfile.ZipFile(jar) as z, zipfile.ZipFile(out, 'w', zipfile.ZIP_STORED) as o:
        for n in ('resources.arsc', 'AndroidManifest.xml'):
            o.writestr(n, z.read(n))
    return out


def main():
    for aar in aars('main'):
        unpack_classes(aar, f'{T}/classes')
    main_names = {os.path.basename(a) for a in aars('main')}
    for aar in aars('test'):
        if os.path.basename(aar) not in main_names:
            unpack_classes(aar, f'{T}/test-classes')
    res_dirs, lib_pkgs = [], set()
    for aar in aars('main'):
        dest = f'{T}/aar-res/{os.path.basename(aar)[:-4]}'
        if not os.path.exists(dest + '.pkg'):
            shutil.rmtree(dest, ignore_errors=True)
            pkg, has = copy_res(aar, dest)
            with open(dest + '.pkg', 'w') as f:
                f.write(f'{pkg} {int(has)}')
        pkg, has = open(dest + '.pkg').read().split()
        if has == '1':
            lib_pkgs.add(pkg)
        if os.path.isdir(dest + '/res'):
            res_dirs.append(dest + '/res')
    gen = f'{T}/generated-sources/r'
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', f'{base}/src/main/AndroidManifest.xml',
           '-I', framework_apk(), '-S', f'{base}/src/main/res']
    for d in res_dirs:
        cmd += ['-S', d]
    cmd += ['-J', gen, '--output-text-symbols', T, '-F', f'{T}/resources.ap_']
    subprocess.run(cmd, check=True)
    rpath = f'{gen}/{APP.replace(".", "/")}/R.java'
    r = open(rpath).read().replace('public static final class', 'public static class')
    open(rpath, 'w').write(r)
    kinds = re.findall(r'public static class (\w+) \{', r)
    for pkg in sorted((lib_pkgs | set(CODE_R)) - {APP}):
        body = ''.join(f'    public static class {k} extends {APP}.R.{k} {{}}\n' for k in kinds)
        p = f'{gen}/{pkg.replace(".", "/")}/R.java'
        os.makedirs(os.path.dirname(p), exist_ok=True)
        open(p, 'w').write(f'package {pkg};\n\npublic final class R {{\n{body}}}\n')


main()
