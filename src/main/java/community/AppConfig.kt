package community

/**
 * The app's configuration object: made once by the app component and held by the application.
 */
class AppConfig
