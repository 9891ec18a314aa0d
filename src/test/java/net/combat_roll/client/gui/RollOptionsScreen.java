package net.combat_roll.client.gui;

import net.minecraft.class_2561;
import net.minecraft.class_437;

/** A screen of Combat Roll's own, which keeps its HUD. */
public class RollOptionsScreen extends class_437 {
    public RollOptionsScreen() {
        super(class_2561.method_43473());
    }
}
