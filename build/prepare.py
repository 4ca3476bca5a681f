#!/usr/bin/env python3
"""Build step that Maven runs in generate-sources (see pom.xml).

1. Stages src/main/java, less what build/out-of-build.txt lists, into target/staged/java: javac and
   kotlinc both compile that folder, so the list is honoured by both. The stand-ins of outside
   libraries, every stubs/<library>/java folder, go to target/staged/stubs.
2. Unpacks the AARs that maven-dependency-plugin copied into target/aar: the classes of each
   classes.jar (and libs/*.jar) into target/classes, its res/ and its package for aapt.
3. Runs Debian's aapt over src/main/res and the AARs' res: R for the app and each AAR's package into
   target/generated-sources/r, the linked resources into target/resources.ap_ for Robolectric.
"""
import fnmatch, glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, "src/main/java")
TARGET = os.path.join(ROOT, "target")
STAGED = os.path.join(TARGET, "staged/java")
STAGED_STUBS = os.path.join(TARGET, "staged/stubs")
CLASSES = os.path.join(TARGET, "classes")
AAR_DIR = os.path.join(TARGET, "aar")
AAR_RES = os.path.join(TARGET, "aar-res")
R_DIR = os.path.join(TARGET, "generated-sources/r")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
RES = os.path.join(ROOT, "src/main/res")
# The other packages whose R the code imports (SDK modules and R8-merged names): all share the app's
# resources and ids.
R_PACKAGES = ["ai.welraro.commerce_iva.buzzo_iva", "com.adobe.target.mobile.platform", "com.brasalio.base",
              "com.ionicframework.epixelapp260847", "com.visa", "in.dortarix.godel", "in.dortarix.hypersdk", "in.dortarix.juspayppsafemode",
              "in.dortavel.ss_otex", "in.dortavel.udid_core", "proto.inventa.cct.com.inventalibrary"]


def out_list():
    entries = []
    with open(os.path.join(ROOT, "build/out-of-build.txt")) as f:
        for line in f:
            line = line.split("#", 1)[0].strip()
            if line:
                entries.append(line.rstrip("/"))
    return entries


def is_out(rel, entries):
    for e in entries:
        if rel == e or rel.startswith(e + "/") or fnmatch.fnmatchcase(rel, e):
            return True
    return False


def sync(wanted, staged):
    """Makes the folder staged hold exactly the files wanted (relative path -> source path)."""
    for dirpath, _, files in os.walk(staged):
        for name in files:
            rel = os.path.relpath(os.path.join(dirpath, name), staged)
            if rel not in wanted:
                os.remove(os.path.join(dirpath, name))
    for rel, src in wanted.items():
        dst = os.path.join(staged, rel)
        if not os.path.exists(dst) or os.path.getmtime(dst) != os.path.getmtime(src):
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            shutil.copy2(src, dst)


def stage():
    entries = out_list()
    wanted = {}
    for dirpath, _, files in os.walk(SRC):
        for name in files:
            rel = os.path.relpath(os.path.join(dirpath, name), SRC)
            if not is_out(rel, entries):
                wanted[rel] = os.path.join(SRC, rel)
    sync(wanted, STAGED)
    # the stand-ins: every stubs/<library>/java folder
    stubs = {}
    for root in sorted(glob.glob(os.path.join(ROOT, "stubs/*/java"))):
        for dirpath, _, files in os.walk(root):
            for name in files:
                stubs[os.path.relpath(os.path.join(dirpath, name), root)] = os.path.join(dirpath, name)
    sync(stubs, STAGED_STUBS)
    print("prepare: %d source files staged, %d entries out of the build, %d stand-in files"
          % (len(wanted), len(entries), len(stubs)))


def fix_values(path):
    with open(path, encoding="utf-8") as f:
        text = f.read()
    fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    fixed = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', fixed)
    fixed = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', fixed)
    fixed = "\n".join(l for l in fixed.split("\n") if "android:lStar" not in l)
    if fixed != text:
        with open(path, "w", encoding="utf-8") as f:
            f.write(fixed)


