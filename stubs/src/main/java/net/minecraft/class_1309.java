package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's living entity: it holds the status effects given to it. */
public class class_1309 extends class_1297 {
    public final List<class_1293> effects = new ArrayList<>();

    public class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public boolean method_6092(class_1293 effect) {
        return effects.add(effect);
    }

    /** The break animation is the client renderer's part, which this stand-in leaves out. */
    public void method_20236(class_1268 hand) {
    }
}
