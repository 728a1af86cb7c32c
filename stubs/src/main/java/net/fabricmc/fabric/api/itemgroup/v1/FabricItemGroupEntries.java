package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1792;

/** Stand-in for the Fabric API's creative-tab entries: it keeps the items added. */
public class FabricItemGroupEntries {
    public final List<class_1792> items = new ArrayList<>();

    public void add(class_1792 item) {
        items.add(item);
    }
}
