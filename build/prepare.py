#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): stages the sources, unpacks the AARs and links the resources.

usage: prepare.py BASEDIR BUILDDIR EXCLUDES

1. Copies src/main/java and stubs/ into BUILDDIR/staged-sources, leaving out the files that match a
   glob of EXCLUDES (one a line, '#' starts a comment; the pom's excludeSources property).
2. Unpacks each AAR of BUILDDIR/aars: its classes.jar and libs/*.jar into BUILDDIR/classes, where
   javac, kotlinc and the tests find them; its res/ into BUILDDIR/aar-res (with the <id name=".."/>
   tags that aapt 10 cannot read written as <item type="id" name=".."/>).
   The libraries built on the old support library are compiled from their sources jars instead,
   with their android.support names moved to androidx.
3. Links src/main/res with the AARs' res against Android 10's framework-res.apk with Debian's aapt:
   R.java for com.tortavio and every other package the code reads R from, and BUILDDIR/resources.ap_.
4. Writes com/android/tools/test_config.properties, which tells Robolectric where the app is.
"""
import fnmatch, os, re, shutil, subprocess, sys, zipfile

BASE, OUT, EXCLUDES = sys.argv[1], sys.argv[2], sys.argv[3] if len(sys.argv) > 3 else ""
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
STAGED = os.path.join(OUT, "staged-sources")
CLASSES = os.path.join(OUT, "classes")
# AARs built on android.support: compiled from their sources jar instead of their classes.
JETIFY = ("rxlifecycle-components", "library-19.0.1", "arouter-api")
SUPPORT = [
    ("android.support.v4.app.FragmentActivity", "androidx.fragment.app.FragmentActivity"),
    ("android.support.v4.app.DialogFragment", "androidx.fragment.app.DialogFragment"),
    ("android.support.v4.app.Fragment", "androidx.fragment.app.Fragment"),
    ("android.support.v4.app.ActivityCompat", "androidx.core.app.ActivityCompat"),
    ("android.support.v4.app.ActivityOptionsCompat", "androidx.core.app.ActivityOptionsCompat"),
    ("android.support.v7.app.AppCompatActivity", "androidx.appcompat.app.AppCompatActivity"),
    ("android.support.v7.app.AppCompatDialogFragment", "androidx.appcompat.app.AppCompatDialogFragment"),
    ("android.support.v4.view.ViewPager", "androidx.viewpager.widget.ViewPager"),
    ("android.support.v4.view.PagerAdapter", "androidx.viewpager.widget.PagerAdapter"),
    ("import android.support.v4.view.KeyEventCompat;", ""),
    ("KeyEventCompat.hasNoModifiers(event)", "event.hasNoModifiers()"),
    ("KeyEventCompat.hasModifiers(event, ", "event.hasModifiers("),
    ("android.support.v4.view.", "androidx.core.view."),
    ("android.support.v4.os.", "androidx.core.os."),
    ("android.support.v4.widget.", "androidx.core.widget."),
    ("android.support.annotation.", "androidx.annotation."),
    ("android.support.v4.content.", "androidx.core.content."),
]


def glob_re(pattern):
    """'*' stays inside one folder, '**' crosses folders."""
    out = ""
    for part in re.split(r"(\*\*|\*|\?)", pattern):
        out += {"**": ".*", "*": "[^/]*", "?": "[^/]"}.get(part, re.escape(part))
    return re.compile(out + "$")


def excluded(rel, patterns):
    return any(p.match(rel) for p in patterns)


def stage():
    patterns = [glob_re(l.strip()) for l in EXCLUDES.splitlines() if l.strip() and not l.strip().startswith("#")]
    wanted = {}
    for root in ("src/main/java", "stubs"):
        top = os.path.join(BASE, root)
        for d, _, files in os.walk(top):
            for f in files:
                if not f.endswith((".java", ".kt")):
                    continue
                rel = os.path.relpath(os.path.join(d, f), top)
                if root == "src/main/java" and excluded(rel, patterns):
                    continue
                if root == "stubs" and excluded("stubs/" + rel, patterns):
                    continue
                wanted[rel] = os.path.join(d, f)
    jet = os.path.join(OUT, "jetified-sources")
    if os.path.isdir(jet):
        for d, _, files in os.walk(jet):
            for f in files:
                wanted.setdefault(os.path.relpath(os.path.join(d, f), jet), os.path.join(d, f))
    gen = os.path.join(OUT, "generated-r")
    for d, _, files in os.walk(gen):
        for f in files:
            wanted[os.path.relpath(os.path.join(d, f), gen)] = os.path.join(d, f)
    for d, _, files in os.walk(STAGED):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), STAGED)
            if rel not in wanted:
                os.remove(os.path.join(d, f))
    for rel, src in wanted.items():
        dst = os.path.join(STAGED, rel)
        if os.path.exists(dst) and os.path.getmtime(dst) == os.path.getmtime(src) and os.path.getsize(dst) == os.path.getsize(src):
            continue
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        shutil.copy2(src, dst)
    print("prepare: %d source files staged" % len(wanted))


def jetify():
    jet = os.path.join(OUT, "jetified-sources")
    stamp = os.path.join(jet, ".done")
    if os.path.exists(stamp):
        return
    srcdir = os.path.join(OUT, "source-jars")
    for jar in sorted(os.listdir(srcdir)) if os.path.isdir(srcdir) else []:
        with zipfile.ZipFile(os.path.join(srcdir, jar)) as z:
            for n in z.namelist():
                if not n.endswith(".java"):
                    continue
                text = z.read(n).decode("utf-8")
                for old, new in SUPPORT:
                    text = text.replace(old, new)
                dst = os.path.join(jet, n)
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                with open(dst, "w") as f:
                    f.write(text)
    os.makedirs(jet, exist_ok=True)
    open(stamp, "w").close()


def unpack_aars():
    aars = os.path.join(OUT, "aars")
    resroot = os.path.join(OUT, "aar-res")
    packages, resdirs = [], []
    for aar in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
        name = aar[:-4]
        resdir = os.path.join(resroot, name)
        stamp = os.path.join(resroot, name + ".unpacked")
        with zipfile.ZipFile(os.path.join(aars, aar)) as z:
            manifest = z.read("AndroidManifest.xml").decode("utf-8")
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
            names = z.namelist()
            if any(n.startswith("res/") and not n.endswith("/") for n in names):
                resdirs.append(resdir)
            if os.path.exists(stamp) and os.path.isdir(CLASSES):
                continue
            for n in names:
                if n.startswith("res/") and not n.endswith("/"):
                    data = z.read(n)
                    if n.startswith("res/values") and n.endswith(".xml"):
                        data = re.sub(rb'<id name="([^"]+)"\s*/>', rb'<item type="id" name="\1"/>', data)
                    dst = os.path.join(resroot, name, n[4:])
                    os.makedirs(os.path.dirname(dst), exist_ok=True)
                    with open(dst, "wb") as f:
                        f.write(data)
                elif (n == "classes.jar" or n.startswith("libs/") and n.endswith(".jar")) and not name.startswith(JETIFY):
                    import io
                    with zipfile.ZipFile(io.BytesIO(z.read(n))) as inner:
                        for m in inner.namelist():
                            if m.endswith(".class") and not m.endswith("module-info.class") or m.endswith(".kotlin_module"):
                                dst = os.path.join(CLASSES, m)
                                os.makedirs(os.path.dirname(dst), exist_ok=True)
                                with open(dst, "wb") as f:
                                    f.write(inner.read(m))
        os.makedirs(resroot, exist_ok=True)
        open(stamp, "w").close()
    return packages, resdirs


def r_packages():
    """The packages the code reads R from: imported ones, and a file's own package where it names R bare."""
    found = set()
    uses = re.compile(r"(?<![\w.])R\.(id|layout|string|color|drawable|dimen|style|styleable|attr|anim|array|mipmap|raw|xml|integer|bool|plurals|font|animator|menu)\.")
    for root in ("src/main/java", "stubs"):
        for d, _, files in os.walk(os.path.join(BASE, root)):
            for f in files:
                if not f.endswith((".java", ".kt")):
                    continue
                with open(os.path.join(d, f), encoding="utf-8", errors="replace") as fh:
                    text = fh.read()
                found.update(m.group(1) for m in re.finditer(r"^import ([\w.]+)\.R(?:\.\w+)?;?\s*$", text, re.M))
                pkg = re.search(r"^package ([\w.]+)", text, re.M)
                if pkg and uses.search(text) and not re.search(r"^import [\w.]+\.R;?\s*$", text, re.M):
                    found.add(pkg.group(1))
    return sorted(found)


def link(packages, resdirs):
    manifest = os.path.join(BASE, "src/main/AndroidManifest.xml")
    res = os.path.join(BASE, "src/main/res")
    assets = os.path.join(BASE, "src/main/assets")
    gen = os.path.join(OUT, "generated-r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    extra = [p for p in ["com.obtara.easylive"] + packages + r_packages() if p != "com.tortavio"]
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "--custom-package", "com.tortavio",
           "-M", manifest, "-I", FRAMEWORK, "-J", gen, "-F", os.path.join(OUT, "resources.ap_"),
           "--extra-packages", ":".join(sorted(set(extra)))]
    if os.path.isdir(res):
        cmd += ["-S", res]
    for d in resdirs:
        cmd += ["-S", d]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit("prepare: aapt failed")
    props = os.path.join(CLASSES, "com/android/tools/test_config.properties")
    os.makedirs(os.path.dirname(props), exist_ok=True)
    with open(props, "w") as f:
        f.write("android_merged_manifest=%s\n" % manifest)
        f.write("android_merged_resources=%s\n" % res)
        f.write("android_merged_assets=%s\n" % assets)
        f.write("android_resource_apk=%s\n" % os.path.join(OUT, "resources.ap_"))
        f.write("android_custom_package=com.tortavio\n")


packages, resdirs = unpack_aars()
jetify()
link(packages, resdirs)
stage()
