// Stand-in for Minecraft's StatusEffectSpriteManager (class_4074): an effect's sprite is mob_effect/<its id's path>.
package net.minecraft;

public class class_4074 {
    public class_1058 method_18663(class_6880<class_1291> effect) {
        return new class_1058(class_2960.method_60655(effect.id().namespace(), "mob_effect/" + effect.id().path()));
    }
}
