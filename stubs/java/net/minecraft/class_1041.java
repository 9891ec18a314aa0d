// Stand-in for Minecraft's Window (class_1041): a framebuffer size divided by the GUI scale.
package net.minecraft;

public class class_1041 {
    /**
     * Fixed at construction, unlike Minecraft's Window, which changes on resize.
     */
    private final int framebufferWidth;
    private final int framebufferHeight;
    private double scaleFactor = 1;

    public class_1041(int framebufferWidth, int framebufferHeight) {
        this.framebufferWidth = framebufferWidth;
        this.framebufferHeight = framebufferHeight;
    }

    public void setScaleFactor(double scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public int method_4486() {
        return (int) Math.ceil(framebufferWidth / scaleFactor);
    }

    public int method_4502() {
        return (int) Math.ceil(framebufferHeight / scaleFactor);
    }
}
