// Stand-in for CC: Tweaked's computer component key (what a computer is attached to).
package dan200.computercraft.api.component;

public final class ComputerComponent<T> {
    private final String id;

    private ComputerComponent(String id) {
        this.id = id;
    }

    public static <T> ComputerComponent<T> create(String owner, String name) {
        return new ComputerComponent<>(owner + ":" + name);
    }

    @Override
    public String toString() {
        return id;
    }
}
