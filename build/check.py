#!/usr/bin/env python3
"""Compile check over the WHOLE tree (ignoring build/out-of-build.txt), for code that is not in the
build yet.  Run from the project root:  python3 build/check.py PREFIX [PREFIX...]
Kotlin: the largest set of .kt files that compiles (files with errors, and the .kt files that
depend on them, are left out; their errors are printed when they match a PREFIX).  Java: javac over
every .java file (with those Kotlin classes on the class path); prints the errors of the files whose
path (relative to src/main/java) starts with a PREFIX, then a count per file.  Needs a prior
`mvn -q -B compile` in this worktree (for target/classes and the R classes)."""
import os,re,subprocess,sys,collections,shutil,glob,fcntl,time
# at most 3 checks at once on this machine (memory)
_slot=None
while _slot is None:
    for i in range(3):
        f=open('/tmp/check.slot%d'%i,'w')
        try:
            fcntl.flock(f,fcntl.LOCK_EX|fcntl.LOCK_NB); _slot=f; break
        except OSError:
            f.close()
    else:
        time.sleep(5)
ROOT=os.getcwd(); SRC=ROOT+'/src/main/java'; WORK=ROOT+'/target/check'
prefixes=sys.argv[1:] or ['']
CPF=ROOT+'/target/check-cp.txt'
if not os.path.exists(CPF) or os.path.getmtime(CPF)<os.path.getmtime(ROOT+'/pom.xml'):
    subprocess.run(['mvn','-q','-B','dependency:build-classpath','-Dmdep.outputFile='+CPF,'-Dmdep.includeScope=compile'],cwd=ROOT,capture_output=True)
CP=open(CPF).read().strip()+':'+ROOT+'/target/classes'
ANDROID=glob.glob(os.path.expanduser('~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/*.jar'))[0]
CP=ANDROID+':'+CP
KC=os.path.expanduser('~/.m2/repository/org/jetbrains/kotlin/')
def kjar(a,v='2.2.21'): return glob.glob(KC+'%s/%s/%s-%s.jar'%(a,v,a,v))[0]
PERM=['com/daldatec/unistore','com/brasalio/tatacliq/R$*','in/dortavel/ss_otex/R$*','kotlin/v','okhttp3/b.kt',
      'androidx/appcompat/a/a/a.java','org/apache/commons/lang3/d/a.java','*.[0-9].java','*.[0-9][0-9].java']
import fnmatch
def perm(rel): return any(rel==e or rel.startswith(e+'/') or fnmatch.fnmatchcase(rel,e) for e in PERM)
files=[]
for dp,_,fs in os.walk(SRC):
    for n in fs:
        rel=os.path.relpath(os.path.join(dp,n),SRC)
        if n.endswith(('.java','.kt')) and not perm(rel): files.append(rel)
STAGE=WORK+'/stage'; KOUT=WORK+'/kout'; JOUT=WORK+'/jout'; R=ROOT+'/target/generated-sources/r'
BACKEND=ROOT+'/stubs/backend/java'
STUBS=[d for d in glob.glob(ROOT+'/stubs/*/java')+glob.glob(ROOT+'/stubs/*/src')]
shutil.rmtree(WORK,ignore_errors=True)
for f in files:
    os.makedirs(os.path.dirname(os.path.join(STAGE,f)),exist_ok=True)
    shutil.copy(os.path.join(SRC,f),os.path.join(STAGE,f))
def want(rel): return any(rel.startswith(p) for p in prefixes)
def errs(out,base):
    d=collections.defaultdict(list); cur=None
    for line in out.splitlines():
        m=re.match(r'^(?:e: )?(?:file://)?([^:\s]+\.(?:java|kt)):(\d+)',line)
        if m:
            p=os.path.abspath(m.group(1)); cur=os.path.relpath(p,base) if p.startswith(base) else None
        if cur: d[cur].append(line)
    return d
# kotlin: drop failing .kt files (and .kt files naming their classes) until the rest compiles
kts=set(f for f in files if f.endswith('.kt'))
kerr={}
kcp=':'.join([kjar('kotlin-compiler-embeddable'),kjar('kotlin-stdlib'),kjar('kotlin-script-runtime'),kjar('kotlin-reflect','1.6.10') if glob.glob(KC+'kotlin-reflect/1.6.10') else kjar('kotlin-reflect'),kjar('kotlin-daemon-embeddable')]+glob.glob(os.path.expanduser('~/.m2/repository/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.*/*.jar'))[:1]+glob.glob(os.path.expanduser('~/.m2/repository/org/jetbrains/intellij/deps/trove4j/*/*.jar'))[:1]+glob.glob(os.path.expanduser('~/.m2/repository/org/jetbrains/annotations/13.0/*.jar')))
while kts:
    os.makedirs(KOUT,exist_ok=True)
    ks=[os.path.join(STAGE,f) for f in kts]; js=[os.path.join(STAGE,f) for f in files if f.endswith('.java')]
    p=subprocess.run(['java','-Xmx3g','-cp',kcp,'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler','-no-stdlib','-no-reflect','-nowarn','-jvm-target','17','-cp',CP+':'+kjar('kotlin-stdlib'),'-d',KOUT]+ks+js+[R]+STUBS,capture_output=True,text=True)
    if p.returncode==0: break
    e=errs(p.stdout+p.stderr,STAGE+'/')
    bad={f for f in e if f in kts}
    if not bad: print((p.stdout+p.stderr)[-2000:]); break
    for f in bad: kerr[f]=e[f]
    # drop dependants: kt files naming a dropped file's class
    names={os.path.basename(f).split('.')[0] for f in bad}
    kts-=bad
    for f in list(kts):
        t=open(os.path.join(STAGE,f),errors='replace').read()
        if any(re.search(r'\b%s\b'%n,t) for n in names): kts.discard(f); kerr.setdefault(f,['(left out: names a failing Kotlin class)'])
    shutil.rmtree(KOUT,ignore_errors=True)
javas=[os.path.join(STAGE,f) for f in files if f.endswith('.java')]
rs=[os.path.join(dp,n) for dp,_,fs in os.walk(R) for n in fs if n.endswith('.java')]
bs=[os.path.join(dp,n) for d in STUBS for dp,_,fs in os.walk(d) for n in fs if n.endswith('.java')]
os.makedirs(JOUT,exist_ok=True)
open(WORK+'/jfiles.txt','w').write('\n'.join(javas+rs+bs))
p=subprocess.run(['javac','-J-Xmx4g','-nowarn','-proc:none','-Xmaxerrs','100000','-encoding','UTF-8','--release','17','-cp',KOUT+':'+CP+':'+kjar('kotlin-stdlib'),'-d',JOUT,'@'+WORK+'/jfiles.txt'],capture_output=True,text=True)
je=errs(p.stdout+p.stderr,STAGE+'/')
count=collections.Counter()
for src in (kerr,je):
    for f,lines in sorted(src.items()):
        if want(f):
            print('\n'.join(l.replace(STAGE+'/','') for l in lines[:400]))
            count[f]=sum(1 for l in lines if re.match(r'^(?:e: )?\S+\.(java|kt):\d+',l))
print('\n== errors per file (matching the prefixes):')
for f,n in sorted(count.items(),key=lambda x:-x[1]): print('%5d %s'%(n,f))
print('== %d Kotlin files compile; %d files with errors in all; %d matching'%(len(kts),len(set(kerr)|set(je)),len(count)))
