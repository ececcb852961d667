#!/usr/bin/env python3
"""Rewrites build/excluded-files.txt: the first commit's files that don't compile yet, each with
what it waits for.

  python3 build/exclusions.py          start from the current list, compile, drop what fails
  python3 build/exclusions.py --retry  first take every file back in, then drop what fails

It runs `mvn compile` until nothing fails. A file that fails is left out; a file that imports a
class of a left-out file is left out with it. Each entry names the classes that the file imports
and that nothing in the build declares, the left-out files it uses, or else the compiler's words.
"""
import collections, os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src/main/java')
LIST = os.path.join(ROOT, 'build/excluded-files.txt')
LIBS = ('android.', 'androidx.', 'kotlin.', 'kotlinx.', 'java.', 'javax.', 'retrofit2.', 'okhttp3.', 'okio.',
        'coil.', 'com.google.', 'dagger.', 'org.', 'com.squareup.', 'app.cash.', 'timber.')


def scan():
    decl, imports = {}, {}
    for dp, _, fns in [*os.walk(SRC), *os.walk(os.path.join(ROOT, 'stubs'))]:
        for fn in fns:
            p = os.path.relpath(os.path.join(dp, fn), SRC)
            s = open(os.path.join(dp, fn), encoding='utf-8', errors='replace').read()
            m = re.search(r'^\s*package\s+([\w.]+)', s, re.M)
            pk = m.group(1) if m else ''
            for m in re.finditer(r'^(?:[a-z]+ )*(?:class|interface|object|typealias|enum|@interface)\s+(\w+)', s, re.M):
                decl.setdefault(f'{pk}.{m.group(1)}', p)
            for m in re.finditer(r'^(?:[a-z]+ )*(?:val|var|fun)\s+(?:<[^>]*>\s*)?(?:[\w.<>?]+\.)?(\w+)', s, re.M):
                decl.setdefault(f'{pk}.{m.group(1)}', p)
            if p.startswith('..'):
                continue
            imports[p] = re.findall(r'^import\s+(?:static\s+)?([\w.]+)', s, re.M)
    return decl, imports


def read_list():
    if not os.path.exists(LIST):
        return {}
    out, reason = {}, ''
    for line in open(LIST):
        line = line.rstrip('\n')
        if line.startswith('# '):
            reason = line[2:]
        elif line and not line.startswith('#'):
            out[line] = reason
    return out


def write_list(out):
    with open(LIST, 'w') as f:
        f.write('# The first commit\'s files (under src/main/java) that the build leaves out, each after what it waits for.\n'
                '# An Ant excludesfile: the comment lines match no file. build/exclusions.py rewrites it.\n')
        for p in sorted(out):
            f.write(f'# {out[p]}\n{p}\n')


def compile_errors():
    r = subprocess.run(['mvn', '-o', '-B', 'compile'], cwd=ROOT, capture_output=True, text=True)
    errs, last = collections.defaultdict(list), None
    for line in r.stdout.splitlines():
        sym = re.match(r'(?:\[ERROR\])?\s+symbol:\s+(?:class|variable|method|static) (\w+)', line)
        if sym and last:
            errs[last].append(f'cannot find symbol {sym.group(1)}')
            continue
        m = re.match(r'\[ERROR\] (?:file://)?(/\S+?\.(?:kt|java))[:\[ ][\d,:\] ]*(.*)', line)
        if m and '/src-main/' in m.group(1):
            last = m.group(1).split('/src-main/', 1)[1]
            errs[last].append(m.group(2).strip())
    if r.returncode and not errs:
        sys.stdout.write(r.stdout[-5000:])
        sys.exit('the build failed outside the sources')
    return errs


def reason(p, decl, imports, out, msgs):
    missing = [i for i in imports.get(p, []) if not i.startswith(LIBS)
               and not any(i[:n.start()] in decl for n in re.finditer(r'\.|$', i))]
    deps = sorted({decl[i] for i in imports.get(p, []) if decl.get(i) in out and decl[i] != p})
    if not missing:
        missing = sorted({m for e in msgs for m in re.findall(r"[Uu]nresolved reference:? '?(\w+)", e)
                          + re.findall(r'cannot find symbol (\w+)', e)
                          + re.findall(r'package ([\w.]+) does not exist', e)})
    parts = []
    if missing:
        parts.append('missing: ' + ', '.join(missing))
    if deps:
        parts.append('left-out files: ' + ', '.join(deps))
    if not parts:
        parts.append('compiler: ' + (msgs[0] if msgs else 'uses a left-out file')[:200])
    return '; '.join(parts)


def main():
    decl, imports = scan()
    out = {} if '--retry' in sys.argv else read_list()
    msgs = {}
    while True:
        write_list(out)
        errs = compile_errors()
        if not errs:
            break
        msgs.update(errs)
        new = set(errs)
        # whatever imports a left-out file's class goes too
        while True:
            gone = set(out) | new
            more = {p for p, ims in imports.items() if p not in gone and any(decl.get(i) in gone for i in ims)}
            if not more:
                break
            new |= more
        for p in new:
            out[p] = ''
        print(f'{len(errs)} failed, {len(new)} left out, {len(out)} out in all', flush=True)
    for p in out:
        out[p] = reason(p, decl, imports, out, msgs.get(p, []))
    write_list(out)
    root = subprocess.run(['git', 'rev-list', '--max-parents=0', 'HEAD'], cwd=ROOT, capture_output=True, text=True).stdout.split()[-1]
    first = {f[len('src/main/java/'):] for f in subprocess.run(
        ['git', 'ls-tree', '-r', '--name-only', root, 'src/main/java'], cwd=ROOT, capture_output=True, text=True).stdout.split()}
    print(f'{len(imports) - len(out)} files in the build, {len(out)} out; '
          f'of the first commit\'s {len(first)}: {len(first - set(out))} in, {len(first & set(out))} out')


main()
