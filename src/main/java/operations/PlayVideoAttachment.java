/*
 * Holds insert, update and delete Transform constants that each turn a ServiceComponent into one
 * ContentProviderOperation on the widget item table. A row is identified by its content id, widget
 * id and item id together, and ITEM_SELECTION matches that key. The insert writes the three key
 * columns plus the position, the update rewrites only the position of the matching row, and the
 * delete also requires the position to match.
 */
package operations;

import android.content.ContentProviderOperation;

import contract.WidgetItemUris;

import function.Transform;

import model.ServiceComponent;

/**
 * The content database operations that write one item of a list widget.
 */
public final class PlayVideoAttachment {

    /**
     * The three placeholders are bound in this order: content id, widget id, item id. Every
     * argument array passed with this selection must follow that order.
     */
    private static final String ITEM_SELECTION = "content_widget_widget_item__content_widget_content_id = ? AND "
            + "content_widget_widget_item__content_widget_id = ? AND content_widget_widget_item__widget_item_id = ?";

    /**
     * The private constructor keeps the class from being instantiated, since it only carries
     * constants.
     */
    private PlayVideoAttachment() {
    }

    public static final Transform<ServiceComponent, ContentProviderOperation> INSERT_WIDGET_ITEM =
            new Transform<ServiceComponent, ContentProviderOperation>() {
                @Override
                public ContentProviderOperation apply(ServiceComponent item) {
                    // ServiceComponent.fromCursor reads these same four column names, so a row
                    // written here reads back as an equal item.
                    return ContentProviderOperation.newInsert(WidgetItemUris.getWidgetItemUri())
                            .withValue("content_widget_widget_item__content_widget_content_id", item.getContentId())
                            .withValue("content_widget_widget_item__content_widget_id", item.getWidgetId())
                            .withValue("content_widget_widget_item__position", item.getPosition())
                            .withValue("content_widget_widget_item__widget_item_id", item.getItemId())
                            .build();
                }
            };

    public static final Transform<ServiceComponent, ContentProviderOperation> UPDATE_WIDGET_ITEM =
            new Transform<ServiceComponent, ContentProviderOperation>() {
                @Override
                public ContentProviderOperation apply(ServiceComponent item) {
                    // When no row has this key, the update matches nothing and changes nothing; it
                    // does not insert the item.
                    return ContentProviderOperation.newUpdate(WidgetItemUris.getWidgetItemUri())
                            .withValue("content_widget_widget_item__position", item.getPosition())
                            .withSelection(ITEM_SELECTION,
                                    new String[]{item.getContentId(), item.getWidgetId(), item.getItemId()})
                            .build();
                }
            };

    /** Deletes the item at its position only, so an item an insert of this batch moved elsewhere stays. */
    public static final Transform<ServiceComponent, ContentProviderOperation> DELETE_WIDGET_ITEM =
            new Transform<ServiceComponent, ContentProviderOperation>() {
                @Override
                public ContentProviderOperation apply(ServiceComponent item) {
                    // The position is added as a fourth argument after the three key values and
                    // bound as text, so position 3 is passed as "3".
                    return ContentProviderOperation.newDelete(WidgetItemUris.getWidgetItemUri())
                            .withSelection(ITEM_SELECTION + " AND content_widget_widget_item__position = ?",
                                    new String[]{item.getContentId(), item.getWidgetId(), item.getItemId(),
                                            String.valueOf(item.getPosition())})
                            .build();
                }
            };
}
