/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart v3), which no registry here serves: only the members the app calls. */
package com.github.mikephil.charting.data;

/** A pie slice: its value (y), its label and an attached object. */
public class PieEntry extends Entry {
    private String label;

    public PieEntry(float value, String label, Object data) {
        super(0f, value, data);
        this.label = label;
    }

    public PieEntry(float value, String label) {
        this(value, label, null);
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return label;
    }
}
