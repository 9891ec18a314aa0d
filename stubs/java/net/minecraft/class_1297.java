// Stand-in for Minecraft's Entity (class_1297): what it rides.
package net.minecraft;

public class class_1297 {
    public class_1297 vehicle;

    public class_1297 method_5854() {
        return vehicle;
    }
}
