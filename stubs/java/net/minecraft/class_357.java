// Stand-in for Minecraft's SliderWidget (class_357): a 0..1 value set from the click's x over the track (4 pixels in
// from each end); a change applies the value and then updates the label.
package net.minecraft;

public abstract class class_357 extends class_339 {
    protected double field_22753;

    protected class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        this.field_22753 = value;
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    @Override
    protected void method_25348(double mouseX, double mouseY) {
        double old = field_22753;
        field_22753 = Math.max(0, Math.min(1, (mouseX - (x + 4)) / (width - 8)));
        if (old != field_22753) {
            method_25344();
        }
        method_25346();
    }
}
