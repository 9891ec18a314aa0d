// Stand-in for Minecraft's Sprite (class_1058): the id of an atlas sprite.
package net.minecraft;

public record class_1058(class_2960 id) {
}
