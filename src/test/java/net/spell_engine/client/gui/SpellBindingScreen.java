package net.spell_engine.client.gui;

import net.minecraft.class_2561;
import net.minecraft.class_437;

/** A screen of Spell Engine's own, where its spell bar draws as before. */
public class SpellBindingScreen extends class_437 {
    public SpellBindingScreen() {
        super(class_2561.method_43473());
    }
}
