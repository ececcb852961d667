package app.location

/**
 * Where an organisation's data is hosted; China has its own login and API hosts.
 */
enum class Region {
    WORLD,
    CHINA,
}
