// Stand-in for Fabric API's Event: listeners registered in phases; the invoker calls them phase by phase, in the
// order that addPhaseOrdering sets, and in registration order within a phase.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.class_2960;

public final class Event<T> {
    public static final class_2960 DEFAULT_PHASE = class_2960.method_60655("fabric", "default");

    private final Function<List<T>, T> invokerFactory;
    private final Map<class_2960, List<T>> phases = new LinkedHashMap<>();
    private final List<class_2960[]> orderings = new ArrayList<>();

    /**
     * Takes the invoker factory over a List and is built directly, unlike Fabric API, where Event
     * is abstract and comes from EventFactory.createArrayBacked with a factory over an array.
     */
    public Event(Function<List<T>, T> invokerFactory) {
        this.invokerFactory = invokerFactory;
        phases.put(DEFAULT_PHASE, new ArrayList<>());
    }

    public T invoker() {
        List<T> listeners = new ArrayList<>();
        for (class_2960 phase : phaseOrder()) {
            listeners.addAll(phases.getOrDefault(phase, List.of()));
        }
        return invokerFactory.apply(listeners);
    }

    public void register(T listener) {
        register(DEFAULT_PHASE, listener);
    }

    public void register(class_2960 phase, T listener) {
        phases.computeIfAbsent(phase, key -> new ArrayList<>()).add(listener);
    }

    public void addPhaseOrdering(class_2960 first, class_2960 second) {
        orderings.add(new class_2960[] {first, second});
        phases.computeIfAbsent(first, key -> new ArrayList<>());
        phases.computeIfAbsent(second, key -> new ArrayList<>());
    }

    /** Each phase comes once all the phases ordered before it have come. */
    private List<class_2960> phaseOrder() {
        Set<class_2960> left = new LinkedHashSet<>(phases.keySet());
        List<class_2960> order = new ArrayList<>();
        while (!left.isEmpty()) {
            class_2960 next = left.stream()
                    .filter(phase -> orderings.stream().noneMatch(o -> o[1].equals(phase) && left.contains(o[0])))
                    .findFirst()
                    .orElse(left.iterator().next());
            left.remove(next);
            order.add(next);
        }
        return order;
    }
}
