package icons;

// Icons of the app's swipe actions and menus.
public abstract class IconIds {
    // The trash can of a delete action.
    public static int delete = android.R.drawable.ic_menu_delete;
}
