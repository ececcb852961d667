package sections

/** The actions offered with a post: [ui.actions.ServiceComponent]. */
typealias ServiceComponent = ui.actions.ServiceComponent
