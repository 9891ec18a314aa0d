// Stand-in for Minecraft's StatusEffectInstance (class_1293): an effect with its duration in ticks (-1 for infinite),
// amplifier and flags. Instances order by ambient last, then by shorter duration.
package net.minecraft;

public class class_1293 implements Comparable<class_1293> {
    private final class_6880<class_1291> type;
    private final int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean showIcon;

    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean showIcon) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.showIcon = showIcon;
    }

    public class_6880<class_1291> method_5579() {
        return type;
    }

    public int method_5584() {
        return duration;
    }

    public int method_5578() {
        return amplifier;
    }

    public boolean method_5591() {
        return ambient;
    }

    public boolean method_5592() {
        return showIcon;
    }

    public boolean method_48559() {
        return duration == -1;
    }

    public boolean method_48557(int ticks) {
        return !method_48559() && duration < ticks;
    }

    /**
     * Orders by ambience and duration alone; the game also breaks ties on the effect's colour.
     */
    @Override
    public int compareTo(class_1293 other) {
        if (ambient != other.ambient) {
            return ambient ? 1 : -1;
        }
        return Integer.compare(duration, other.duration);
    }
}
