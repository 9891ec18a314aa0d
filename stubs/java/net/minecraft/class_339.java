// Stand-in for Minecraft's ClickableWidget (class_339): a box with a message and a tooltip; it draws both (the
// tooltip while hovered) and takes clicks inside the box.
package net.minecraft;

public abstract class class_339 {
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    private class_2561 message;
    private class_7919 tooltip;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public class_2561 method_25369() {
        return message;
    }

    public void method_47400(class_7919 tooltip) {
        this.tooltip = tooltip;
    }

    public int centerX() {
        return x + width / 2;
    }

    public int centerY() {
        return y + height / 2;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        class_327 font = class_310.method_1551().field_1772;
        context.method_25294(x, y, x + width, y + height, 0xFF303030);
        context.method_27534(font, message, centerX(), y + (height - 8) / 2, 0xFFFFFFFF);
        if (tooltip != null && isMouseOver(mouseX, mouseY)) {
            context.method_27535(font, tooltip.text(), mouseX + 12, mouseY - 12, 0xFFFFFFFF);
        }
    }

    /**
     * Unlike the game, skips the active and visible checks and plays no click sound.
     */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0 || !isMouseOver(mouseX, mouseY)) {
            return false;
        }
        method_25348(mouseX, mouseY);
        return true;
    }

    protected abstract void method_25348(double mouseX, double mouseY);

    private boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }
}
