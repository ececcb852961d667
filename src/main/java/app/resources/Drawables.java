package app.resources;

// Drawables of the app package, by the names their screens and views use.
public abstract class Drawables {
    // The toolbar's back arrow.
    public static int navigationIcon = androidx.appcompat.R.drawable.abc_ic_ab_back_material;
}