def unpack_aars():
    packages, res_dirs = [], []
    os.makedirs(CLASSES, exist_ok=True)
    for aar in sorted(os.listdir(AAR_DIR)) if os.path.isdir(AAR_DIR) else []:
        if not aar.endswith(".aar"):
            continue
        stem = aar[:-4]
        out = os.path.join(AAR_RES, stem)
        stamp = os.path.join(out, ".stamp")
        with zipfile.ZipFile(os.path.join(AAR_DIR, aar)) as z:
            manifest = z.read("AndroidManifest.xml").decode("utf-8")
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            if not os.path.exists(stamp):
                shutil.rmtree(out, ignore_errors=True)
                os.makedirs(out)
                for member in z.namelist():
                    if member == "classes.jar" or (member.startswith("libs/") and member.endswith(".jar")):
                        with z.open(member) as jar_file, zipfile.ZipFile(jar_file) as jar:
                            for entry in jar.namelist():
                                if entry.endswith(".class") and not entry.startswith("META-INF/"):
                                    jar.extract(entry, CLASSES)
                    elif member.startswith("res/") and not member.endswith("/"):
                        qualifier = member.split("/")[1]
                        api = re.search(r"-v(\d+)$", qualifier)
                        if api and int(api.group(1)) > 29:  # framework-res.apk is API 29
                            continue
                        z.extract(member, out)
                ids = set()
                for dirpath, _, files in os.walk(os.path.join(out, "res")):
                    for name in files:
                        path = os.path.join(dirpath, name)
                        if os.path.basename(dirpath).startswith("values") and name.endswith(".xml"):
                            fix_values(path)
                        elif name.endswith(".xml"):
                            with open(path, encoding="utf-8") as f:
                                ids.update(re.findall(r'"@\+id/(\w+)"', f.read()))
                if ids:  # aapt v1 wants an id declared before a file refers to it with @id/
                    os.makedirs(os.path.join(out, "res/values"), exist_ok=True)
                    with open(os.path.join(out, "res/values/aar_ids.xml"), "w") as f:
                        f.write("<resources>\n%s</resources>\n" % "".join(
                            '<item type="id" name="%s"/>\n' % i for i in sorted(ids)))
                open(stamp, "w").close()
        if os.path.isdir(os.path.join(out, "res")):
            packages.append(package)
            res_dirs.append(os.path.join(out, "res"))
    return packages, res_dirs


def newest(paths):
    t = 0
    for p in paths:
        if os.path.isfile(p):
            t = max(t, os.path.getmtime(p))
        for dirpath, _, files in os.walk(p):
            for name in files:
                t = max(t, os.path.getmtime(os.path.join(dirpath, name)))
    return t


def aapt(packages, res_dirs):
    apk = os.path.join(TARGET, "resources.ap_")
    inputs = [MANIFEST, RES, os.path.join(ROOT, "src/main/assets"), os.path.join(ROOT, "build/prepare.py")] + res_dirs
    if os.path.exists(apk) and os.path.getmtime(apk) > newest(inputs):
        return
    shutil.rmtree(R_DIR, ignore_errors=True)
    os.makedirs(R_DIR)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST, "-S", RES]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-A", os.path.join(ROOT, "src/main/assets"), "-I", FRAMEWORK, "-J", R_DIR, "-F", apk]
    extra = sorted((set(packages) | set(R_PACKAGES)) - {"com.brasalio.tatacliq"})
    if extra:
        cmd += ["--extra-packages", ":".join(extra)]
    result = subprocess.run(cmd)
    if result.returncode:
        sys.exit("prepare: aapt failed")
    add_lstar()


def add_lstar():
    """framework-res.apk (API 29) lacks android:lStar (0x01010647), which fix_values drops; androidx
    reads R.styleable.ColorStateListItem_android_lStar, so put it back into each R's array."""
    for dirpath, _, files in os.walk(R_DIR):
        for name in files:
            path = os.path.join(dirpath, name)
            text = open(path).read()
            if "ColorStateListItem_android_lStar" in text:
                continue
            text = text.replace("0x010101a5, 0x0101031f, 0x7f", "0x010101a5, 0x0101031f, 0x01010647, 0x7f", 1)
            text = text.replace("ColorStateListItem_alpha = 2;", "ColorStateListItem_alpha = 3;")
            text = text.replace("ColorStateListItem_lStar = 3;", "ColorStateListItem_lStar = 4;\n"
                                "        public static final int ColorStateListItem_android_lStar = 2;")
            open(path, "w").write(text)


if __name__ == "__main__":
    stage()
    aapt(*unpack_aars())
