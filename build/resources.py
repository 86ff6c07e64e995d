#!/usr/bin/env python3
"""Resource step of the Maven build (generate-sources).

Puts every AAR's classes on the class path (target/classes), compiles the app's and the
libraries' res/ with Debian's aapt2 into target/app.ap_ for Robolectric, generates the R classes
of the libraries, keeps every id of the committed R.java files (stable ids), and fails when an id
in the resource table differs from a committed one.
"""
import os, re, shutil, subprocess, sys, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
AARS = os.path.join(TARGET, "aars")
WORK = os.path.join(TARGET, "aar-work")
GEN = os.path.join(TARGET, "generated-sources", "aapt")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PKG = "extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app"
JAVA = os.path.join(BASE, "src", "main", "java")
COMMITTED = {  # package -> committed R.java
    APP_PKG: os.path.join(JAVA, *APP_PKG.split("."), "R.java"),
    "androidx.recyclerview": os.path.join(JAVA, "androidx", "recyclerview", "R.java"),
}
# the committed bindings use the R of ExoPlayer's umbrella AAR, which is not served
EXTRA_PACKAGES = ["com.google.android.exoplayer2"]


def run(*cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.exit("failed: %s\n%s%s" % (" ".join(cmd[:3]), r.stdout, r.stderr))


def macros_of(res):
    """material's <macro>s (newer than this aapt2): name -> value, to be written inline."""
    found = {}
    for d in os.listdir(res):
        if d.startswith("values"):
            for f in os.listdir(os.path.join(res, d)):
                with open(os.path.join(res, d, f), encoding="utf-8") as h:
                    found.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', h.read()))
    return found


def inline_macros(text, macros):
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    return re.sub(r"@macro/([\w.]+)", lambda m: inline_macros(macros[m.group(1)], macros), text)


def fix_values(text):
    """aapt2 of API 29 does not know android:lStar (API 31)."""
    return re.sub(r'\s*<attr name="android:lStar"\s*/>', "", text)


def fix_xml(text):
    def tag(m):
        t = m.group(0)
        if "app:lStar=" in t:
            return re.sub(r'\s*android:lStar="[^"]*"', "", t)
        return t.replace("android:lStar=", "app:lStar=")
    if "android:lStar" in text:
        text = re.sub(r"<[^<>]*android:lStar[^<>]*>", tag, text)
        if 'xmlns:app=' not in text:
            text = re.sub(r"(<\w+)", r'\1 xmlns:app="http://schemas.android.com/apk/res-auto"', text, count=1)
    return text


def unpack_aars():
    """Returns [(package, compiled res zip or None, has symbols)] in dependency-file order."""
    libs = []
    classes = os.path.join(TARGET, "classes")
    os.makedirs(classes, exist_ok=True)
    for aar in sorted(os.listdir(AARS)):
        name = aar[:-4]
        src = os.path.join(AARS, aar)
        out = os.path.join(WORK, name)
        stamp = os.path.join(out, ".done")
        if not (os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(src)):
            shutil.rmtree(out, ignore_errors=True)
            os.makedirs(out)
            with zipfile.ZipFile(src) as z:
                z.extractall(os.path.join(out, "aar"))
            root = os.path.join(out, "aar")
            jars = [os.path.join(root, "classes.jar")]
            libdir = os.path.join(root, "libs")
            if os.path.isdir(libdir):
                jars += [os.path.join(libdir, j) for j in os.listdir(libdir) if j.endswith(".jar")]
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for n in z.namelist():
                            if not n.startswith("META-INF/") or n.endswith(".kotlin_module"):
                                z.extract(n, classes)
            res = os.path.join(root, "res")
            if os.path.isdir(res) and os.listdir(res):
                fixed = os.path.join(out, "res")
                macros = macros_of(res)
                for d in os.listdir(res):
                    m = re.search(r"-v(\d+)$", d)
                    if m and int(m.group(1)) >= 30:
                        continue
                    for f in os.listdir(os.path.join(res, d)):
                        p = os.path.join(res, d, f)
                        os.makedirs(os.path.join(fixed, d), exist_ok=True)
                        q = os.path.join(fixed, d, f)
                        if f.endswith(".xml"):
                            with open(p, encoding="utf-8") as h:
                                t = h.read()
                            t = inline_macros(t, macros)
                            t = fix_values(t) if d.startswith("values") else fix_xml(t)
                            with open(q, "w", encoding="utf-8") as h:
                                h.write(t)
                        else:
                            shutil.copy(p, q)
                run("aapt2", "compile", "--dir", fixed, "-o", os.path.join(out, "res.zip"))
            open(stamp, "w").close()
        root = os.path.join(out, "aar")
        with open(os.path.join(root, "AndroidManifest.xml"), encoding="utf-8") as h:
            pkg = re.search(r'package="([^"]+)"', h.read()).group(1)
        rtxt = os.path.join(root, "R.txt")
        symbols = os.path.exists(rtxt) and os.path.getsize(rtxt) > 0
        zipped = os.path.join(out, "res.zip")
        libs.append((pkg, zipped if os.path.exists(zipped) else None, symbols))
    return libs


def committed_ids():
    """[(package, type, field, value)] from the committed R.java files (styleables left out)."""
    out = []
    for pkg, path in COMMITTED.items():
        kind = None
        with open(path, encoding="utf-8") as h:
            for line in h:
                m = re.search(r"static final class (\w+)", line)
                if m:
                    kind = m.group(1)
                m = re.search(r"static final int (\w+) = (0x[0-9a-fA-F]+|\d+);", line)
                if m and kind != "styleable":
                    out.append((pkg, kind, m.group(1), int(m.group(2), 0)))
    return out


def main():
    libs = unpack_aars()
    ids = committed_ids()
    gen_res = os.path.join(TARGET, "gen-res")
    shutil.rmtree(gen_res, ignore_errors=True)
    os.makedirs(os.path.join(gen_res, "values"))
    with open(os.path.join(gen_res, "values", "ids.xml"), "w") as h:
        h.write("<resources>\n%s</resources>\n" % "".join(
            '  <item type="id" name="%s"/>\n' % f for _, k, f, _ in ids if k == "id"))
    stable = os.path.join(TARGET, "stable-ids.txt")
    with open(stable, "w") as h:
        for _, kind, field, value in ids:
            name = field.replace("_", ".") if kind == "style" else field
            h.write("%s:%s/%s = 0x%08x\n" % (APP_PKG, kind, name, value))
    app_zip = os.path.join(TARGET, "app-res.zip")
    gen_zip = os.path.join(TARGET, "gen-res.zip")
    run("aapt2", "compile", "--dir", os.path.join(BASE, "src", "main", "res"), "-o", app_zip)
    run("aapt2", "compile", "--dir", gen_res, "-o", gen_zip)
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    extra = [p for p, _, s in libs if s] + EXTRA_PACKAGES
    cmd = ["aapt2", "link", "-o", os.path.join(TARGET, "app.ap_"), "--manifest",
           os.path.join(BASE, "src", "main", "AndroidManifest.xml"), "-I", FRAMEWORK,
           "--auto-add-overlay", "--no-version-vectors", "--java", GEN,
           "--output-text-symbols", os.path.join(TARGET, "R.txt"), "--stable-ids", stable,
           "--extra-packages", ":".join(sorted(set(extra)))]
    assets = os.path.join(BASE, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd.append(gen_zip)
    for _, z, _ in libs:
        if z:
            cmd += ["-R", z]
    cmd += ["-R", app_zip]
    run(*cmd)
    # the committed R classes are compiled, once
    for pkg in COMMITTED:
        os.remove(os.path.join(GEN, *pkg.split("."), "R.java"))
    # core reads ColorStateListItem_android_lStar on API >= 31; lStar is app:lStar here
    for d, _, files in os.walk(GEN):
        for f in files:
            p = os.path.join(d, f)
            with open(p, encoding="utf-8") as h:
                t = h.read()
            m = re.search(r"public static final int ColorStateListItem_lStar=(\d+);", t)
            if m and "ColorStateListItem_android_lStar" not in t:
                t = t.replace(m.group(0), m.group(0) + "\n      public static final int ColorStateListItem_android_lStar=%s;" % m.group(1))
                with open(p, "w", encoding="utf-8") as h:
                    h.write(t)
    table = {}
    with open(os.path.join(TARGET, "R.txt")) as h:
        for line in h:
            parts = line.split()
            if len(parts) == 4 and parts[0] == "int":
                table[(parts[1], parts[2])] = int(parts[3], 0)
    bad = ["%s.R.%s.%s = 0x%08x, resource table has %s" % (p, k, f, v, hex(table[(k, f)]) if (k, f) in table else "none")
           for p, k, f, v in ids if table.get((k, f)) != v]
    if bad:
        sys.exit("committed resource ids differ:\n" + "\n".join(bad))
    props = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(props, exist_ok=True)
    with open(os.path.join(props, "test_config.properties"), "w") as h:
        h.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n" % (
            os.path.join(BASE, "src", "main", "AndroidManifest.xml"), os.path.join(TARGET, "app.ap_"), APP_PKG))


if __name__ == "__main__":
    main()
