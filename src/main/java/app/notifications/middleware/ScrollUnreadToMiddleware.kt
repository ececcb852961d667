package app.notifications.middleware

import app.notifications.NotificationTab
import notification.usecase.NotificationUseCase

/**
 * Once a page of the unread notifications holds the one the screen was opened for, brings it into view.
 */
class ScrollUnreadToMiddleware(notificationUseCase: NotificationUseCase) : ScrollToMiddleware(NotificationTab.UNREAD)
