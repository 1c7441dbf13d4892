#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Unpacks each AAR of the resolved tree (target/aars, target/test-aars) and puts the classes of
   its classes.jar and libs/*.jar into target/classes (test-only AARs: target/test-classes).
2. Compiles the resources of every AAR and of src/main/res with aapt2, links them against
   Debian's framework-res.apk with the app's manifest and assets into target/resources.ap_,
   keeping each app resource on the id the committed R.java gives it (--stable-ids).
3. Writes each library's R class (its own R.txt symbols, the linked values) under
   target/generated-sources/r, and checks aapt2's app R against the committed R.java.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_R = os.path.join(ROOT, "src/main/java/com/example/epcr/R.java")
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
RES = os.path.join(ROOT, "src/main/res")
ASSETS = os.path.join(ROOT, "src/main/assets")


def run(*cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.exit("resources.py: %s failed:\n%s%s" % (cmd[0:2], r.stdout, r.stderr))


def unpack(aar_dir, classes_dir, skip=()):
    """Unzips each AAR and puts its classes where javac and the tests see them."""
    aars = {}
    if not os.path.isdir(aar_dir):
        return aars
    for f in sorted(os.listdir(aar_dir)):
        if not f.endswith(".aar") or f in skip:
            continue
        out = os.path.join(T, "aar", f[:-4])
        if not os.path.isdir(out):
            with zipfile.ZipFile(os.path.join(aar_dir, f)) as z:
                z.extractall(out)
            jars = [os.path.join(out, "classes.jar")]
            libs = os.path.join(out, "libs")
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
            for j in jars:
                if os.path.isfile(j):
                    with zipfile.ZipFile(j) as z:
                        z.extractall(classes_dir, [n for n in z.namelist() if not n.startswith("META-INF/")])
        aars[f] = out
    return aars


def symbols(path):
    """Reads an R.txt: {(type, name): (javatype, value)}, in file order."""
    table = {}
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) == 4:
            table[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return table


def stable_ids(path):
    """Writes the stable-ids file that puts each app resource on the committed R.java's id."""
    styles = set()
    for dirpath, _, files in os.walk(RES):
        for f in files:
            if f.endswith(".xml") and os.path.basename(dirpath).startswith("values"):
                styles.update(re.findall(r'<style\s+name="([^"]+)"', open(os.path.join(dirpath, f), encoding="utf-8").read()))
    by_field = {s.replace(".", "_"): s for s in styles}
    lines, kind = [], None
    for line in open(APP_R, encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r"\s*public static final int (\w+) = (\d+);", line)
        if m and kind != "styleable":
            name = by_field.get(m.group(1), m.group(1)) if kind == "style" else m.group(1)
            lines.append("com.example.epcr:%s/%s = 0x%08x" % (kind, name, int(m.group(2))))
    open(path, "w").write("\n".join(lines) + "\n")


def check_app_r(generated):
    """Fails the build when aapt2 gives an app resource another id than the committed R.java."""
    values = {}
    kind = None
    for line in open(generated, encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
        m = re.match(r"\s*public static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", line)
        if m:
            values[(kind, m.group(1))] = int(m.group(2), 0)
    bad, kind = [], None
    for line in open(APP_R, encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
        m = re.match(r"\s*public static final int (\w+) = (\d+);", line)
        if m and (kind, m.group(1)) in values and values[(kind, m.group(1))] != int(m.group(2)):
            bad.append("%s.%s" % (kind, m.group(1)))
    if bad:
        sys.exit("resources.py: ids differ from the committed R.java: " + ", ".join(bad))


def library_r(aars, linked):
    """One R class per library package: the AAR's own symbols with the linked values."""
    packages = {}
    for out in aars.values():
        rtxt = os.path.join(out, "R.txt")
        if not os.path.isfile(rtxt) or os.path.getsize(rtxt) == 0:
            continue
        pkg = re.search(r'package="([^"]+)"', open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()).group(1)
        packages.setdefault(pkg, {}).update(symbols(rtxt))
    gen = os.path.join(T, "generated-sources", "r")
    for pkg, table in packages.items():
        kinds = {}
        for (kind, name) in table:
            if (kind, name) in linked:
                kinds.setdefault(kind, []).append((name,) + linked[(kind, name)])
        body = ["package %s;" % pkg, "", "public final class R {"]
        for kind, entries in sorted(kinds.items()):
            body.append("    public static final class %s {" % kind)
            for name, jtype, value in entries:
                if jtype == "int[]":
                    body.append("        public static final int[] %s = %s;" % (name, value))
                else:
                    body.append("        public static final int %s = %s;" % (name, value))
            body.append("    }")
        body.append("}")
        d = os.path.join(gen, *pkg.split("."))
        os.makedirs(d, exist_ok=True)
        open(os.path.join(d, "R.java"), "w").write("\n".join(body) + "\n")


def main():
    classes = os.path.join(T, "classes")
    os.makedirs(classes, exist_ok=True)
    aars = unpack(os.path.join(T, "aars"), classes)
    unpack(os.path.join(T, "test-aars"), os.path.join(T, "test-classes"), skip=set(aars))

    flat = os.path.join(T, "res-flat")
    os.makedirs(flat, exist_ok=True)
    zips = []
    for name, out in sorted(aars.items()):
        res = os.path.join(out, "res")
        if os.path.isdir(res) and os.listdir(res):
            z = os.path.join(flat, name[:-4] + ".zip")
            if not os.path.isfile(z):
                run("aapt2", "compile", "--dir", res, "-o", z)
            zips.append(z)
    app = os.path.join(flat, "app.zip")
    if os.path.isfile(app):
        os.remove(app)
    run("aapt2", "compile", "--dir", RES, "-o", app)

    ids = os.path.join(T, "stable-ids.txt")
    stable_ids(ids)
    rjava = os.path.join(T, "r-app")
    shutil.rmtree(rjava, ignore_errors=True)
    cmd = ["aapt2", "link", "-o", os.path.join(T, "resources.ap_"), "-I", FRAMEWORK,
           "--manifest", MANIFEST, "--auto-add-overlay", "--stable-ids", ids,
           "--java", rjava, "--output-text-symbols", os.path.join(T, "R.txt")]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    for z in zips:
        cmd += ["-R", z]
    cmd += ["-R", app]
    run(*cmd)

    check_app_r(os.path.join(rjava, "com", "example", "epcr", "R.java"))
    library_r(aars, symbols(os.path.join(T, "R.txt")))


if __name__ == "__main__":
    main()
