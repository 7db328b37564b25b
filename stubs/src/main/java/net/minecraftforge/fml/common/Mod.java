// Stand-in for Forge's @Mod (see README): plain behaviour for the mod's callers, not Forge's code.
package net.minecraftforge.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import net.minecraftforge.api.distmarker.Dist;

/** Marks the mod's entry class; value is the mod id. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    String value();

    /** A class whose static @SubscribeEvent methods the loader registers on the named bus. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface EventBusSubscriber {
        Dist[] value() default {Dist.CLIENT, Dist.DEDICATED_SERVER};
        String modid() default "";
        Bus bus() default Bus.FORGE;

        enum Bus { FORGE, MOD }
    }
}
