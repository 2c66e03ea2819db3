// Build step run by gmavenplus at generate-sources:
// 1. unpacks every AAR dependency to target/aar/ and puts its classes.jar on the class paths;
// 2. runs Debian's aapt over src/main/res and the AARs' res/ to make the app's R classes and the resource apk
//    Robolectric loads (target/resources.ap_), then writes each AAR package's R from its R.txt with aapt's ids;
// 3. adds stubs/*/java as source roots (stubs/server/java for the tests only);
// 4. writes com/android/tools/test_config.properties for Robolectric.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aar')
def genDir = new File(target, 'generated-sources/aapt')
def log = { msg -> println "[aar] ${msg}" }

// ---- 1. AARs ----
def aars = []
project.artifacts.each { a ->
    if (a.type != 'aar' || a.file == null || !a.file.name.endsWith('.aar')) return
    def dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.version}")
    def stamp = new File(dir, '.unpacked')
    if (!stamp.exists() || stamp.lastModified() < a.file.lastModified()) {
        dir.deleteDir()
        dir.mkdirs()
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().each { e ->
                if (e.isDirectory()) return
                def n = e.name
                if (n == 'classes.jar' || n == 'AndroidManifest.xml' || n == 'R.txt' || n.startsWith('res/')
                        || (n.startsWith('libs/') && n.endsWith('.jar'))) {
                    def out = new File(dir, n)
                    out.parentFile.mkdirs()
                    zip.getInputStream(e).withCloseable { ins -> out.withOutputStream { it << ins } }
                }
            }
        }
        fixResources(new File(dir, 'res'))
        stamp.text = 'ok'
    }
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) {
        // an AAR without classes still needs a jar on the path
        new java.util.jar.JarOutputStream(new FileOutputStream(classes)).close()
    }
    a.file = classes
    def handler = new DefaultArtifactHandler('jar')
    handler.addedToClasspath = true
    a.artifactHandler = handler
    def pkg = null
    def manifest = new File(dir, 'AndroidManifest.xml')
    if (manifest.exists()) {
        def m = (manifest.text =~ /package\s*=\s*"([^"]+)"/)
        if (m.find()) pkg = m.group(1)
    }
    aars << [dir: dir, pkg: pkg]
}

// aapt v1 (Debian) rejects some resources that AAPT2 accepts: rewrite them once per unpacked AAR.
def fixResources(File res) {
    if (!res.exists()) return
    res.eachDir { d ->
        def m = (d.name =~ /-v(\d+)/)
        if (m.find() && (m.group(1) as int) >= 30) { d.deleteDir(); return }
        d.eachFile { f ->
            if (!f.name.endsWith('.xml')) return
            def t = f.getText('UTF-8')
            def o = t
            if (d.name.startsWith('values')) {
                t = t.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                t = t.replaceAll(/<attr\s+name="(android:[^"]+)"\s+format="[^"]*"/, '<attr name="$1"')
                t = t.replaceAll(/<attr\s+format="[^"]*"\s+name="(android:[^"]+)"/, '<attr name="$1"')
                t = t.replaceAll(/<dimen\s+name="([^"]+)">([^<]*%)<\/dimen>/, '<item type="dimen" format="fraction" name="$1">$2</item>')
            } else {
                t = t.replace('"@id/', '"@+id/')
            }
            if (t != o) f.write(t, 'UTF-8')
        }
    }
}

// ---- 2. aapt ----
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def appRes = new File(base, 'src/main/res')
def assets = new File(base, 'src/main/assets')
def apk = new File(target, 'resources.ap_')
def symbolsDir = new File(target, 'aapt-symbols')
def resDirs = [appRes] + aars.collect { new File(it.dir, 'res') }.findAll { it.exists() && it.list().length > 0 }
def newest = 0L
([manifest] + resDirs + (assets.exists() ? [assets] : [])).each { f ->
    if (f.isFile()) newest = Math.max(newest, f.lastModified())
    else if (f.exists()) f.eachFileRecurse { newest = Math.max(newest, it.lastModified()) }
}
newest = Math.max(newest, new File(base, 'build/aar.groovy').lastModified())
if (!apk.exists() || apk.lastModified() < newest || !new File(genDir, 'com/torrotra/android/R.java').exists()) {
    genDir.deleteDir(); genDir.mkdirs(); symbolsDir.mkdirs()
    def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-crunch', '--min-sdk-version', '21',
               '-M', manifest.path, '-I', '/usr/share/android-framework-res/framework-res.apk',
               '-J', genDir.path, '-F', apk.path, '--output-text-symbols', symbolsDir.path,
               '--extra-packages', 'com.torrotra.android:com.solmetro.gd.resources']
    resDirs.each { cmd += ['-S', it.path] }
    if (assets.exists()) cmd += ['-A', assets.path]
    log "aapt over ${resDirs.size()} resource folders"
    def p = cmd.execute()
    def out = new StringBuffer(), err = new StringBuffer()
    p.waitForProcessOutput(out, err)
    if (p.exitValue() != 0) {
        apk.delete()
        throw new RuntimeException("aapt failed:\n" + err.toString().readLines().take(60).join('\n'))
    }
    // R of each AAR package, from its R.txt with the ids aapt gave
    def ids = [:]
    new File(symbolsDir, 'R.txt').eachLine { l ->
        def p2 = l.split(' ', 4)
        if (p2.length == 4) ids["${p2[1]} ${p2[2]}"] = p2[3]
    }
    def appPkgs = ['com.torrotra.android.messaging.good', 'com.torrotra.android', 'com.solmetro.gd.resources'] as Set
    aars.findAll { it.pkg && !appPkgs.contains(it.pkg) }.groupBy { it.pkg }.each { pkg, list ->
        def byType = new TreeMap()
        list.each { a ->
            def rtxt = new File(a.dir, 'R.txt')
            if (!rtxt.exists()) return
            rtxt.eachLine { l ->
                def p2 = l.split(' ', 4)
                if (p2.length < 3) return
                def v = ids["${p2[1]} ${p2[2]}"]
                if (v == null) return
                byType.computeIfAbsent(p2[1], { new TreeMap() })[p2[2]] = [p2[0], v]
            }
        }
        def sb = new StringBuilder("package ${pkg};\n\npublic final class R {\n")
        byType.each { type, fields ->
            sb << "  public static final class ${type} {\n"
            fields.each { name, tv -> sb << "    public static ${tv[0]} ${name} = ${tv[1]};\n" }
            sb << "  }\n"
        }
        sb << "}\n"
        def out2 = new File(genDir, pkg.replace('.', '/') + '/R.java')
        out2.parentFile.mkdirs()
        out2.text = sb.toString()
    }
    apk.setLastModified(System.currentTimeMillis())
}
project.addCompileSourceRoot(genDir.path)

// ---- 3. stand-ins ----
def stubs = new File(base, 'stubs')
if (stubs.exists()) stubs.eachDir { d ->
    def j = new File(d, 'java')
    if (!j.exists()) return
    if (d.name == 'server') project.addTestCompileSourceRoot(j.path) else project.addCompileSourceRoot(j.path)
}

// the class path, for build/pending-errors.sh
new File(target, 'classpath.txt').text = project.artifacts.collect { it.file.path }.join(File.pathSeparator)

// ---- 4. Robolectric's test config ----
def cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = "android_resource_apk=${apk.absolutePath}\nandroid_merged_manifest=${manifest.absolutePath}\n" +
        "android_custom_package=com.torrotra.android.messaging.good\n"
