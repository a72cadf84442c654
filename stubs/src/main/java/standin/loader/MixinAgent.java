// Stand-in for NeoForge's mixin loading: a Java agent that applies the mod's mixins with the real Mixin library.
package standin.loader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent {
    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        // Name our service: Mixin's own jar also lists LaunchWrapper's service, and the ServiceLoader
        // scan dies on its missing classes when our (later on the class path) service comes after it.
        System.setProperty("mixin.service", StandInMixinService.class.getName());
        MixinBootstrap.init();
        Enumeration<URL> tomls = ClassLoader.getSystemResources("META-INF/neoforge.mods.toml");
        while (tomls.hasMoreElements()) {
            for (String config : mixinConfigs(tomls.nextElement())) {
                Mixins.addConfiguration(config);
            }
        }

        // NeoForge moves Mixin to the DEFAULT phase before the game's classes load; the method is not public.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        StandInMixinService service = (StandInMixinService) MixinService.getService();
        IMixinTransformer transformer = service.transformerFactory().createTransformer();
        inst.addTransformer(new Transformer(transformer));
    }

    /** The config="..." values of the [[mixins]] tables of one neoforge.mods.toml. */
    private static List<String> mixinConfigs(URL toml) throws IOException {
        List<String> configs = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8))) {
            boolean inMixins = false;
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("[")) {
                    inMixins = line.equals("[[mixins]]");
                } else if (inMixins && line.startsWith("config") && line.contains("=")) {
                    String value = line.substring(line.indexOf('=') + 1).trim();
                    char quote = value.isEmpty() ? 0 : value.charAt(0);
                    int end = value.indexOf(quote, 1);
                    if ((quote == '"' || quote == '\'') && end > 0) {
                        configs.add(value.substring(1, end));
                    }
                }
            }
        }
        return configs;
    }

    /** Passes every application class through Mixin. */
    private static final class Transformer implements ClassFileTransformer {
        private final IMixinTransformer mixin;

        Transformer(IMixinTransformer mixin) {
            this.mixin = mixin;
        }

        @Override
        public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                                ProtectionDomain domain, byte[] bytes) {
            if (className == null || redefined != null || loader == null
                    || loader == ClassLoader.getPlatformClassLoader() || skipped(className)) {
                return null;
            }
            String name = className.replace('/', '.');
            try {
                byte[] out = mixin.transformClassBytes(name, name, bytes);
                return out == bytes ? null : out;
            } catch (Throwable t) {
                // The JVM swallows exceptions thrown by transformers: report them here.
                System.err.println("[MixinAgent] Failed to transform " + name);
                t.printStackTrace();
                return null;
            }
        }

        private static boolean skipped(String className) {
            return className.startsWith("java/") || className.startsWith("javax/")
                    || className.startsWith("jdk/") || className.startsWith("sun/")
                    || className.startsWith("com/sun/") || className.startsWith("org/spongepowered/")
                    || className.startsWith("org/objectweb/asm/") || className.startsWith("standin/loader/");
        }
    }
}
